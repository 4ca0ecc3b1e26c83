package com.pelrolio.standin;

import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.ServerSelectionInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's server selection screen (ServerSelectionInterop's natives): texts from
 * the module file; a non-empty URL is taken, and OK then opens login.
 */
@Implements(ServerSelectionInterop.class)
public class ShadowServerSelectionInterop extends ShadowInputInterop {

    private String url = "";

    private static String text(String key) {
        return StandInCore.module().serverSelection.text(key);
    }

    @Implementation
    protected String getOKButtonText(long nativeObjectReference) {
        return text("ok");
    }

    @Implementation
    protected String getCancelButtonText(long nativeObjectReference) {
        return text("cancel");
    }

    @Implementation
    protected String getURLLabel(long nativeObjectReference) {
        return text("urlLabel");
    }

    @Implementation
    protected String getURLHint(long nativeObjectReference) {
        return text("urlHint");
    }

    @Implementation
    protected String getDialogCaption(long nativeObjectReference) {
        return text("caption");
    }

    @Implementation
    protected void setURL(long nativeObjectReference, String url) {
        this.url = url == null ? "" : url.trim();
    }

    @Override
    protected boolean accept() {
        errorCaption = text("errorCaption");
        errorMessage = text("errorMessage");
        return !url.isEmpty();
    }

    @Override
    protected void complete(ScreenResult result) {
        if (result == ScreenResult.UI_OK) {
            StandInCore.serverChosen(url);
        } else {
            StandInCore.cancelled();
        }
    }
}
