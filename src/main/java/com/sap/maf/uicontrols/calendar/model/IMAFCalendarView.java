package com.sap.maf.uicontrols.calendar.model;

import java.util.Date;

/**
 * Package-private contract for views that show appointments for a day or a range.
 */
interface IMAFCalendarView
{
	/**
	 * The view will scroll and present the date day.
	 * @param date - The day the view needs to present an appointment list.
	 */
	public void setDate(Date date);
	
	/**
	 * Changes the area of displaying appointments.
	 * @param fromDate - The date the range start displaying appointments.
	 * @param toDate - The date the range ends displaying appointments.
	 */
	public void setDateRange(Date fromDate, Date toDate);
}
