/*
 * Builds the appointment list that a calendar control shows for a date range, reading events by
 * index from the widget's model controller. Each event becomes a CalendarAppointment on the green
 * calendar, and the list is sorted by start time. A second pass then recolors appointments that
 * share a day by moving them onto blue, orange or purple calendars. The edit, create and delete
 * callbacks do nothing.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.content.Context;

import com.sap.maf.uicontrols.calendar.model.DefaultMAFCalendar;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointmentListener;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendarDataProvider;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.core.mvc.screensets.widgets.CalendarWidgetModelController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarWidgetDataProvider implements IMAFAppointmentListener, IMAFCalendarDataProvider {

	/**
	 * The colored calendars share one id and name and differ only in color, so the calendar an
	 * appointment is put on decides its display color.
	 */
	DefaultMAFCalendar greenCalendar;
	DefaultMAFCalendar blueCalendar;
	DefaultMAFCalendar orangeCalendar;
	DefaultMAFCalendar purpleCalendar;
	DefaultMAFCalendar spareCalendar;
	
	CalendarWidgetModelController _modelController;
	
	/**
	 * The four colors are resolved from app resources once here, so getAppointments only assigns
	 * existing calendar objects.
	 */
	public CalendarWidgetDataProvider(CalendarWidgetModelController modelController, Context context) {
		_modelController = modelController;
		
		int green = context.getResources().getColor(R.color.Calendar_Event_Green);
		greenCalendar = new DefaultMAFCalendar("DefaultCalendar", "DefaultCalendar", green);
		
		int blue = context.getResources().getColor(R.color.Calendar_Event_Blue);
		blueCalendar = new DefaultMAFCalendar("DefaultCalendar", "DefaultCalendar", blue);
		
		int orange = context.getResources().getColor(R.color.Calendar_Event_Orange);
		orangeCalendar = new DefaultMAFCalendar("DefaultCalendar", "DefaultCalendar", orange);

		int purple = context.getResources().getColor(R.color.Calendar_Event_Purple);
		purpleCalendar = new DefaultMAFCalendar("DefaultCalendar", "DefaultCalendar", purple);
	}

	public List<IMAFAppointment> getAppointments(
			Date startDate, Date endDate) {

		GregorianCalendar gcal = new GregorianCalendar();
		gcal.setTime(startDate);
		GregorianCalendar start = gcal;
		gcal = new GregorianCalendar();
		gcal.setTime(endDate);
		GregorianCalendar end = gcal;
		// Each returned index number is then used to fetch that event's title, start and end, and
		// is also passed to the appointment.
		int[] eventIndexNums = _modelController.eventsFromDateRange(start, end, true);
		
		ArrayList<IMAFAppointment> appointments = new ArrayList<IMAFAppointment>();
		// A null result from the controller gives an empty list rather than an error.
		if (eventIndexNums != null) {
			for (int eventIndexNum : eventIndexNums) {
				String apptTitle = _modelController.titleForEventAtIndex(eventIndexNum);
				GregorianCalendar apptStart = _modelController.startForEventAtIndex(eventIndexNum);
				GregorianCalendar apptEnd = _modelController.endForEventAtIndex(eventIndexNum);
				
				// Every appointment starts on the green calendar, and the loop below moves only
				// later ones on the same day.
				CalendarAppointment appt = new CalendarAppointment(eventIndexNum, greenCalendar, apptTitle, apptStart.getTime(), apptEnd.getTime());
				appointments.add(appt);
			}
			// The color pass depends on this order, because it finds a new day only when the day
			// changes from one appointment to the next.
			Collections.sort(appointments, new AppointmentComparator());
		}
		
		// Cycle colors among appointments that share a day; the first of each day keeps green
		int currentDay = -1;
		// For five appointments on one day the colors run green, blue, orange, purple, green: the
		// fifth reaches the last branch, which resets the counter without setting a calendar, so a
		// sixth would be blue.
		int calendarLastUsed = 1;
		GregorianCalendar cal = new GregorianCalendar();
		for (int x = 0; x < appointments.size(); x++) {
			cal.setTime(appointments.get(x).getStartDate());
			// When the day changes, the counter is reset and the appointment is left untouched, so
			// it stays green.
			if (cal.get(GregorianCalendar.DAY_OF_YEAR) != currentDay) {
				currentDay = cal.get(GregorianCalendar.DAY_OF_YEAR);
				calendarLastUsed = 1;
			}
			else {
				if (calendarLastUsed == 1) {
					appointments.get(x).setCalendar(blueCalendar);
					calendarLastUsed = 2;
				}
				else if (calendarLastUsed == 2) {
					appointments.get(x).setCalendar(orangeCalendar);
					calendarLastUsed = 3;
				}
				else if (calendarLastUsed == 3) {
					appointments.get(x).setCalendar(purpleCalendar);
					calendarLastUsed = 4;
				}
				else {
					calendarLastUsed = 1;
				}
			}
		}
		return appointments;
	}
	
	/**
	 * Sorts appointments by start date, earliest first; equal starts compare as zero, and
	 * Collections.sort is stable, so they keep the controller's order.
	 */
	public class AppointmentComparator implements Comparator<IMAFAppointment> {
		
		public int compare(IMAFAppointment appt1, IMAFAppointment appt2) {
			return appt1.getStartDate().compareTo(appt2.getStartDate());
		}
	}

	/**
	 * These callbacks leave the model unchanged, and onCreateAppointment returns null instead of
	 * an appointment.
	 */
	public void onDeleteAppointment(IMAFAppointment appointment) {
	}

	public IMAFAppointment onCreateAppointment(Date startDate, Date endDate) { 
		return null; 
	}

	public void onEditAppointment(IMAFAppointment editedAppointment, IMAFAppointment newAppointment) { }

	public void onEditAppointment(IMAFAppointment appointment) { }

	
}
