/*
 * Draws an arrowhead as two anti-aliased strokes meeting at a tip, colored from the shared palette
 * for the current flavor. The constructor reads padding, inner size and orientation from styled
 * attributes. onDraw moves the origin to the inner box's center and rotates the canvas so the
 * left-pointing base shape faces the chosen way.
 */
package com.sap.maf.uicontrols.calendar.monthview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.util.MAFCalendarHelper;

class MAFArrowView extends View {
	private static MAFColorPalette cp = MAFColorPalette.getInstance();
	private float DM = 1.0f;
	private String flavor = "Default";

	static public enum MAFArrowDrawableDirection {
		Left, Right, Up, Down
	}

	protected MAFArrowDrawableDirection direction = MAFArrowDrawableDirection.Up;
	protected int wP, hP, hI, wI;
	protected String orientation = "left";

	protected Paint paint = new Paint();
	protected int W, H;

	public MAFArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.flavor = "Default";
		MAFArrowView.cp = MAFColorPalette.getInstance();
		// These starting values are overwritten below: an absent attribute reads as 0, not as
		// these numbers.
		wP = 20;
		hP = 6;
		hI = 20;
		wI = 20;

		TypedArray a = context.obtainStyledAttributes(attrs,
				MAFCalendarHelper.getStyleables(context, "MAFArrowView"));

		// Sizes are attribute values times scaledDensity, truncated: 10 at a density of 1.5 gives
		// 15 pixels.
		DM = context.getResources().getDisplayMetrics().scaledDensity;
		wP = (int) (a.getFloat(MAFCalendarHelper.getStyleable(context,
				"MAFArrowView_innerPaddingX"), 0.0f) * DM);
		hP = (int) (a.getFloat(MAFCalendarHelper.getStyleable(context,
				"MAFArrowView_innerPaddingY"), 0.0f) * DM);
		hI = (int) (a.getFloat(MAFCalendarHelper.getStyleable(context,
				"MAFArrowView_innerHeight"), 0.0f) * DM);
		wI = (int) (a.getFloat(MAFCalendarHelper.getStyleable(context,
				"MAFArrowView_innerWidth"), 0.0f) * DM);
		orientation = a.getString(MAFCalendarHelper.getStyleable(context,
				"MAFArrowView_orientation"));

		// A missing or empty orientation falls back to left, which onDraw draws without rotation.
		if (orientation == null || orientation.equals(""))
			orientation = "left";

		a.recycle();
	}

	/**
	 * Only orientation changes and no redraw is requested, so the new direction appears on the
	 * next draw; setPadding and setInnerWidth behave the same way.
	 */
	public void setDirection(MAFArrowDrawableDirection dir) {
		if (dir == MAFArrowDrawableDirection.Left)
			orientation = "left";
		else if (dir == MAFArrowDrawableDirection.Right)
			orientation = "right";
		else if (dir == MAFArrowDrawableDirection.Up)
			orientation = "up";
		else if (dir == MAFArrowDrawableDirection.Down)
			orientation = "down";
	}

	public void setPadding(int wP, int hP) {
		this.wP = wP;
		this.hP = hP;
	}

	public void setInnerWidth(int wI, int hI) {
		this.hI = hI;
		this.wI = wI;

	}

	public void setFlavor(String flavor) {
		this.flavor = flavor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();
		W = getWidth();
		H = getHeight();
		final float x0 = wP;
		final float y0 = hP;

		paint.setStyle(Paint.Style.STROKE);

		// Example: wP 4 and wI 20 put the origin at x = 14.
		canvas.translate((int) (x0 + wI * 0.5), (int) (y0 + hI * 0.5));

		// Comparisons ignore case; any value other than right, up or down leaves the shape
		// pointing left.
		if (orientation.equalsIgnoreCase("right"))
			canvas.rotate(180);

		if (orientation.equalsIgnoreCase("up"))
			canvas.rotate(90);

		if (orientation.equalsIgnoreCase("down"))
			canvas.rotate(270);

		paint.setColor(cp.getCalendarMonthViewNavigationArrowColor(flavor));

		paint.setAntiAlias(true);

		paint.setStrokeWidth(2);
		// Both strokes start at the tip (-wI/2, 0) and end on the y axis at minus and plus hI/2.
		canvas.drawLine(-wI / 2.0f, 0.0f, 0.0f, -hI / 2.0f, paint); // Up
																	// position
		canvas.drawLine(-wI / 2.0f, 0.0f, 0.0f, hI / 2.0f, paint); // Bottom
																	// position

		canvas.restore();
	}
}
