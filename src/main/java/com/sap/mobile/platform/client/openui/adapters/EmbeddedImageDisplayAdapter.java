/*
 * Abstract adapter for an embedded image display model; subclasses implement initialize, and the
 * image and selection hooks take no arguments and do nothing here.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.EmbeddedImageDisplayModel;

public abstract class EmbeddedImageDisplayAdapter extends FieldAdapter {
    public abstract void initialize(EmbeddedImageDisplayModel model, Context context);

    public void imageChanged() {
    }

    public void imageSelectionChanged() {
    }
}
