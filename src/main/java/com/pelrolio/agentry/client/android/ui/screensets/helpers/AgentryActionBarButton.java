/*
 * Wraps a button model from its model controller as an action-bar entry. The text comes from the
 * caption, `setupImage` builds the icon from the button image, sub-entries collect in a list, and
 * enabled changes go to one registered listener. `execute` runs the button action, but when that
 * listener is a `BaseScreenSetActivity` it first asks the activity whether button presses are
 * enabled. `getIcon` returns null until `setupImage` has found an image.
 */
package com.pelrolio.agentry.client.android.ui.screensets.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.helpers.AgentryImageDrawable;
import com.pelrolio.agentry.client.android.ui.screensets.BaseScreenSetActivity;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.ButtonImage;
import com.pelrolio.agentry.client.android.ui.utils.BitmapHelper;
import com.pelrolio.agentry.core.mvc.screensets.AgentryButton;
import com.pelrolio.agentry.core.mvc.screensets.AgentryButtonModelController;
import com.pelrolio.agentry.core.mvc.screensets.AgentryButtonView;

import java.util.ArrayList;

public class AgentryActionBarButton extends AgentryButton implements AgentryButtonView, IActionBarButton {
    public enum ImageType {
        MultiStateImage, NormalImage
    };
    
    Drawable _icon;
    
    /**
     * Created lazily by the first `addMenuEntry`, so `getSubEntries` returns null for a button
     * that never received an entry.
     */
    ArrayList<IActionBarButton> _menuEntries;
    OnEnabledListener _onEnabledListener;
    /**
     * Defaults to false, so the button reports disabled until `setEnabled(true)` is called.
     */
    boolean _enabled;

    public AgentryActionBarButton(AgentryButtonModelController interop) {
        super(interop);
    }
    
    public void addMenuEntry(IActionBarButton btn) {
        if (_menuEntries == null) {
            _menuEntries = new ArrayList<IActionBarButton>();
        }
        
        _menuEntries.add(btn);
    }

    public void execute() {
        // The enabled listener doubles as a gate: an activity listener can block the action, while
        // any other listener, or none, lets it run unconditionally.
        if (_onEnabledListener instanceof BaseScreenSetActivity) {
            if (((BaseScreenSetActivity)_onEnabledListener).isButtonPressesEnabled()) executeButtonAction();
        }
        else {
            executeButtonAction();
        }
    }

    
    public Drawable getIcon() {
        return _icon;
    }

    
    public ArrayList<IActionBarButton> getSubEntries() {
        return _menuEntries;
    }

    
    public String getText() {
        return getCaption();
    }
    public AgentryButtonModelController getMC() {
        return _modelController;
    }

    
    public boolean isEnabled() {
        return _enabled;
    }

    
    /**
     * The listener is told on every call, even when the value has not changed.
     */
    public void setEnabled(boolean enabled) {
        _enabled = enabled;
        if (_onEnabledListener != null)
            _onEnabledListener.onEnabled(this, _enabled);
    }

    
    public void setOnEnabledListener(OnEnabledListener listener) {
        _onEnabledListener = listener;
    }
    
    public void setupImage(Context context, ImageType type) {
        AgentryImage aimage = getButtonImage();
        if (aimage != null) {
            // `MultiStateImage` builds an action-button `ButtonImage` drawable. `NormalImage`
            // scales the bitmap to the `menu_image_height` dimension and wraps it as a drawable.
            if (type == ImageType.MultiStateImage) {
                ButtonImage buttonImage = new ButtonImage(context, aimage, ButtonImage.ButtonTypeForImages.actionButton);
                _icon = buttonImage.getDrawable();
            }
            else {
                Bitmap bitmap = AgentryImageDrawable.getBitmapForAgentryImage(aimage);
                Bitmap newBitmap = BitmapHelper.getScaledBitmapByResId(context.getResources(), bitmap, R.dimen.menu_image_height);
                _icon = BitmapHelper.getDrawable(context.getResources(), newBitmap);
                // The unscaled source bitmap is recycled only after the drawable has been built
                // from the scaled one.
                bitmap.recycle();
            }
        }
    }
}
