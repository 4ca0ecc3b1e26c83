/*
 * Callbacks for an appointment being tapped or long-pressed in the calendar list.
 */
package com.sap.maf.uicontrols.calendar.listview;

import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;

public interface IMAFCalendarListViewSelectionListener {
	public void onAppointmentSelected(IMAFAppointment appointment);	
	public void onAppointmentLongPressed(IMAFAppointment appointment);
}
