/*
 * Abstract adapter for a time display model; the value arrives as a GregorianCalendar through an
 * empty valueChanged hook.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.TimeDisplayModel;

import java.util.GregorianCalendar;

public abstract class TimeDisplayAdapter extends FieldAdapter {
    public abstract void initialize(TimeDisplayModel model, Context context);

    public void valueChanged(GregorianCalendar value) {
    }
}
