package com.sap.maf.uicontrols.calendar.model;

import java.util.Calendar;
import java.util.Date;

/**
 * Plain holder for a date's calendar fields, using java.util.Calendar conventions.
 */
public final class MAFDayInfo {
	public int year;
	public int month;
	public int dayOfMonth;
	public int dayOfWeek;

	/**
	 * 
	 * @param year
	 *            - The selected date's year.
	 * @param month
	 *            - The selected date's month.
	 * @param dayOfMonth
	 *            - The selected date's day of the month.
	 * @param dayOfWeek
	 *            - The selected date's day of the week.
	 */
	public static MAFDayInfo create(int year, int month, int dayOfMonth,
			int dayOfWeek) {
		MAFDayInfo ret = new MAFDayInfo();
		ret.year = year;
		ret.month = month;
		ret.dayOfMonth = dayOfMonth;
		ret.dayOfWeek = dayOfWeek;
		return ret;
	}

	/**
	 * Reads the fields in the default time zone. Month is zero-based (January is 0), and dayOfWeek
	 * uses Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
	 */
	public static MAFDayInfo create(Date date) {
		MAFDayInfo ret = new MAFDayInfo();

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		ret.year = cal.get(Calendar.YEAR);
		ret.month = cal.get(Calendar.MONTH);
		ret.dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		ret.dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

		return ret;
	}

	/**
	 * Starts from the current instant, so the hours, minutes and seconds of the result are those
	 * at the moment of the call.
	 */
	public Date getTime() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		// The day of the month is set last, so it decides the date rather than today's week.
		cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		return cal.getTime();
	}
}
