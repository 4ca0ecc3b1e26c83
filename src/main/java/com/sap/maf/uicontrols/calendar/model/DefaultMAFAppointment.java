/*
 * Holds one appointment's calendar, start and end dates, title, location and notes in plain fields
 * that the accessors read and write, implementing IMAFAppointment. An instance is built either
 * from its five core values or as a copy of another IMAFAppointment.
 */
package com.sap.maf.uicontrols.calendar.model;

import java.util.Date;

public class DefaultMAFAppointment implements IMAFAppointment
{
	protected IMAFCalendar calendar;
	protected Date startDate;
	protected Date endDate;
	protected String title;
	protected String location;
	
	protected String notes;
	protected boolean isInvitation;
	protected boolean isAllDay;
	protected MAFAppointmentRepeatType repeatType;
	protected MAFAppointmentAlertType alertType;
	

	/**
	 * Notes, repeat type and alert type stay null here, and both boolean fields stay false.
	 */
	public DefaultMAFAppointment(IMAFCalendar cal, Date startDate, Date endDate, String title, String location)
	{
		this.calendar = cal;
		this.startDate = startDate;
		this.endDate = endDate;
		this.title = title;
		this.location = location;
	}
	
	/**
	 * Copies each value through oApp's getters. The two dates are cloned into new Date objects, so
	 * later changes to oApp's dates do not reach this copy, while the calendar and strings are
	 * shared references. oApp and both of its dates must be non-null, or a NullPointerException is
	 * thrown.
	 */
	public DefaultMAFAppointment(IMAFAppointment oApp)
	{
		this.calendar = oApp.getCalendar();
		this.startDate = new Date(oApp.getStartDate().getTime()); 
		this.endDate = new Date(oApp.getEndDate().getTime());
		this.title = oApp.getTitle();
		this.location = oApp.getLocation();
	    this.notes = oApp.getNotes();
		this.isInvitation = oApp.getIsInvitation();
		this.isAllDay = oApp.getIsAllDay();
		this.repeatType = oApp.getRepeatType();
		this.alertType = oApp.getAlertType();	   
	}
	
	public Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Date date) {
		this.startDate = date;

	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date date) {
		this.endDate = date;

	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLocation() {
		return this.location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getNotes() {
		return this.notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;

	}

	public boolean getIsInvitation() {
		return false;
	}

	public void setIsInvitation(Boolean flag) {
	}

	public boolean getIsAllDay() {
		return false;
	}

	public void setIsAllDay(Boolean flag) {
	}

	public IMAFCalendar getCalendar() {
		return this.calendar;
	}

	public void setCalendar(IMAFCalendar cal) {
		this.calendar = cal;

	}

	public MAFAppointmentRepeatType getRepeatType() {
		return null;
	}

	public void setRepeatType(MAFAppointmentRepeatType type) {

	}

	public MAFAppointmentAlertType getAlertType() {
		return null;
	}

	public void setAlertType(MAFAppointmentAlertType type) {
	}

}
