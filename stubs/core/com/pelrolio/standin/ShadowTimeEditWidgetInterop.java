package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.TimeEditWidgetInterop;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.GregorianCalendar;

/**
 * Stand-in for the core's time fields (TimeEditWidgetInterop's natives): the time of day
 * (HH:mm:ss; none: no time) within "min" .. "max"; texts "title", "hour", "minute", "second".
 */
@Implements(TimeEditWidgetInterop.class)
public class ShadowTimeEditWidgetInterop extends ShadowWidgetInterop {

    @Implementation
    protected GregorianCalendar getTime(long nativeObjectReference) {
        return Fields.calendar(text(), Fields.TIME);
    }

    @Implementation
    protected ProcessInputReturn processInput(int hourOfDay, int minute, int second, long nativeObjectReference) {
        return Fields.moment(this, new GregorianCalendar(1970, 0, 1, hourOfDay, minute, second), Fields.TIME);
    }

    @Implementation
    protected ProcessInputReturn processInputSpecialValue(long nativeObjectReference) {
        return Fields.special(this);
    }

    @Implementation
    protected String timeButtonText(long nativeObjectReference) {
        return Fields.optional(json, "title");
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
