/*
 * Editable location adapter: initialize is abstract, and the AgentryLocation valueChanged hook is
 * empty until a subclass overrides it.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.LocationEditModel;
import com.sap.mobile.platform.core.openui.AgentryLocation;

public abstract class LocationEditAdapter extends FieldAdapter {
    public abstract void initialize(LocationEditModel model, Context context);

    public void valueChanged(AgentryLocation value) {
    }
}
