/*
 * Editable decimal adapter: initialize is abstract, and valueChanged takes a double and does
 * nothing by default.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.DecimalEditModel;

public abstract class DecimalEditAdapter extends FieldAdapter {
    public abstract void initialize(DecimalEditModel model, Context context);

    public void valueChanged(double value) {
    }
}
