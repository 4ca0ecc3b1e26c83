/*
 * Shared base for detail-screen interop objects. It serves as the model controller a screen UI
 * queries and as a view facade that forwards to the real UI held in _screen. Model-controller
 * methods each bracket one native call between beginNativeMethodCall and endNativeMethodCall. View
 * methods such as addWidget, createButton and setFocusOnWidget pass straight to _screen without a
 * null check, so a subclass must assign _screen first, as ListTileDetailScreenInterop does in its
 * constructor.
 */
package com.pelrolio.agentry.core.mvc.screensets;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetView;
import com.pelrolio.agentry.internal.AgentryManagedObject;

public class DetailScreenBaseInterop extends AgentryManagedObject implements DetailScreenView, DetailScreenModelController
{
    /**
     * The concrete UI, assigned by subclasses and read by every view pass-through method here.
     */
    protected DetailScreenView _screen;
    
    public DetailScreenModelController getModelController()
    {
        // Returns this object itself, since the class implements DetailScreenModelController.
        return this;
    }

    public DetailScreenView getUI()
    {
        return _screen;
    }
    
    // ------------------------------------------------------------------------
    // DetailScreenModelController methods
    // ------------------------------------------------------------------------
    
    public String getCaption()
    {
    	// The result is held in a local and returned after the finally block, which has the same
    	// effect as returning inside the try.
    	String test;
        try 
        { 
            beginNativeMethodCall(); 
            test = getCaption(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
        return test;
    }
    
    public AgentryImage getImage()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return getImage(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    public AgentryImage getBackgroundImage()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return getBackgroundImage(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    public boolean backgroundImageObscuredByControls()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return backgroundImageObscuredByControls(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    public boolean isEnabled()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return isEnabled(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    // ------------------------------------------------------------------------
    // DetailScreenView methods
    // ------------------------------------------------------------------------

    public void addWidget(WidgetView widget)
    {
        // Forwards straight to the UI with no native call.
        _screen.addWidget(widget);
    }
    
    public AgentryButtonView createButton(final AgentryButtonModelController buttonMC) 
    {
        // AgentryButtonInterop calls this from its constructor, so _screen must be set before any
        // button is built.
        return _screen.createButton(buttonMC);
    }
    
    public void setFocusOnWidget(int id, DetailScreenModelController.WidgetFocusReason reason)
    {
        _screen.setFocusOnWidget(id, reason);
    }
    
    public int getID()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return getID(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    public boolean validateAndSetFields()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return validateAndSetFields(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
	public void screenElementCreationComplete() 
    {
		// Forwards to the UI with no native call.
		_screen.screenElementCreationComplete();
	}
    
    public void onVisibleLayoutSizeChanged(int width, int height)
    {
        try 
        { 
            beginNativeMethodCall();
            
            // Begin is called first, so the finally's end call always has a matching begin. If the
            // native object is no longer valid, the method returns without the native call, and
            // the finally still runs.
            if (!isNativeObjectValid())
                return;
            
            onVisibleLayoutSizeChanged(getNativeObjectReference(), width, height);
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }

    }
    
    public boolean allowRecordNavigation()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return allowRecordNavigation(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    public boolean recordNavigationNextEnabled()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return recordNavigationNextEnabled(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    public boolean recordNavigationPreviousEnabled()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return recordNavigationPreviousEnabled(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    public boolean recordNavigationNext()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return recordNavigationNext(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    public boolean recordNavigationPrevious()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return recordNavigationPrevious(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    public int getMinimumLayoutRowHeight()
    {
        // Answered by the UI, not by native code, so no native bracketing is needed.
        return _screen.getMinimumLayoutRowHeight();
    }
   
    public String getInternalName()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return getInternalName(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    public void uiRedraw()
    {
        try 
        { 
            beginNativeMethodCall(); 
            uiRedraw(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    public void tileDetailScreenPostActivate(boolean forceFocus)
    {
        try
        { 
            beginNativeMethodCall(); 
            // The public name differs from the native one, so tileDetailScreenPostActivate calls
            // postActivate with the same flag.
            postActivate(getNativeObjectReference(), forceFocus);
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    public boolean isLabelPositionTop()
    {
        try
        { 
            beginNativeMethodCall(); 
            return isLabelPositionTop(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    /**
     * Native counterparts, each taking the reference first. postActivate and
     * onVisibleLayoutSizeChanged add their extra arguments after the reference.
     */
    private native String       getCaption(long nativeObjectReference);
    private native AgentryImage getImage(long nativeObjectReference);
    private native boolean      backgroundImageObscuredByControls(long nativeObjectReference);
    private native boolean      isEnabled(long nativeObjectReference);
    private native AgentryImage getBackgroundImage(long nativeObjectReference);
    private native int          getID(long nativeObjectReference);
    private native boolean      validateAndSetFields(long nativeObjectReference);
    private native boolean      allowRecordNavigation(long nativeObjectReference);
    private native boolean      recordNavigationNextEnabled(long nativeObjectReference);
    private native boolean      recordNavigationPreviousEnabled(long nativeObjectReference);
    private native boolean      recordNavigationNext(long nativeObjectReference);
    private native boolean      recordNavigationPrevious(long nativeObjectReference);
    private native String       getInternalName(long nativeObjectReference);
    private native void         uiRedraw(long nativeObjectReference);
    private native void         postActivate(long nativeObjectReference, boolean forceFocus);
    private native boolean      isLabelPositionTop(long nativeObjectReference);
    private native void         onVisibleLayoutSizeChanged(long nativeObjectReference, int width, int height);
}
