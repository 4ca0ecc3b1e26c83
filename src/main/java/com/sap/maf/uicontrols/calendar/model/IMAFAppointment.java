/*
 * Declares the read and write accessors for an appointment's dates, texts, flags, owning calendar
 * and repeat and alert choices; DefaultMAFAppointment implements it.
 */
package com.sap.maf.uicontrols.calendar.model;

import java.util.Date;

public interface IMAFAppointment {
	/**
	 * DefaultMAFAppointment's copy constructor calls getTime on both dates, so an appointment
	 * copied that way must return non-null dates.
	 */
	public Date getStartDate();

	public void setStartDate(Date date);

	public Date getEndDate();

	public void setEndDate(Date date);

	public String getTitle();

	public void setTitle(String title);

	public String getLocation();

	public void setLocation(String location);

	public String getNotes();

	public void setNotes(String notes);

	public boolean getIsInvitation();

	public void setIsInvitation(Boolean flag);

	public boolean getIsAllDay();

	public void setIsAllDay(Boolean flag);

	public IMAFCalendar getCalendar();

	public void setCalendar(IMAFCalendar cal);

	public MAFAppointmentRepeatType getRepeatType();

	public void setRepeatType(MAFAppointmentRepeatType type);

	public MAFAppointmentAlertType getAlertType();

	public void setAlertType(MAFAppointmentAlertType type);

}
