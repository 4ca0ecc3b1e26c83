package com.sap.maf.uicontrols.calendar.listview;

import java.util.Date;

/**
 * All list view header view classes must implement this interface
 */
public interface IMAFCalendarListHeaderItem extends IMAFMoreIconListener {
	/**
	 * This listener receives the hide and unhide requests raised from the header.
	 */
	void setListener(IMAFCalendarListHeaderItemListener listener);
	void setDay(Date date);
	void setHidden(boolean isHidden);
	boolean isHidden();
}
