/*
 * Abstract adapter for a label display model; new String values arrive through an empty
 * valueChanged hook.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.LabelDisplayModel;

public abstract class LabelDisplayAdapter extends FieldAdapter {
    public abstract void initialize(LabelDisplayModel model, Context context);

    public void valueChanged(String value) {
    }
}
