/*
 * Receives the day whose list header asked to be hidden or shown again.
 */
package com.sap.maf.uicontrols.calendar.listview;

import java.util.Date;

public interface IMAFCalendarListHeaderItemListener {
	void onHideDay(Date header);
	void onUnhideDay(Date header);
}
