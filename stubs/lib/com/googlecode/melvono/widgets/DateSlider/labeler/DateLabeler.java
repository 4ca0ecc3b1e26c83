// Stand-in for the date rows of the DateSlider library (outside code that no registry serves):
// one row of months ("Jan" over "2024") or of days ("05" over "Mon").
package com.googlecode.melvono.widgets.DateSlider.labeler;

import android.content.Context;

import com.googlecode.melvono.widgets.DateSlider.timeview.TimeDoubleRowView;
import com.googlecode.melvono.widgets.DateSlider.timeview.TimeView;
import com.googlecode.melvono.widgets.DateSlider.util.CalendarUtil;
import com.googlecode.melvono.widgets.DateSlider.util.TimeObject;

import java.util.Calendar;

public class DateLabeler extends Labeler {
    protected final int _field;

    /** @param field Calendar.MONTH or Calendar.DAY_OF_MONTH */
    public DateLabeler(int field) {
        super(60, 60);
        _field = field;
    }

    @Override
    public TimeObject add(long time, int val) {
        Calendar c = CalendarUtil.getCalendar(time);
        c.add(_field, val);
        return timeObjectfromCalendar(c);
    }

    @Override
    protected TimeObject timeObjectfromCalendar(Calendar c) {
        Calendar start = (Calendar) c.clone();
        if (_field == Calendar.MONTH) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        }
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(_field, 1);
        // Both lines are one text split at the space by TimeDoubleRowView.
        String text = String.format(_field == Calendar.MONTH ? "%1$tb %1$tY" : "%1$td %1$ta", c);
        return new TimeObject(text, start.getTimeInMillis(), end.getTimeInMillis() - 1);
    }

    @Override
    public TimeView createView(Context context, boolean isCenterView) {
        return new TimeDoubleRowView(context, isCenterView, 25, 10, 0.95f);
    }
}
