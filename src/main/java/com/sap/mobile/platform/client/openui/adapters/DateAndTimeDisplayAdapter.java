/*
 * Abstract adapter for a date-and-time display model; subclasses implement initialize, and
 * valueChanged receives a GregorianCalendar but does nothing by default.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.DateAndTimeDisplayModel;

import java.util.GregorianCalendar;

public abstract class DateAndTimeDisplayAdapter extends FieldAdapter {
    public abstract void initialize(DateAndTimeDisplayModel model, Context context);

    public void valueChanged(GregorianCalendar value) {
    }
}
