/*
 * Abstract adapter for a location display model; subclasses implement initialize and may override
 * valueChanged, which receives an AgentryLocation and does nothing here.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.LocationDisplayModel;
import com.sap.mobile.platform.core.openui.AgentryLocation;

public abstract class LocationDisplayAdapter extends FieldAdapter {
    public abstract void initialize(LocationDisplayModel model, Context context);

    public void valueChanged(AgentryLocation value) {
    }
}
