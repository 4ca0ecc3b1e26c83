/*
 * Callbacks for a month change and a request to create an appointment.
 */
package com.sap.maf.uicontrols.calendar.monthview;

import java.util.Date;

public interface IMAFCalendarMonthViewListener
{
	void onMonthChanged();
	public void onAppointmentCreate(Date selectedDay);
}
