/*
 * Abstract adapter for a string display model; new String values reach an empty valueChanged hook.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.StringDisplayModel;

public abstract class StringDisplayAdapter extends FieldAdapter {
    public abstract void initialize(StringDisplayModel model, Context context);

    public void valueChanged(String value) {
    }
}
