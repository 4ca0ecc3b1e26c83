/*
 * Builds a MonthLayout for a year and month under a chosen default locale and time zone, then
 * checks the grid's first and last day and each row's week number. The first weekday comes from
 * the locale, so the grid starts on a Sunday, a Monday or a Saturday, and days from the
 * neighbouring months fill out the first and last rows. The defaults are restored after each test.
 */
package com.sap.maf.uicontrols.calendar.monthview;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The month grid: its first and last day, and its week rows, follow the locale's week. */
public class MonthLayoutTest {
	/**
	 * The defaults are captured when each test instance is created, before the test changes them.
	 */
	private final Locale locale = Locale.getDefault();
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restore() {
		// Restoring after each test keeps a changed locale or zone from reaching other tests.
		Locale.setDefault(locale);
		TimeZone.setDefault(zone);
	}

	/** "first day .. last day: the rows' week numbers". */
	private static String grid(int year, int month) {
		MonthLayout layout = new MonthLayout(year, month);
		// A fixed US format keeps the day names in English whatever the default locale is.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd EEE", Locale.US);
		StringBuilder ret = new StringBuilder(f.format(layout.getFirstDay()) + " .. " + f.format(layout.getLastDay()) + ":");
		for (int i = 0; i < layout.getNumberOfWeeks(); i++) {
			ret.append(" ").append(layout.getWeekNumber(i));
		}
		return ret.toString();
	}

	@Test
	public void sundayFirstWeeksRunSundayToSaturday() {
		Locale.setDefault(Locale.US);
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// 1 May 2024 is a Wednesday, so the grid opens on Sunday 28 April; February 2015 starts on
		// a Sunday and has 28 days, which fill exactly four rows; 1 August 2015 is a Saturday, so
		// that grid needs six rows.
		assertEquals("2024-04-28 Sun .. 2024-06-01 Sat: 18 19 20 21 22", grid(2024, Calendar.MAY));
		assertEquals("2015-02-01 Sun .. 2015-02-28 Sat: 6 7 8 9", grid(2015, Calendar.FEBRUARY));
		assertEquals("2015-07-26 Sun .. 2015-09-05 Sat: 31 32 33 34 35 36", grid(2015, Calendar.AUGUST));
	}

	@Test
	public void mondayFirstWeeksRunMondayToSundayAcrossTheYear() {
		Locale.setDefault(Locale.GERMANY);
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		// The row holding 28 December 2020 is week 53, and the count then restarts at 1.
		assertEquals("2020-12-28 Mon .. 2021-01-31 Sun: 53 1 2 3 4", grid(2021, Calendar.JANUARY));
	}

	@Test
	public void saturdayFirstWeeksRunSaturdayToFriday() {
		Locale.setDefault(Locale.forLanguageTag("ar-EG"));
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// Confirms that the runtime's locale data puts Saturday first, which the grid check below
		// depends on.
		assertEquals(Calendar.SATURDAY, Calendar.getInstance().getFirstDayOfWeek());
		assertEquals("2024-07-27 Sat .. 2024-09-06 Fri: 31 32 33 34 35 36", grid(2024, Calendar.AUGUST));
	}

	@Test
	public void daylightSavingChangesKeepOneRowPerWeek() {
		Locale.setDefault(Locale.US);
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		// Each month contains a daylight-saving change in New York, a day of 23 or 25 hours, and
		// the grid still runs in whole weeks with one row each.
		assertEquals("2024-02-25 Sun .. 2024-04-06 Sat: 9 10 11 12 13 14", grid(2024, Calendar.MARCH));
		assertEquals("2024-10-27 Sun .. 2024-11-30 Sat: 44 45 46 47 48", grid(2024, Calendar.NOVEMBER));
	}
}
