package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.TileEditWidgetInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's tile edit widgets (TileEditWidgetInterop's natives): the tile's
 * transaction is open from the start ("transaction", default true) until Finish or Cancel ends it;
 * button texts "finish" and "cancel"; "hideButtons" hides them.
 */
@Implements(TileEditWidgetInterop.class)
public class ShadowTileEditWidgetInterop extends ShadowTileDisplayWidgetInterop {

    private boolean transaction = json.optBoolean("transaction", true);

    @Implementation
    protected boolean isTransactionActive(long nativeObjectReference) {
        return transaction;
    }

    @Implementation
    protected boolean finishTransaction(long nativeObjectReference) {
        return endTransaction("finished");
    }

    @Implementation
    protected boolean cancelTransaction(long nativeObjectReference) {
        return endTransaction("cancelled");
    }

    private boolean endTransaction(String how) {
        transaction = false;
        StandInCore.log("tile transaction " + how);
        real.update();
        return true;
    }

    @Implementation
    protected boolean hideOKCancelButtons(long nativeObjectReference) {
        return json.optBoolean("hideButtons", false);
    }

    @Implementation
    protected String finishButtonText(long nativeObjectReference) {
        return json.optString("finish", "");
    }

    @Implementation
    protected String cancelButtonText(long nativeObjectReference) {
        return json.optString("cancel", "");
    }
}
