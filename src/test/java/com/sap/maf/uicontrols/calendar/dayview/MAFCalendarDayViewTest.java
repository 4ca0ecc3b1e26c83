/*
 * Builds a day view for 15 May 2024 whose data callback returns a fixed list of appointments, then
 * walks the view tree with groups() to read how those appointments were placed. Appointments that
 * overlap on screen, directly or through a chain, end up in one group view; all others stand
 * alone. The expected string fixes both the membership and the order of the groups.
 */
package com.sap.maf.uicontrols.calendar.dayview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.sap.maf.uicontrols.calendar.model.DefaultMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.DefaultMAFCalendar;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The day view sets appointments that overlap on screen side by side in one group. */
@RunWith(RobolectricTestRunner.class)
public class MAFCalendarDayViewTest {

	/**
	 * GregorianCalendar counts months from zero, so 4 is May; every appointment falls on 15 May
	 * 2024 and belongs to one blue calendar.
	 */
	private static IMAFAppointment app(String title, int h1, int m1, int h2, int m2) {
		return new DefaultMAFAppointment(new DefaultMAFCalendar("c", "c", Color.BLUE),
				new GregorianCalendar(2024, 4, 15, h1, m1).getTime(), new GregorianCalendar(2024, 4, 15, h2, m2).getTime(), title, "");
	}

	@Test
	public void overlappingAppointmentsShareAGroupAndTouchingOnesDoNot() {
		// A and C do not overlap, but each overlaps B, so all three share a group; F, drawn until
		// 16:30, runs past G's 16:20 start.
		final List<IMAFAppointment> apps = Arrays.asList(
				app("A", 9, 0, 10, 0), app("B", 9, 30, 11, 0), app("C", 10, 30, 12, 0), // a chain
				app("D", 13, 0, 14, 0), app("E", 14, 0, 15, 0), // end meets start
				app("F", 16, 0, 16, 5), app("G", 16, 20, 16, 40), // F is drawn 30 minutes long
				app("H", 18, 0, 19, 0), app("I", 18, 0, 19, 0)); // the same times
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The data callback ignores the requested range and returns every appointment.
		MAFCalendarDayView view = new MAFCalendarDayView(activity, (from, to) -> apps, null, null,
				new GregorianCalendar(2024, 4, 15).getTime());

		assertEquals("[[A, B, C], [D], [E], [F, G], [H, I]]", groups(view).toString());
	}

	/** The titles of each view on the day's panels, a group giving the titles of its members. */
	private static List<List<String>> groups(View view) {
		List<List<String>> ret = new ArrayList<List<String>>();
		// Each child of a panel is an appointment view: a group view yields all its members'
		// titles, and a single view yields its own title in a one-item list.
		if (view instanceof MAFCalendarDayViewPanel) {
			ViewGroup panel = (ViewGroup) view;
			for (int i = 0; i < panel.getChildCount(); i++) {
				MAFAppointmentView a = (MAFAppointmentView) panel.getChildAt(i);
				List<String> titles = new ArrayList<String>();
				for (MAFAppointmentView m : a instanceof MAFMetaAppointmentView
						? ((MAFMetaAppointmentView) a).getAppointmentViews() : Arrays.asList(a)) {
					titles.add(m.getLabel());
				}
				ret.add(titles);
			}
		} else if (view instanceof ViewGroup) {
			// Any other view group is searched child by child; the search reads a panel's direct
			// children and does not look below them.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ret.addAll(groups(((ViewGroup) view).getChildAt(i)));
			}
		}
		return ret;
	}
}
