/*
 * Abstract adapter for a button display model; subclasses implement initialize, while the image
 * and selected-state callbacks default to no-ops.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.ButtonDisplayModel;
import com.sap.mobile.platform.core.openui.AgentryImage;

public abstract class ButtonDisplayAdapter extends FieldAdapter {
    public abstract void initialize(ButtonDisplayModel model, Context context);

    public void buttonImageChanged(AgentryImage newImage) {
    }

    public void selectedStateChanged(boolean selected) {
    }
}
