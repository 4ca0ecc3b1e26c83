/*
 * Pairs a screen button with its native model. The constructor asks the owning detail screen to
 * create the button view and keeps it for later enable and disable updates. The getters fetch
 * caption, menu flags, enabled state, type and image from native code, each between
 * beginNativeMethodCall and endNativeMethodCall. setEnabled goes the other way, pushing state from
 * the model side to the view without touching native code.
 */
package com.pelrolio.agentry.core.mvc.screensets;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.internal.AgentryManagedObject;

public class AgentryButtonInterop extends AgentryManagedObject implements AgentryButtonModelController, AgentryButtonView
{
    /**
     * The view returned by the screen in the constructor; setEnabled forwards to it.
     */
    private AgentryButtonView _button;
    private boolean _enabled;

    // Creates the button view through the owning screen.
    public AgentryButtonInterop(DetailScreenBaseInterop screen)
    {
        // The screen passes this to its own UI's createButton, so the UI receives this object
        // before the constructor has finished. The screen's _screen must already be set.
        _button = screen.createButton(this);
    }

    @Override
    public String getCaption()
    {
        // Here begin is called before the try, so endNativeMethodCall runs only once begin has
        // returned. executeButtonAction below begins inside the try instead.
        beginNativeMethodCall();
        try 
        { 
            return getCaption(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public void setEnabled(boolean enabled)
    {
        // Only forwards to the view created in the constructor. There is no native call and no
        // local state change.
        _button.setEnabled(enabled);
    }
    
    @Override
    public boolean isOnButtonMenu()
    {
        beginNativeMethodCall();
        try 
        { 
            return isOnButtonMenu(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public boolean enabled()
    {
        beginNativeMethodCall();
        try 
        { 
            return enabled(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public boolean isPopupMenu()
    {
        beginNativeMethodCall();
        try 
        { 
            return isPopupMenu(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public AgentryButtonType getButtonType()
    {
        beginNativeMethodCall();
        try 
        { 
            return getButtonType(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public AgentryImage getButtonImage()
    {
        beginNativeMethodCall();
        try 
        { 
            return getButtonImage(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public void executeButtonAction()
    {
        // The begin call sits inside the try, so the finally's end call runs even if begin throws.
        try 
        { 
            beginNativeMethodCall(); 
            executeButtonAction(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    private native void         executeButtonAction(long nativeObjectReference);
    private native String       getCaption(long nativeObjectReference);
    private native boolean      isOnButtonMenu(long nativeObjectReference);
    private native boolean      enabled(long nativeObjectReference);
    private native boolean      isPopupMenu(long nativeObjectReference);
    private native AgentryButtonType getButtonType(long nativeObjectReference);
    private native AgentryImage getButtonImage(long nativeObjectReference);
}
