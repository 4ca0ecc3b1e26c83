/*
 * Labels a slider column with seconds that snap to a fixed step. A move goes through
 * CalendarUtil.addSeconds, and the Calendar it returns passes through timeObjectfromCalendar. That
 * method rounds the seconds down to a multiple of the interval before CalendarUtil.getSecond
 * formats the value with the given format string. The views use the same two-line layout as the
 * hour duration column, with a seconds caption that a system property can replace.
 */
package com.googlecode.melvono.widgets.DateSlider.labeler;

import android.content.Context;

import com.googlecode.melvono.widgets.DateSlider.R;
import com.googlecode.melvono.widgets.DateSlider.timeview.TimeCenterDoubleView;
import com.googlecode.melvono.widgets.DateSlider.timeview.TimeView;
import com.googlecode.melvono.widgets.DateSlider.util.CalendarUtil;
import com.googlecode.melvono.widgets.DateSlider.util.TimeObject;

import java.util.Calendar;

/**
 * Provides support for seconds.
 */
public class SecondLabeler extends Labeler {
    /**
     * Format pattern handed to CalendarUtil.getSecond for the value text.
     */
    protected final String _formatString;
    /**
     * Step in seconds; values of 1 or less leave seconds unrounded.
     */
    protected final int _interval;

    public SecondLabeler(String formatString) {
        this(formatString, 1);
    }
    public SecondLabeler(String formatString, Integer interval) {
        super(45,60);
        _formatString = formatString;
        _interval = interval;
    }

    @Override
    public TimeObject add(long time, int val) {
        // The calendar from addSeconds goes through the same rounding as any other calendar, so
        // step results also land on the interval grid.
        return timeObjectfromCalendar(CalendarUtil.addSeconds(time,val,_interval));
    }

    @Override
    public TimeView createView(Context context, boolean isCenterView ) {
        // A non-empty system property replaces the localized seconds caption.
        String label = System.getProperties().getProperty("time_picker_second_label");
        if (label == null || label.isEmpty()) {
            label = context.getString(R.string.second);
        }
        return new TimeCenterDoubleView(context, isCenterView, 25, 8, label, 0.95f);
    }

    @Override
    protected TimeObject timeObjectfromCalendar(Calendar c) {
        // Rounds down, not to the nearest step: with interval 15, second 37 becomes 37 - 7 = 30.
        // This changes the calendar passed in.
        if (_interval > 1) {
            int seconds = c.get(Calendar.SECOND);
            c.set(Calendar.SECOND, seconds - (seconds % _interval));
        }
        return CalendarUtil.getSecond(c, _formatString, _interval);
    }
}
