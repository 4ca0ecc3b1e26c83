/*
 * Editable integer adapter: initialize is abstract, and the int valueChanged hook does nothing by
 * default.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.IntegerEditModel;

public abstract class IntegerEditAdapter extends FieldAdapter {
    public abstract void initialize(IntegerEditModel model, Context context);

    public void valueChanged(int value) {
    }
}
