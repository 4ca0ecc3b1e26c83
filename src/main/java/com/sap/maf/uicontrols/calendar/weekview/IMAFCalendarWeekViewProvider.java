package com.sap.maf.uicontrols.calendar.weekview;

import android.view.View;

import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;

/**
 * Provides a view representing an appointment within the WeekView.
 */
public interface IMAFCalendarWeekViewProvider {
	/** Returns the client view to represent the appointment within the day's view.
	 * 
	 * @param appointment the appointment.
	 * @return the view to be used to represent the appointment.
	 */
	View getAppointmentClientView(IMAFAppointment appointment);
}
