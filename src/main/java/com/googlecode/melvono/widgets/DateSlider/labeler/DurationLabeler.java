/*
 * Labels a slider column with whole-hour durations rather than clock times. A step moves a
 * millisecond value by a fixed number of hours, and the result is built by
 * CalendarUtil.getDuration from the maximum hour count and the interval. Values from the
 * millisecond path and from the Calendar path go through the same timeObjectFromTime. Each column
 * view shows the value over an hour caption, and a system property can replace the caption's
 * string resource.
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
 * Provides support for durations in hours.
 */
public class DurationLabeler extends Labeler {
    /**
     * Upper hour count passed on to CalendarUtil.getDuration with every value built.
     */
    protected int _maxHours;
    /**
     * Hours moved by one step; the one-argument constructor sets it to 1.
     */
    protected int _interval;

    public DurationLabeler(Integer maxHours) {
        this(maxHours, 1);
    }
    public DurationLabeler(Integer maxHours, Integer interval) {
        super(90,60);
        _maxHours = maxHours;
        _interval = interval;
    }

    @Override
    public TimeObject add(long time, int val) {
        // One hour is 3600000 ms, so with interval 2 and val 3 the time moves by 6 hours, or
        // 21600000 ms; a negative val moves it back.
        long adjusted = time + (_interval*val*3600000L);
        return this.timeObjectFromTime(adjusted);
    }

    @Override
    protected TimeObject timeObjectfromCalendar(Calendar c) {
        // Only the calendar's millisecond value is used, so both paths give the same kind of
        // duration object.
        return timeObjectFromTime(c.getTimeInMillis());
    }

    protected TimeObject timeObjectFromTime(long time) {
        return CalendarUtil.getDuration(time,_maxHours,_interval);
    }

    @Override
    public TimeView createView(Context context, boolean isCenterView ) {

        // A set, non-empty property takes priority; when it is missing or empty the localized
        // resource string is used.
        String label = System.getProperties().getProperty("time_picker_hour_label");
        if (label == null || label.isEmpty()) {
            label = context.getString(R.string.hour);
        }
        return new TimeCenterDoubleView(context, isCenterView, 25, 8, label, 0.95f);
    }
}
