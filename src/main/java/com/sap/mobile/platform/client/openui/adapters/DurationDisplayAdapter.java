/*
 * Abstract adapter for a duration display model with two empty hooks: one takes an int value, the
 * other a fractional-hour double.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.DurationDisplayModel;

public abstract class DurationDisplayAdapter extends FieldAdapter {
    public abstract void initialize(DurationDisplayModel model, Context context);

    public void valueChanged(int value) {
    }

    public void fractionalHourValueChanged(double value) {
    }
}
