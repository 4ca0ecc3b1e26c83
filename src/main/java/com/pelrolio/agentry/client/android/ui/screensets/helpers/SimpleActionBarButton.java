/*
 * A fixed action-bar entry built from a title, icon and `Runnable`. `execute` runs the `Runnable`
 * when one was given. Sub-entries are never held: `addMenuEntry` ignores its argument and
 * `getSubEntries` returns null. Unlike the model-backed button it starts enabled.
 */
package com.pelrolio.agentry.client.android.ui.screensets.helpers;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class SimpleActionBarButton implements IActionBarButton {

    String _text;
    Drawable _icon;
    Runnable _onClickListener;
    
    boolean _enabled = true;
    OnEnabledListener _onEnabledListener;
    
    public SimpleActionBarButton(String title, Drawable icon, Runnable onClickListener) {
        _text = title;
        _icon = icon;
        _onClickListener = onClickListener;
    }
    
    public void addMenuEntry(IActionBarButton btn) {
    }

    public void execute() {
        if (_onClickListener != null)
            _onClickListener.run();
    }

    public Drawable getIcon() {
        return _icon;
    }

    public ArrayList<IActionBarButton> getSubEntries() {
        return null;
    }

    public String getText() {
        return _text;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setOnEnabledListener(OnEnabledListener listener) {
        _onEnabledListener = listener;
    }
    
    /**
     * Every call, even one that repeats the current value, is reported to the registered listener.
     */
    public void setEnabled(boolean enabled) {
        _enabled = enabled;
        if (_onEnabledListener != null)
            _onEnabledListener.onEnabled(this, _enabled);
    }
}
