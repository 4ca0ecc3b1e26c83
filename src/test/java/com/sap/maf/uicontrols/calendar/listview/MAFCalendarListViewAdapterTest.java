/*
 * Builds a list adapter for 14 to 21 May 2024 whose data callback returns three appointments out
 * of order, and reads its rows with rows(), where a Date item is a day header and any other item
 * is an appointment. The test checks the date order, lookups through getPositionForDay(), folding
 * a day with onHideDay(), and turning headers off with setShowDayHeaders(false).
 */
package com.sap.maf.uicontrols.calendar.listview;

import android.graphics.Color;

import com.sap.maf.uicontrols.calendar.model.DefaultMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.DefaultMAFCalendar;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendarDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The list's rows: a header for each day in date order, then that day's appointments. */
@RunWith(RobolectricTestRunner.class)
public class MAFCalendarListViewAdapterTest {

	/**
	 * Months count from zero, so 4 is May.
	 */
	private static Date may(int day, int hour) {
		return new GregorianCalendar(2024, 4, day, hour, 0).getTime();
	}

	private static IMAFAppointment app(String title, int day, int hour) {
		// Each appointment lasts exactly one hour.
		return new DefaultMAFAppointment(new DefaultMAFCalendar("c", "c", Color.BLUE), may(day, hour), may(day, hour + 1), title, "");
	}

	private static List<String> rows(MAFCalendarListViewAdapter adapter) {
		List<String> ret = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Headers are formatted as day and short month, such as 15 May.
			ret.add(item instanceof Date ? new SimpleDateFormat("d MMM").format((Date) item) : ((IMAFAppointment) item).getTitle());
		}
		return ret;
	}

	@Test
	public void daysComeInDateOrderAndCanBeFoldedOrLeftOut() {
		final List<IMAFAppointment> apps = Arrays.asList(app("Dentist", 16, 8), app("Meeting", 15, 9), app("Visit", 15, 14));
		// The cast picks the constructor that takes a data provider; the adapter below gets its
		// own.
		MAFCalendarListView list = new MAFCalendarListView(RuntimeEnvironment.getApplication(), (IMAFCalendarDataProvider) null);
		MAFCalendarListViewAdapter adapter = new MAFCalendarListViewAdapter(RuntimeEnvironment.getApplication(),
				(from, to) -> apps, list, may(14, 0), may(21, 0));
		// Dentist is listed first in the input, but 16 May comes after 15 May.
		assertEquals("[15 May, Meeting, Visit, 16 May, Dentist]", rows(adapter).toString());

		// A day without appointments scrolls to the next day's header; after the last there is none.
		assertEquals(0, adapter.getPositionForDay(may(14, 12)));
		// The hour is ignored: 16 May 23:00 gives 3, the 16 May header, which follows 15 May's
		// header and its two appointments at positions 0 to 2.
		assertEquals(3, adapter.getPositionForDay(may(16, 23)));
		// No day with appointments falls on or after 17 May, so the result is -1.
		assertEquals(-1, adapter.getPositionForDay(may(17, 0)));

		// onHideDay() folds the day: its header stays and its appointments go.
		adapter.onHideDay(may(15, 0)); // a folded day keeps only its header
		assertEquals("[15 May, 16 May, Dentist]", rows(adapter).toString());
		// The day is unfolded first, so the last check shows only the effect of turning headers
		// off.
		adapter.onUnhideDay(may(15, 0));
		adapter.setShowDayHeaders(false);
		assertEquals("[Meeting, Visit, Dentist]", rows(adapter).toString());
	}
}
