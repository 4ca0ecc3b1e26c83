/*
 * Editable external data adapter: initialize is abstract, and valueChanged receives a String and
 * does nothing by default.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.ExternalDataEditModel;

public abstract class ExternalDataEditAdapter extends FieldAdapter {
    public abstract void initialize(ExternalDataEditModel model, Context context);

    public void valueChanged(String value) {
    }
}
