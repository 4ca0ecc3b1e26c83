// Stand-in for the DateSlider library's CalendarUtil (outside code that no registry serves):
// calendar helpers for the slider rows, and durations kept as calendars that lie the duration
// after a reference time (set by initDurRef).
package com.googlecode.melvono.widgets.DateSlider.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CalendarUtil {
    private static final long SECOND = 1000L;
    private static final long HOUR = 3600L * SECOND;
    private static final String[] TIME_FORMATS = { "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy hh:mm:ss a",
            "MM/dd/yyyy HH:mm", "MM/dd/yyyy hh:mm a", "MM/dd/yyyy", "HH:mm:ss", "hh:mm:ss a", "HH:mm",
            "hh:mm a" };
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private static Long _durRef;

    private CalendarUtil() { }

    public static Calendar getCalendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    /** Sets the reference of durations: midnight of 1 January 2001 in the current time zone. */
    public static void initDurRef() {
        _durRef = new GregorianCalendar(2001, Calendar.JANUARY, 1).getTimeInMillis();
    }

    private static long durRef() {
        if (_durRef == null) {
            initDurRef();
        }
        return _durRef;
    }

    public static Calendar getDurFrom(int hours, int minutes, int seconds) {
        return getCalendar(durRef() + hours * HOUR + (minutes * 60L + seconds) * SECOND);
    }

    /**
     * Reads "H:MM:SS", "H:MM" (modeHHMM) or "M:SS", or a number of seconds; any non-digits part
     * the numbers. A text without numbers gives a zero duration.
     */
    public static Calendar getDurFrom(String text, boolean modeHHMM) {
        List<Integer> nums = new ArrayList<Integer>();
        Matcher m = NUMBER.matcher(text == null ? "" : text);
        while (m.find()) {
            nums.add(Integer.valueOf(m.group()));
        }
        switch (nums.size()) {
        case 0:
            return getDurFrom(0, 0, 0);
        case 1:
            return getDurFrom(0, 0, nums.get(0));
        case 2:
            return modeHHMM ? getDurFrom(nums.get(0), nums.get(1), 0) : getDurFrom(0, nums.get(0), nums.get(1));
        default:
            return getDurFrom(nums.get(0), nums.get(1), nums.get(2));
        }
    }

    public static long getDurNumSecs(Calendar c) {
        return Math.floorDiv(c.getTimeInMillis() - durRef(), SECOND);
    }

    public static int getDurNumHours(Calendar c) {
        return (int) Math.floorDiv(c.getTimeInMillis() - durRef(), HOUR);
    }

    /** The hour element of a duration, interval hours long; hours outside 0..maxHours have no label. */
    public static TimeObject getDuration(long time, int maxHours, int interval) {
        long hours = Math.floorDiv(time - durRef(), HOUR);
        hours -= Math.floorMod(hours, (long) interval);
        long start = durRef() + hours * HOUR;
        String text = hours < 0 || hours > maxHours ? "" : String.valueOf(hours);
        return new TimeObject(text, start, start + interval * HOUR - 1);
    }

    public static Calendar addSeconds(long time, int val, int interval) {
        return getCalendar(time + (long) val * interval * SECOND);
    }

    /** The second element of c, interval seconds long, labelled by String.format(formatString, c). */
    public static TimeObject getSecond(Calendar c, String formatString, int interval) {
        Calendar start = (Calendar) c.clone();
        start.set(Calendar.MILLISECOND, 0);
        long startTime = start.getTimeInMillis();
        return new TimeObject(String.format(formatString, c), startTime, startTime + interval * SECOND - 1);
    }

    /** Reads a date and/or time such as "MM/dd/yyyy HH:mm:ss"; null when no known form matches. */
    public static Calendar getTimeFrom(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        for (String format : TIME_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format);
            parser.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = parser.parse(trimmed, pos);
            if (date != null && pos.getIndex() == trimmed.length()) {
                return getCalendar(date.getTime());
            }
        }
        return null;
    }
}
