/*
 * Abstract adapter for a boolean display model: subclasses implement initialize, and the
 * valueChanged hook defaults to doing nothing.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.BooleanDisplayModel;

public abstract class BooleanDisplayAdapter extends FieldAdapter {
    public abstract void initialize(BooleanDisplayModel model, Context context);

    public void valueChanged(boolean value) {
    }
}
