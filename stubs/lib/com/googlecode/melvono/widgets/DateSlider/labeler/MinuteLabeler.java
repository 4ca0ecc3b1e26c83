// Stand-in for the minute row of the DateSlider library (outside code that no registry serves):
// the minutes of the hour, for clock times and durations alike.
package com.googlecode.melvono.widgets.DateSlider.labeler;

import android.content.Context;

import com.googlecode.melvono.widgets.DateSlider.R;
import com.googlecode.melvono.widgets.DateSlider.timeview.TimeCenterDoubleView;
import com.googlecode.melvono.widgets.DateSlider.timeview.TimeView;
import com.googlecode.melvono.widgets.DateSlider.util.CalendarUtil;
import com.googlecode.melvono.widgets.DateSlider.util.TimeObject;

import java.util.Calendar;

public class MinuteLabeler extends Labeler {

    public MinuteLabeler() {
        super(45, 60);
    }

    @Override
    public TimeObject add(long time, int val) {
        Calendar c = CalendarUtil.getCalendar(time);
        c.add(Calendar.MINUTE, val);
        return timeObjectfromCalendar(c);
    }

    @Override
    protected TimeObject timeObjectfromCalendar(Calendar c) {
        Calendar start = (Calendar) c.clone();
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        long startTime = start.getTimeInMillis();
        return new TimeObject(String.format("%tM", c), startTime, startTime + 60000L - 1);
    }

    @Override
    public TimeView createView(Context context, boolean isCenterView) {
        // As in SecondLabeler: a non-empty system property overrides the label.
        String label = System.getProperties().getProperty("time_picker_minute_label");
        if (label == null || label.isEmpty()) {
            label = context.getString(R.string.minute);
        }
        return new TimeCenterDoubleView(context, isCenterView, 25, 8, label, 0.95f);
    }
}
