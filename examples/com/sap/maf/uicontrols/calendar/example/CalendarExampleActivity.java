/*
 * Example of using the calendar control (com.sap.maf.uicontrols.calendar) from another program's
 * code; it is not part of the app. One data provider holds a few appointments, and a row of
 * buttons shows them in each of the control's views: month, day, week, list, and month-with-list.
 */
package com.sap.maf.uicontrols.calendar.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sap.maf.uicontrols.calendar.dayview.MAFCalendarDayView;
import com.sap.maf.uicontrols.calendar.listview.MAFCalendarListView;
import com.sap.maf.uicontrols.calendar.model.DefaultMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.DefaultMAFCalendar;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointmentListener;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendar;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendarDataProvider;
import com.sap.maf.uicontrols.calendar.monthview.MAFCalendarMonthComboView;
import com.sap.maf.uicontrols.calendar.monthview.MAFCalendarMonthView;
import com.sap.maf.uicontrols.calendar.weekview.MAFCalendarWeekView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarExampleActivity extends Activity implements View.OnClickListener {

	/** The day the example appointments fall on; a fixed day shows the same screens on every run. */
	public static final Date EXAMPLE_DAY = new GregorianCalendar(2024, Calendar.MAY, 15).getTime();

	private final ExampleDataProvider provider = new ExampleDataProvider();
	private FrameLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout buttons = new LinearLayout(this);
		for (String name : new String[] { "Month", "Day", "Week", "List", "Combo" }) {
			Button button = new Button(this);
			button.setText(name);
			button.setOnClickListener(this);
			buttons.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		content = new FrameLayout(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(buttons);
		root.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		show("Month");
	}

	@Override
	public void onClick(View button) {
		show(((Button) button).getText().toString());
	}

	/** Builds the named view over the example provider and puts it in place of the one shown. */
	private void show(String name) {
		View view;
		if (name.equals("Month")) {
			MAFCalendarMonthView month = new MAFCalendarMonthView(this, provider, null);
			month.selectDayOfMonth(EXAMPLE_DAY); // shows that day's month, with the day selected
			view = month;
		} else if (name.equals("Day")) {
			// The listener gets the appointments the user drags, creates (long press) or deletes.
			view = new MAFCalendarDayView(this, provider, null, provider, EXAMPLE_DAY);
		} else if (name.equals("Week")) {
			MAFCalendarWeekView week = new MAFCalendarWeekView(this, (String) null);
			week.setDataProvider(provider); // builds the view, so it comes before the other calls
			week.setOnEditListener(provider);
			week.setDate(EXAMPLE_DAY);
			view = week;
		} else if (name.equals("List")) {
			MAFCalendarListView list = new MAFCalendarListView(this, provider);
			list.setDate(EXAMPLE_DAY); // the seven days from that day, one header per day
			view = list;
		} else {
			MAFCalendarMonthComboView combo = new MAFCalendarMonthComboView(this, provider, null);
			combo.selectDayOfMonth(EXAMPLE_DAY); // the list below shows the selected day
			view = combo;
		}
		content.removeAllViews();
		content.addView(view);
	}

	/** Keeps the appointments in memory; the views read them here and report changes back. */
	static class ExampleDataProvider implements IMAFCalendarDataProvider, IMAFAppointmentListener {
		private final IMAFCalendar work = new DefaultMAFCalendar("Work", "work", Color.rgb(0x6f, 0xa8, 0xdc));
		private final IMAFCalendar field = new DefaultMAFCalendar("Field", "field", Color.rgb(0x93, 0xc4, 0x7d));
		private final IMAFCalendar own = new DefaultMAFCalendar("Personal", "own", Color.rgb(0xf6, 0xb2, 0x6b));
		private final List<IMAFAppointment> appointments = new ArrayList<IMAFAppointment>();

		ExampleDataProvider() {
			// The first two overlap, so the day and week views set them side by side.
			appointments.add(new DefaultMAFAppointment(work, at(0, 9, 0), at(0, 10, 0), "Team meeting", "Room 2"));
			appointments.add(new DefaultMAFAppointment(work, at(0, 9, 30), at(0, 10, 30), "Customer call", "Phone"));
			appointments.add(new DefaultMAFAppointment(field, at(0, 14, 0), at(0, 16, 0), "Site visit", "North plant"));
			appointments.add(new DefaultMAFAppointment(own, at(1, 8, 0), at(1, 9, 0), "Dentist", "Town"));
		}

		private static Date at(int daysLater, int hour, int minute) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(EXAMPLE_DAY);
			cal.add(Calendar.DATE, daysLater);
			cal.set(Calendar.HOUR_OF_DAY, hour);
			cal.set(Calendar.MINUTE, minute);
			return cal.getTime();
		}

		/** The appointments that start from one date to the other, earliest first. */
		@Override
		public List<IMAFAppointment> getAppointments(Date from, Date to) {
			List<IMAFAppointment> ret = new ArrayList<IMAFAppointment>();
			for (IMAFAppointment app : appointments) {
				if (!app.getStartDate().before(from) && !app.getStartDate().after(to)) {
					ret.add(app);
				}
			}
			Collections.sort(ret, new Comparator<IMAFAppointment>() {
				@Override
				public int compare(IMAFAppointment a, IMAFAppointment b) {
					return a.getStartDate().compareTo(b.getStartDate());
				}
			});
			return ret;
		}

		@Override
		public void onEditAppointment(IMAFAppointment oldAppointment, IMAFAppointment newAppointment) {
			appointments.set(appointments.indexOf(oldAppointment), newAppointment);
		}

		@Override
		public void onEditAppointment(IMAFAppointment appointment) {
			// An app would open its own edit screen here.
		}

		@Override
		public IMAFAppointment onCreateAppointment(Date startDate, Date endDate) {
			IMAFAppointment app = new DefaultMAFAppointment(work, startDate, endDate, "New appointment", "");
			appointments.add(app);
			return app;
		}

		@Override
		public void onDeleteAppointment(IMAFAppointment appointment) {
			appointments.remove(appointment);
		}
	}
}
