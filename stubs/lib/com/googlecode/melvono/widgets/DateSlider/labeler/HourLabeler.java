// Stand-in for the hour row of the DateSlider library (outside code that no registry serves):
// hours of the day, 0-23 or 1-12 with AM/PM below.
package com.googlecode.melvono.widgets.DateSlider.labeler;

import android.content.Context;

import com.googlecode.melvono.widgets.DateSlider.R;
import com.googlecode.melvono.widgets.DateSlider.timeview.TimeHourView;
import com.googlecode.melvono.widgets.DateSlider.timeview.TimeView;
import com.googlecode.melvono.widgets.DateSlider.util.CalendarUtil;
import com.googlecode.melvono.widgets.DateSlider.util.TimeObject;

import java.util.Calendar;

public class HourLabeler extends Labeler {
    protected final boolean _is24Hour;

    public HourLabeler(boolean is24Hour) {
        super(45, 60);
        _is24Hour = is24Hour;
    }

    @Override
    public TimeObject add(long time, int val) {
        Calendar c = CalendarUtil.getCalendar(time);
        c.add(Calendar.HOUR_OF_DAY, val);
        return timeObjectfromCalendar(c);
    }

    @Override
    protected TimeObject timeObjectfromCalendar(Calendar c) {
        Calendar start = (Calendar) c.clone();
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        long startTime = start.getTimeInMillis();
        return new TimeObject(String.format(_is24Hour ? "%tH" : "%tl", c), startTime, startTime + 3600000L - 1);
    }

    @Override
    public TimeView createView(Context context, boolean isCenterView) {
        // As in DurationLabeler: a non-empty system property overrides the label.
        String label = System.getProperties().getProperty("time_picker_hour_label");
        if (label == null || label.isEmpty()) {
            label = context.getString(R.string.hour);
        }
        return new TimeHourView(context, isCenterView, 25, 8, label, 0.95f);
    }
}
