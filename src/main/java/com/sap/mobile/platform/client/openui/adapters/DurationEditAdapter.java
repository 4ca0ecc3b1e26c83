/*
 * Editable duration adapter: besides the abstract initialize, it offers no-op hooks for an int
 * value and a double fractional-hour value.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.DurationEditModel;

public abstract class DurationEditAdapter extends FieldAdapter {
    public abstract void initialize(DurationEditModel model, Context context);

    public void valueChanged(int value) {
    }

    public void fractionalHourValueChanged(double value) {
    }
}
