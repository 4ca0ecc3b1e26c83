/*
 * Answers the calendar's queries from its JSON events, parsing each date-time again on every
 * query; months arrive 1-based from the core and date() makes them 0-based GregorianCalendar
 * months. A missing or unreadable start or end is logged and becomes time 0. Range queries
 * spanning more than seven days log the titles they found. The highlight getters return clones, so
 * a caller that changes them leaves the kept range as it was.
 */
package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.CalendarWidgetInterop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Stand-in for the core's calendars (CalendarWidgetInterop's natives): "events" (each with "title",
 * "start" and "end", ISO local date-times such as 2026-12-17T09:00); "today": the Today button's
 * text. The UI's highlighted range is kept (none at first: time 0).
 */
@Implements(CalendarWidgetInterop.class)
public class ShadowCalendarWidgetInterop extends ShadowListWidgetInterop {

    private GregorianCalendar highlightStart = at(0);
    private GregorianCalendar highlightEnd = at(0);

    private static GregorianCalendar at(long millis) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /** Months 1 to 12, as the core takes them. */
    private static GregorianCalendar date(int year, int month, int day, int hour, int minute, int second) {
        return new GregorianCalendar(year, month - 1, day, hour, minute, second);
    }

    private JSONObject event(int index) {
        JSONArray events = json.optJSONArray("events");
        JSONObject event = events == null ? null : events.optJSONObject(index);
        return event == null ? new JSONObject() : event;
    }

    private GregorianCalendar time(int index, String key) {
        try {
            LocalDateTime time = LocalDateTime.parse(event(index).optString(key));
            return date(time.getYear(), time.getMonthValue(), time.getDayOfMonth(), time.getHour(), time.getMinute(),
                    time.getSecond());
        } catch (DateTimeParseException e) {
            StandInCore.log("calendar " + name() + ": event " + index + " has no " + key + " date-time");
            return at(0);
        }
    }

    /** The events that start in the range (startOnly) or overlap it. */
    @Implementation
    protected int[] eventsFromDateRange(int rangeStartYear, int rangeStartMonth, int rangeStartDay, int rangeStartHour,
            int rangeStartMin, int rangeStartSec, int rangeFinishYear, int rangeFinishMonth, int rangeFinishDay,
            int rangeFinishHour, int rangeFinishMin, int rangeFinishSec, boolean startOnly, long nativeObjectReference) {
        GregorianCalendar from = date(rangeStartYear, rangeStartMonth, rangeStartDay, rangeStartHour, rangeStartMin, rangeStartSec);
        GregorianCalendar to = date(rangeFinishYear, rangeFinishMonth, rangeFinishDay, rangeFinishHour, rangeFinishMin, rangeFinishSec);
        JSONArray events = json.optJSONArray("events");
        List<Integer> found = new ArrayList<>();
        for (int i = 0; events != null && i < events.length(); i++) {
            GregorianCalendar start = time(i, "start");
            GregorianCalendar end = startOnly ? start : time(i, "end");
            if (!start.after(to) && !end.before(from)) {
                found.add(i);
            }
        }
        if (to.getTimeInMillis() - from.getTimeInMillis() > 7L * 24 * 3600 * 1000) { // a month's, not a day's query
            StringBuilder told = new StringBuilder();
            for (int i : found) {
                told.append(", ").append(titleForEventAtIndex(i, 0)).append(" (").append(event(i).optString("start")).append(')');
            }
            StandInCore.log(String.format("calendar %s: %d events from %04d-%02d-%02d to %04d-%02d-%02d%s", name(), found.size(),
                    rangeStartYear, rangeStartMonth, rangeStartDay, rangeFinishYear, rangeFinishMonth, rangeFinishDay, told));
        }
        return found.stream().mapToInt(Integer::intValue).toArray();
    }

    @Implementation
    protected String titleForEventAtIndex(int eventRef, long nativeObjectReference) {
        return event(eventRef).optString("title", "");
    }

    @Implementation
    protected GregorianCalendar startForEventAtIndex(int eventRef, long nativeObjectReference) {
        return time(eventRef, "start");
    }

    @Implementation
    protected GregorianCalendar endForEventAtIndex(int eventRef, long nativeObjectReference) {
        return time(eventRef, "end");
    }

    @Implementation
    protected void setHighlightedTimeAndDateRange(int fromYear, int fromMonth, int fromDay, int fromHour, int fromMin,
            int fromSec, int toYear, int toMonth, int toDay, int toHour, int toMin, int toSec, long nativeObjectReference) {
        highlightStart = date(fromYear, fromMonth, fromDay, fromHour, fromMin, fromSec);
        highlightEnd = date(toYear, toMonth, toDay, toHour, toMin, toSec);
        StandInCore.log(String.format("calendar %s: highlighted %04d-%02d-%02d %02d:%02d to %04d-%02d-%02d %02d:%02d", name(),
                fromYear, fromMonth, fromDay, fromHour, fromMin, toYear, toMonth, toDay, toHour, toMin));
    }

    @Implementation
    protected String gotoTodayButtonText(long nativeObjectReference) {
        return json.optString("today", "");
    }

    @Implementation
    protected GregorianCalendar getHighlightedRangeStart(long nativeObjectReference) {
        return (GregorianCalendar) highlightStart.clone();
    }

    @Implementation
    protected GregorianCalendar getHighlightedRangeEnd(long nativeObjectReference) {
        return (GregorianCalendar) highlightEnd.clone();
    }
}
