/*
 * Abstract adapter for a collection display model; subclasses implement initialize and may
 * override the per-row hooks, each taking an int row, and allItemsChanged, which takes none; all
 * are empty here.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Context;

import com.sap.mobile.platform.client.openui.models.CollectionDisplayModel;

public abstract class CollectionDisplayAdapter extends FieldAdapter {
    public abstract void initialize(CollectionDisplayModel model, Context context);

    public void itemSelected(int row) {
    }

    public void itemAdded(int row) {
    }

    public void itemRemoved(int row) {
    }

    public void itemChanged(int row) {
    }

    public void allItemsChanged() {
    }
}
