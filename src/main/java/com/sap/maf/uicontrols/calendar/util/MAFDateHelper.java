/*
 * Date helpers for the calendar controls: they clamp instants to the midnight that starts or
 * follows their day in a time zone, compare and key dates by calendar day, parse date strings, and
 * build locale-aware, mostly upper-cased labels for headers, hours, weekdays and months. Clamping
 * formats only year, month and day and parses that text back, so the time of day drops out. The
 * floor methods share one static formatter and lock on it while they reset its zone, and every
 * overload without a zone uses TimeZone.getDefault().
 */
package com.sap.maf.uicontrols.calendar.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import com.sap.maf.tools.formatters.ResourceIdResolver;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MAFDateHelper {

    /**
     * The trailing "00:00.00" holds no pattern letters, so it is literal text and parsing it back
     * yields midnight of the formatted day in the formatter's zone.
     */
    private static DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd 00:00.00");

    /** Return the day floor, that is, the representation of the supplied date at 00:00:00.00 hours for that day
     *  in the default timezone.
     *  
     * @param date
     * @return
     */
    public static Date getDayBoundaryFloor(Date date) {
        return getDayBoundaryFloor(date, TimeZone.getDefault());
    }

    /** Return the day floor, that is, the representation of the supplied date at 00:00:00.00 hours for that day
     *  in the provided timezone.
     *  
     * @param date
     * @return
     */
    public static Date getDayBoundaryFloor(Date date, TimeZone timeZone) {
        // The lock is needed because setTimeZone, format and parse all change this shared
        // formatter's state; callers with different zones could otherwise mix results.
        synchronized(formatter) {
            formatter.setTimeZone(timeZone);
            String dateStr = formatter.format(date);
            try {
                // The parse reads back the exact text just formatted; any failure surfaces as an
                // unchecked exception.
                return formatter.parse(dateStr);
            } catch (ParseException e) {
                throw new UnsupportedOperationException("could not clamp supplied date to day boundary floor", e);            
            }
        }
    }

    /** Return the Ceil, that is, the first day boundary (00:00 hrs) at or after the supplied date
     *  in the default timezone.
     * 
     * @param date the date to clamp to day boundary ceil.
     * @return the day boundary ceil for the supplied date.
     */
    public static Date getDayBoundaryCeil(Date date) {
        return getDayBoundaryCeil(date, TimeZone.getDefault());
    }

    /** Return the Ceil, that is, the first day boundary (00:00 hrs) at or after the supplied date
     *  in the provided timezone.
     * 
     * @param date the date to clamp to day boundary ceil.
     * @return the day boundary ceil for the supplied date.
     */
    public static Date getDayBoundaryCeil(Date date, TimeZone timeZone) {
        // Adding one day minus one millisecond moves any instant after midnight into the next day,
        // while an instant exactly at midnight stays in its own day: 10:00 on the 5th becomes
        // 09:59:59.999 on the 6th and returns 00:00 on the 6th, but 00:00 on the 5th becomes
        // 23:59:59.999 on the 5th and returns 00:00 on the 5th.
        Date tmp = new Date(date.getTime() + DateUtils.DAY_IN_MILLIS - 1);
        // A fresh formatter per call needs no lock; "23:59.59" is literal text too, so parsing
        // gives midnight of tmp's day, not 23:59.
        DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd 23:59.59");
        formatter.setTimeZone(timeZone);
        String dateStr = formatter.format(tmp);            
        try {
            return formatter.parse(dateStr);
        } catch (ParseException e) {
            throw new UnsupportedOperationException("could not clamp supplied date to day boundary ceil", e);            
        }
    }

    public static boolean isDayEqual(Date d1, Date d2) {
        // Two dates count as the same day when their midnights in the default zone coincide, e.g.
        // 00:01 and 23:59 on one date.
        return getDayBoundaryFloor(d1).equals(getDayBoundaryFloor(d2));
    }

    public static boolean isDayEqual(Date d1, Date d2, TimeZone tz) {
        return getDayBoundaryFloor(d1, tz).equals(getDayBoundaryFloor(d2, tz));
    }

    public static String getDayIDString(Date date) {
        return getDayIDString(date, TimeZone.getDefault());
    }

    /**
     * Yields a sortable day key such as "2024.03.05"; dates that isDayEqual matches in the same
     * zone give the same key.
     */
    public static String getDayIDString(Date date, TimeZone timeZone) {
        DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        formatter.setTimeZone(timeZone);
        return formatter.format(date);
    }

    public static Date createDateFromString(String dateStr) {
        return createDateFromString(dateStr, "dd.MM.yyyy HH:mm.ss");
    }

    /**
     * Parses in the default time zone and locale; a string that does not match the pattern raises
     * UnsupportedOperationException naming both string and pattern.
     */
    public static Date createDateFromString(String dateStr, String dateFormat) {

        DateFormat format = new SimpleDateFormat(dateFormat);
        try {
            return format.parse(dateStr);
        } catch (ParseException e) {
            throw new UnsupportedOperationException("Could not parse date string '" + dateStr + "' using the format " + dateFormat, e);
        }

    }

    public static String getListViewHeaderDayLabel(Date date, Context ctx) {
        return android.text.format.DateFormat.format("EEE", date).toString().toUpperCase(Locale.getDefault());
    }

    public static String getListViewHeaderDateLabel(Date date, Context ctx) {
        return android.text.format.DateFormat.getMediumDateFormat(ctx).format(date).toUpperCase(Locale.getDefault());
    }

    public static String getListViewCellHourLabel(Date date, Context ctx) {
        return android.text.format.DateFormat.getTimeFormat(ctx).format(date);
    }

    /**
     * month follows Calendar's zero-based numbering, so 0 gives January; setting the day to 1
     * keeps a current date such as the 31st from rolling a shorter month into the next one.
     */
    public static String getMonthViewMonthLabel(int year, int month, Context ctx) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 5);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        return android.text.format.DateFormat.format("MMMM yyyy", cal.getTime()).toString().toUpperCase(Locale.getDefault());
    }

    /**
     * Keeps the supplied day and replaces its time with hour:00:00.000, then formats it with the
     * device's 12- or 24-hour time format.
     */
    public static String getHourLabel(Date date, int hour, Context ctx) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        return android.text.format.DateFormat.getTimeFormat(ctx).format(cal.getTime()).toString();
    }

    /**
     * Uses the fixed "h a" pattern rather than the device setting, so hour 13 gives "1 PM" in an
     * English locale regardless of the 24-hour preference.
     */
    public static String getShortHourLabel(Date date, int hour, Context ctx) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        SimpleDateFormat formatter = new SimpleDateFormat("h a");
        return formatter.format(cal.getTime());
    }

    /**
     * "E" gives the abbreviated weekday name, upper-cased, e.g. "TUE".
     */
    public static String getWeekDayLabel(Date date, Context ctx) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return android.text.format.DateFormat.format("E", cal.getTime()).toString().toUpperCase(Locale.getDefault());
    }

    public static String getWeekDayLongLabel(Date date, Context ctx) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return android.text.format.DateFormat.format("EEEE", cal.getTime()).toString().toUpperCase(Locale.getDefault());
    }

    /**
     * Joins the device's medium date format and time format with one space.
     */
    public static String getDateLabel(Date date, Context ctx) {
     	return String.format("%s %s", android.text.format.DateFormat.getMediumDateFormat(ctx).format(date),
     			android.text.format.DateFormat.getTimeFormat(ctx).format(date));
    }
    
    public static String getDayLabel(Date date, Context ctx) {
     	return String.format("%s", android.text.format.DateFormat.getMediumDateFormat(ctx).format(date));
    }
    
    /**
     * The week number follows the default Calendar's locale rules for WEEK_OF_YEAR and the prefix
     * is looked up by resource name, giving e.g. "<prefix> 10, March 05, Tuesday 2024".
     */
    public static String getDayLabelWithWeek(Date date, Context ctx) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        String dateString = android.text.format.DateFormat.format("MMMM dd, EEEE yyyy", date).toString();
        Resources r = ctx.getResources();
        String cw = r.getString(ResourceIdResolver.getResourceId(ctx,ResourceIdResolver.ResourceGroupEnum.string,"maf_month_view_calendar_week"));
        return cw + " " + week + ", " + dateString;
    	
    }
    
}
