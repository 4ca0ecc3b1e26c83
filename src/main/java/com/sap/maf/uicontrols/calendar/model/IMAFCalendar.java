/*
 * Describes a calendar by name, ID, fill color and border color.
 */
package com.sap.maf.uicontrols.calendar.model;

public interface IMAFCalendar {
	public int getColor();

	public int getBorderColor();

	public String getName();

	public String getID();
}
