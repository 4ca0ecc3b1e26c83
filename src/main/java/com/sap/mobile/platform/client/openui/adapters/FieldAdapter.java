/*
 * Base for the typed field adapters: only getView is abstract, and every other method is a hook
 * with a fixed default, so a subclass overrides just what it supports.
 */
package com.sap.mobile.platform.client.openui.adapters;

import android.content.Intent;
import android.view.View;

import com.sap.mobile.platform.core.openui.AutosizeBehavior;

public abstract class FieldAdapter {

    /**
     * Lets a caller ask whether a touch lies on the top or bottom edge; nothing in this class
     * implements it.
     */
    public interface TouchQueryHandler {
        boolean isOnBottomEdge();

        boolean isOnTopEdge();
    }

    public abstract View getView();

    public boolean isAgentryDisplayingLabel() {
        return false;
    }

    /**
     * Defaults to true, unlike the label query above, which defaults to false.
     */
    public boolean isAgentryDisplayingValidationFailure() {
        return true;
    }

    public void setValid(boolean isValid, String validationMessage) {
    }

    public void setEnabled(boolean isEnabled) {
    }

    public void setVisible(boolean isVisible) {
    }

    public void setHyperlinkEnabled(boolean isHyperlinkEnabled) {
    }

    public void updateLabel(String newLabel) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public int getContentHeightForAutosizing(int width) {
        // Ignores the width and returns 0 unless overridden.
        return 0;
    }

    public AutosizeBehavior getAutosizeBehavior() {
        return AutosizeBehavior.Autosize_None;
    }

    public String getExtensionString(String extKey) {
        // Returns null for any key unless overridden.
        return null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityEnding() {
    }
}
