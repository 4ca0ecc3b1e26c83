/*
 * Abstract adapter for a date display model; the value arrives as a GregorianCalendar through an
 * empty valueChanged hook.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.DateDisplayModel;

import java.util.GregorianCalendar;

public abstract class DateDisplayAdapter extends FieldAdapter {
    public abstract void initialize(DateDisplayModel model, Context context);

    public void valueChanged(GregorianCalendar value) {
    }
}
