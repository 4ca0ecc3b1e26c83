/*
 * Contract shared by model-backed and fixed action-bar entries, covering text, icon, sub-entries,
 * execution and enabled notification.
 */
package com.pelrolio.agentry.client.android.ui.screensets.helpers;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public interface IActionBarButton {
    void addMenuEntry(IActionBarButton btn);
    void execute();
    Drawable getIcon();
    ArrayList<IActionBarButton> getSubEntries();
    String getText();
    boolean isEnabled();
    void setOnEnabledListener(OnEnabledListener listener);

}
