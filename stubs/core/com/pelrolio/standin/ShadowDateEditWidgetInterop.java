/*
 * processInput subtracts one from the core's 1-based month before building the GregorianCalendar;
 * the other natives hand their work to Fields.
 */
package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.DateEditWidgetInterop;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Stand-in for the core's date fields (DateEditWidgetInterop's natives): the date (MM/dd/yyyy; none:
 * the core's empty date, 1/1/1) within "min" .. "max"; "title" heads the date slider.
 */
@Implements(DateEditWidgetInterop.class)
public class ShadowDateEditWidgetInterop extends ShadowWidgetInterop {

    @Implementation
    protected GregorianCalendar getDate(long nativeRef) {
        GregorianCalendar date = Fields.calendar(text(), Fields.DATE);
        return date != null ? date : new GregorianCalendar(1, Calendar.JANUARY, 1);
    }

    @Implementation
    protected ProcessInputReturn processInput(int year, int month, int dayOfMonth, long nativeRef) {
        return Fields.moment(this, new GregorianCalendar(year, month - 1, dayOfMonth), Fields.DATE);
    }

    @Implementation
    protected ProcessInputReturn processInputSpecialValue(long nativeRef) {
        return Fields.special(this);
    }

    @Implementation
    protected String dateButtonText(long nativeRef) {
        return Fields.optional(json, "title");
    }
}
