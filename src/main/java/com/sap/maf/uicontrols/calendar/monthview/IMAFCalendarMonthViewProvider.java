/*
 * Supplies a month view's tile views, in phone and tablet forms, for a day given either as a
 * MAFDayInfo or as a Date.
 */
package com.sap.maf.uicontrols.calendar.monthview;

import com.sap.maf.uicontrols.calendar.model.MAFDayInfo;

import java.util.Date;

public interface IMAFCalendarMonthViewProvider
{
	public MAFCalendarMonthViewTile getMonthTileView(MAFDayInfo day);
	public MAFCalendarMonthViewTabletTile getMonthTabletTileView(MAFDayInfo day);
	public MAFCalendarMonthViewTabletTile getMonthTabletTileView(Date date);
	public MAFCalendarMonthViewTile getMonthTileView(Date date);
}
