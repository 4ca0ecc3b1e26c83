package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.TimeAndDateEditWidgetInterop;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Stand-in for the core's date-and-time fields (TimeAndDateEditWidgetInterop's natives): the
 * moment (MM/dd/yyyy HH:mm:ss; none: the core's empty date, 1/1/1 0:00) within "min" .. "max";
 * texts "title" (the date button's too), "timeTitle", "hour", "minute", "second".
 */
@Implements(TimeAndDateEditWidgetInterop.class)
public class ShadowTimeAndDateEditWidgetInterop extends ShadowWidgetInterop {

    static final String FORMAT = Fields.DATE + " " + Fields.TIME;

    @Implementation
    protected GregorianCalendar getTimeAndDate(long nativeObjectReference) {
        GregorianCalendar moment = Fields.calendar(text(), FORMAT);
        return moment != null ? moment : new GregorianCalendar(1, Calendar.JANUARY, 1);
    }

    @Implementation
    protected ProcessInputReturn processInput(int year, int month, int date, int hourOfDay, int minute, int second,
            long nativeObjectReference) {
        return Fields.moment(this, new GregorianCalendar(year, month - 1, date, hourOfDay, minute, second), FORMAT);
    }

    @Implementation
    protected ProcessInputReturn processInputSpecialValue(long nativeObjectReference) {
        return Fields.special(this);
    }

    @Implementation
    protected String dateButtonText(long nativeObjectReference) {
        return Fields.optional(json, "title");
    }

    @Implementation
    protected String timeButtonText(long nativeObjectReference) {
        return Fields.optional(json, "timeTitle");
    }

    @Implementation
    protected String timeHourText(long nativeObjectReference) {
        return Fields.optional(json, "hour");
    }

    @Implementation
    protected String timeMinuteText(long nativeObjectReference) {
        return Fields.optional(json, "minute");
    }

    @Implementation
    protected String timeSecondText(long nativeObjectReference) {
        return Fields.optional(json, "second");
    }
}
