/*
 * Abstract adapter for a decimal display model, passing new values as a double to an empty
 * valueChanged hook.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.DecimalDisplayModel;

public abstract class DecimalDisplayAdapter extends FieldAdapter {
    public abstract void initialize(DecimalDisplayModel model, Context context);

    public void valueChanged(double value) {
    }
}
