// Stand-in for the DateSlider library's Labeler (outside code that no registry serves): makes the
// elements of one slider row (one time unit) and the views that show them.
package com.googlecode.melvono.widgets.DateSlider.labeler;

import android.content.Context;

import com.googlecode.melvono.widgets.DateSlider.timeview.TimeView;
import com.googlecode.melvono.widgets.DateSlider.util.CalendarUtil;
import com.googlecode.melvono.widgets.DateSlider.util.TimeObject;

import java.util.Calendar;

public abstract class Labeler {
    private final int _minWidthDip;
    private final int _minHeightDip;

    protected Labeler(int minWidthDip, int minHeightDip) {
        _minWidthDip = minWidthDip;
        _minHeightDip = minHeightDip;
    }

    /** The element val steps away from the one that holds time. */
    public abstract TimeObject add(long time, int val);

    /** The element that holds time. */
    public TimeObject getElem(long time) {
        return timeObjectfromCalendar(CalendarUtil.getCalendar(time));
    }

    protected abstract TimeObject timeObjectfromCalendar(Calendar c);

    public abstract TimeView createView(Context context, boolean isCenterView);

    public int getPreferredViewWidth(Context context) {
        return (int) (_minWidthDip * context.getResources().getDisplayMetrics().density);
    }

    public int getPreferredViewHeight(Context context) {
        return (int) (_minHeightDip * context.getResources().getDisplayMetrics().density);
    }
}
