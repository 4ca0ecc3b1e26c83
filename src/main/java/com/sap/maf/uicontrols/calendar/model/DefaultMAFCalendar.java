/*
 * Stores a calendar's name, ID and fill color, and at construction derives from that color a
 * darker, more saturated border color.
 */
package com.sap.maf.uicontrols.calendar.model;

import android.graphics.Color;

public class DefaultMAFCalendar implements IMAFCalendar {
	protected String name;
	protected String ID;
	protected int color;
	protected int borderColor;

	public DefaultMAFCalendar(String name, String ID, int color) {
		this.name = name;
		this.ID = ID;
		this.color = color;

		// determine the border color //
		float[] bordColor_hsv = new float[3];
		Color.colorToHSV(color, bordColor_hsv);

		// Example: a color with saturation 0.5 and value 1.0 ends with value 0.9 and saturation
		// 0.5 + 0.5/5 = 0.6, and its hue is unchanged.
		bordColor_hsv[2] *= 0.9f; // value //
		bordColor_hsv[1] += (1.0f - bordColor_hsv[1]) / 5.0f; // sat //
		borderColor = Color.HSVToColor(bordColor_hsv);
	}

	public int getColor() {
		return color;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public String getName() {
		return name;
	}

	public String getID() {
		return ID;
	}
}
