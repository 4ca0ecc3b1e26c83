/*
 * Abstract adapter for an external data display model; new values arrive as a String through an
 * empty hook.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.ExternalDataDisplayModel;

public abstract class ExternalDataDisplayAdapter extends FieldAdapter {
    public abstract void initialize(ExternalDataDisplayModel model, Context context);

    public void valueChanged(String value) {
    }
}
