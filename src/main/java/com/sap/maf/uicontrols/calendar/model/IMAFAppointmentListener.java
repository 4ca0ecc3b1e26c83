/*
 * Callbacks for editing, creating and deleting appointments; onCreateAppointment receives the
 * chosen start and end and returns an appointment.
 */
package com.sap.maf.uicontrols.calendar.model;

import java.util.Date;

public interface IMAFAppointmentListener
{
	public void onEditAppointment(IMAFAppointment oldAppointment,
			IMAFAppointment newAppointment);

	public void onEditAppointment(IMAFAppointment appointment);

	public IMAFAppointment onCreateAppointment(Date startDate, Date endDate);

	public void onDeleteAppointment(IMAFAppointment appointment);

}
