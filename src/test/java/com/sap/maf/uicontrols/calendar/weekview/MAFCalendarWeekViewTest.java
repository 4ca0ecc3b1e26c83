/*
 * Builds a MAFCalendarWeekView in a Robolectric activity and feeds it a fixed list of appointments
 * through a data provider. The test then sets a date and walks the view tree to record which day
 * column shows each appointment. The default locale decides the weekday a week starts on, and
 * restoreLocale puts the original locale back after each test.
 */
package com.sap.maf.uicontrols.calendar.weekview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.sap.maf.uicontrols.calendar.dayview.MAFAppointmentView;
import com.sap.maf.uicontrols.calendar.model.DefaultMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.DefaultMAFCalendar;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** The week view shows the week of its date, each appointment in its weekday's column. */
@RunWith(RobolectricTestRunner.class)
public class MAFCalendarWeekViewTest {
	/**
	 * This is captured when each test instance is created, before any test calls setDefault, so
	 * restoreLocale can undo the switch to Germany.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * GregorianCalendar months are zero-based, so 4 is May. Each appointment runs from 9:00 to
	 * 10:00 on the given day.
	 */
	private static IMAFAppointment app(String title, int day) {
		return new DefaultMAFAppointment(new DefaultMAFCalendar("c", "c", Color.BLUE),
				new GregorianCalendar(2024, 4, day, 9, 0).getTime(), new GregorianCalendar(2024, 4, day, 10, 0).getTime(), title, "");
	}

	@Test
	public void appointmentsGoToTheirWeekdaysColumnInTheDatesWeek() {
		// The test locale (en-US) starts weeks on Sunday: the week of Wednesday 15 May runs 12-18 May.
		final List<IMAFAppointment> apps = Arrays.asList(app("Sun", 12), app("Mon", 13), app("Wed", 15), app("Sat", 18), app("next Sun", 19));
		// The cast picks the constructor that takes a String and passes it null.
		MAFCalendarWeekView view = new MAFCalendarWeekView(Robolectric.buildActivity(Activity.class).setup().get(), (String) null);
		view.setDataProvider((from, to) -> {
			List<IMAFAppointment> ret = new ArrayList<IMAFAppointment>();
			for (IMAFAppointment a : apps) {
				// The provider keeps starts in from..to with both ends included. So which
				// appointments appear shows which range the view asked for: Sunday the 19th starts
				// the next week and is missing.
				if (!a.getStartDate().before(from) && !a.getStartDate().after(to)) {
					ret.add(a);
				}
			}
			return ret;
		});
		view.setDate(new GregorianCalendar(2024, 4, 15, 12, 0).getTime());

		List<String> shown = new ArrayList<String>();
		collect(view, shown);
		// The column is the day's offset from Sunday the 12th: the 12th gives 0, the 13th gives 1,
		// the 15th gives 3 and the 18th gives 6.
		assertEquals("[Sun in column 0, Mon in column 1, Wed in column 3, Sat in column 6]", shown.toString());
	}

	@Test
	public void aSundayInAMondayFirstLocaleShowsTheWeekItEnds() {
		// Germany starts weeks on Monday: the week of Sunday 19 May runs 13-19 May.
		Locale.setDefault(Locale.GERMANY);
		final List<IMAFAppointment> apps = Arrays.asList(app("last Sun", 12), app("Mon", 13), app("Sat", 18), app("Sun", 19), app("next Mon", 20));
		MAFCalendarWeekView view = new MAFCalendarWeekView(Robolectric.buildActivity(Activity.class).setup().get(), (String) null);
		view.setDataProvider((from, to) -> apps.stream()
				.filter(a -> !a.getStartDate().before(from) && !a.getStartDate().after(to)).collect(Collectors.toList()));
		view.setDate(new GregorianCalendar(2024, 4, 19, 12, 0).getTime());

		List<String> shown = new ArrayList<String>();
		collect(view, shown);
		// Monday the 13th is column 0, Saturday the 18th is column 5 and Sunday the 19th is column
		// 6. The 12th and the 20th lie outside the range.
		assertEquals("[Mon in column 0, Sat in column 5, Sun in column 6]", shown.toString());
		// A refresh (after the data changed) reloads the same week.
		view.refresh();
		// The list is emptied first, so the next assertion sees only the refreshed tree.
		shown.clear();
		collect(view, shown);
		assertEquals("[Mon in column 0, Sat in column 5, Sun in column 6]", shown.toString());
	}

	/**
	 * Walks the tree depth first. It does not descend into a day column, and it casts every child
	 * of a column to MAFAppointmentView.
	 */
	private static void collect(View view, List<String> out) {
		if (view instanceof MAFCalendarWeekDayColumn) {
			ViewGroup column = (ViewGroup) view;
			for (int i = 0; i < column.getChildCount(); i++) {
				// The panel's first child is the hour sidebar, then come the seven day columns.
				out.add(((MAFAppointmentView) column.getChildAt(i)).getLabel() + " in column "
						+ (((ViewGroup) column.getParent()).indexOfChild(column) - 1));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
