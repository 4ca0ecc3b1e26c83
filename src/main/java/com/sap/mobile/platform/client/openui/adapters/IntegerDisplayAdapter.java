/*
 * Abstract adapter for an integer display model; new int values go to an empty valueChanged hook.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.IntegerDisplayModel;

public abstract class IntegerDisplayAdapter extends FieldAdapter {
    public abstract void initialize(IntegerDisplayModel model, Context context);

    public void valueChanged(int value) {
    }
}
