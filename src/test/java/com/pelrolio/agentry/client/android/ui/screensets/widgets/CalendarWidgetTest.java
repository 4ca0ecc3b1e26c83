/*
 * Drives a calendar widget, built from a one-widget module description, through Robolectric and
 * checks the highlighted range its model controller reports. The single test takes the year and
 * month from the clock so that both events fall in the month the calendar shows. It then walks the
 * view tree for month tiles to learn which days carry appointments. Next it taps a day tile, the
 * week-number cell of that tile's row, and the Today button in turn, reading the range start and
 * end after each step. The helpers turn calendars into day-ID strings, with the hour and minute
 * added where needed.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.view.View;
import android.view.ViewGroup;

import com.pelrolio.agentry.client.android.R;
import com.sap.maf.uicontrols.calendar.monthview.MAFCalendarMonthViewTile;
import com.sap.maf.uicontrols.calendar.util.MAFDateHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeSet;

import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.idle;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.start;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidgetTestSupport.touch;
import static org.junit.Assert.assertEquals;

/** The calendar: a month with the events of the module file; a tapped day or week is the highlighted range. */
@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetTest {

    /**
     * JUnit gives each test a fresh folder for the module files handed to start and deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theMonthShowsTheEventsAndTapsSetTheHighlightedRange() throws Exception {
        GregorianCalendar today = new GregorianCalendar();
        // MONTH is zero-based, hence the +1. March 2024 gives "2024-03", so the events on the 10th
        // and 20th land in the month the calendar opens on whatever day the test runs.
        String month = String.format("%04d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        List<Widget<?>> widgets = start(folder, "[{'name': 'visits', 'kind': 'calendar', 'label': 'Visits', 'today': 'Today',"
                + " 'height': 400, 'events': [{'title': 'Pump check', 'start': '" + month + "-10T09:00', 'end': '" + month + "-10T10:00'},"
                + " {'title': 'Valve swap', 'start': '" + month + "-20T13:00', 'end': '" + month + "-20T15:30'}]}]");
        CalendarWidget visits = (CalendarWidget) widgets.get(0);
        // Before any tap, the highlighted range starts on today.
        assertEquals(MAFDateHelper.getDayIDString(today.getTime()), day(visits._modelController.getHighlightedRangeStart()));

        TreeSet<String> marked = new TreeSet<>();
        MAFCalendarMonthViewTile twentieth = null;
        for (MAFCalendarMonthViewTile tile : tiles(visits.getContentView())) {
            // Tiles flagged isExtraDay are skipped, both for the marked days and for the choice of
            // the 20th.
            if (!tile.isExtraDay() && tile.hasAppointments()) {
                marked.add(MAFDateHelper.getDayIDString(tile.getDay()));
            }
            if (!tile.isExtraDay() && MAFDateHelper.getDayIDString(tile.getDay()).endsWith(".20")) {
                twentieth = tile;
            }
        }
        // Day IDs use dots, so "2024-03" becomes "2024.03", and the sorted TreeSet prints as
        // "[2024.03.10, 2024.03.20]".
        String prefix = month.replace('-', '.');
        assertEquals("[" + prefix + ".10, " + prefix + ".20]", marked.toString());

        // Tapping a day highlights that whole day: the range starts on the 20th and ends at 23:59
        // of the same date.
        touch(twentieth);
        assertEquals(prefix + ".20", day(visits._modelController.getHighlightedRangeStart()));
        assertEquals(prefix + ".20 23:59", time(visits._modelController.getHighlightedRangeEnd()));

        ((ViewGroup) twentieth.getParent()).getChildAt(0).performClick(); // the week's number
        // The click on the week's number, child 0 of the tile's parent row, is checked only after
        // idle. The range then starts on a Sunday and spans seven days.
        idle();
        GregorianCalendar start = visits._modelController.getHighlightedRangeStart();
        GregorianCalendar end = visits._modelController.getHighlightedRangeEnd();
        assertEquals(Calendar.SUNDAY, start.get(Calendar.DAY_OF_WEEK));
        // The day count spans a year boundary by adding the start year's length. For example, a
        // week from 2024-12-29 (day 364) to 2025-01-04 (day 4) gives 4 - 364 + 1 * 366 = 6.
        assertEquals(6, end.get(Calendar.DAY_OF_YEAR) - start.get(Calendar.DAY_OF_YEAR)
                + (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * start.getActualMaximum(Calendar.DAY_OF_YEAR));

        // Today brings the highlighted start back to the current date after the week tap moved it.
        visits.getContentView().findViewById(R.id.calendarTodayButton).performClick();
        idle();
        assertEquals(MAFDateHelper.getDayIDString(today.getTime()), day(visits._modelController.getHighlightedRangeStart()));
    }

    private static String day(GregorianCalendar calendar) {
        return MAFDateHelper.getDayIDString(calendar.getTime());
    }

    /**
     * Adds hour and minute to the day ID, e.g. "2024.03.20 23:59", to check where a day's range
     * ends.
     */
    private static String time(GregorianCalendar calendar) {
        return String.format("%s %02d:%02d", day(calendar), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Collects tiles depth-first in child order. A tile is taken whole without searching inside
     * it. Groups that are not VISIBLE are skipped together with all their children, and any other
     * view adds nothing.
     */
    private static List<MAFCalendarMonthViewTile> tiles(View view) {
        List<MAFCalendarMonthViewTile> tiles = new ArrayList<>();
        if (view instanceof MAFCalendarMonthViewTile) {
            tiles.add((MAFCalendarMonthViewTile) view);
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tiles.addAll(tiles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return tiles;
    }
}
