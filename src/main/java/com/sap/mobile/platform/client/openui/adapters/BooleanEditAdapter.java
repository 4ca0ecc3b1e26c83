/*
 * Editable counterpart of the boolean display adapter: initialize is abstract, and valueChanged is
 * an empty hook to override.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.BooleanEditModel;

public abstract class BooleanEditAdapter extends FieldAdapter {
    public abstract void initialize(BooleanEditModel model, Context context);

    public void valueChanged(boolean value) {
    }
}
