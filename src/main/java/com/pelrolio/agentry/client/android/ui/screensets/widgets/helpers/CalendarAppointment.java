package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import com.sap.maf.uicontrols.calendar.model.DefaultMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendar;

import java.util.Date;

/**
 * A calendar appointment that carries an integer id.
 * 
 */
public class CalendarAppointment extends DefaultMAFAppointment {

	/**
	 * Kept here apart from the superclass and set right after the superclass constructor runs.
	 */
	private int _id;
	
	/**
	 * The constructor for creating an instance of an Appointment.
	 * 
	 * @param id The id of the Appointment
	 * @param calendar to add the Appointment to 
	 * @param title of the Appointment
	 * @param startDate of the Appointment
	 * @param endDate of the Appointment
	 */
	public CalendarAppointment(int id, IMAFCalendar calendar, String title, Date startDate, Date endDate) {
		// The superclass takes start and end before the title, unlike this constructor's parameter
		// order.
		super(calendar, startDate, endDate, title, null);
		setId(id);
	}

	/**
	 * The id of the appointment.
	 * 
	 * @return the Id
	 */
	public int getId() {
		return _id;
	}

	/**
	 * Sets the Id of the appointment.
	 * 
	 * @param id
	 *            to set
	 */
	public void setId(int id) {
		this._id = id;
	}

}
