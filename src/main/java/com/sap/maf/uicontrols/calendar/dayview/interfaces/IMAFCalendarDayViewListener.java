package com.sap.maf.uicontrols.calendar.dayview.interfaces;

import java.util.Date;

/**
 * This listener is intended to notify user of changes happening in a day view. The available notifications are:
 * 
 * <p>
 * - onDayChanged(Date oldDate, Date newDate)
 * </p>
 */
public interface IMAFCalendarDayViewListener {
	/**
	 * Receives the day shown before the change and the day shown after it.
	 */
	void onDayChanged(Date oldDate, Date newDate);
}
