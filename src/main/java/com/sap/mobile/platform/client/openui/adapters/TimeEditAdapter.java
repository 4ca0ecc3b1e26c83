/*
 * Editable time adapter: initialize is abstract, and valueChanged receives a GregorianCalendar and
 * does nothing unless a subclass overrides it.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.TimeEditModel;

import java.util.GregorianCalendar;

public abstract class TimeEditAdapter extends FieldAdapter {
    public abstract void initialize(TimeEditModel model, Context context);

    public void valueChanged(GregorianCalendar value) {
    }
}
