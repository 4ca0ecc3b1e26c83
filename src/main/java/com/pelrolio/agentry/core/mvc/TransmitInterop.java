/*
 * Connects a transmit dialog's UI to a native model, acting as the model controller the UI queries
 * and as the view the native side notifies. createUI asks the client UI manager singleton to build
 * the UI. Each model-controller method brackets one private native call with beginNativeMethodCall
 * and endNativeMethodCall in a try/finally, passing the native object reference. The view
 * callbacks forward to the inherited _view field, which must be set before they are called. When
 * the managed object is destroyed, the UI manager is told this controller is no longer valid.
 */
package com.pelrolio.agentry.core.mvc;

import com.pelrolio.agentry.core.ClientUIManagerInterop;

public class TransmitInterop extends InputInterop<TransmitView> implements TransmitModelController, TransmitView
{
    // ------------------------------------------------------------------------
    // MvcController methods
    // ------------------------------------------------------------------------
    
    @Override
    public void createUI()
    {
        // Checked only when assertions are enabled. A non-null _view means the UI was already
        // created, so a second call would build a duplicate.
        assert _view == null : "Attempted to create activity twice";
        
        // The manager receives this object, which serves as both the TransmitModelController and
        // the TransmitView.
        ClientUIManagerInterop.getInstance().createTransmitUI(this);
    }
    
    // ------------------------------------------------------------------------
    // TransmitModelController methods
    // ------------------------------------------------------------------------
    
    @Override
    public int configCount()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return configCount(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String configKeyAtPosition(int position)
    {
        try 
        { 
            beginNativeMethodCall(); 
            // The native overload takes the position before the reference, as its declaration
            // below requires.
            return configKeyAtPosition(position, getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String configValueAtPosition(int position)
    {
        try 
        { 
            beginNativeMethodCall(); 
            return configValueAtPosition(position, getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String pleaseSelectConfigText()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return pleaseSelectConfigText(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String transmitConfigToUse()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return transmitConfigToUse(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public boolean transmitConfigToUse(String transmitConfig)
    {
        try 
        { 
            beginNativeMethodCall(); 
            // This overload passes the config name and returns the native boolean result, while
            // the no-argument overload above only reads from the native side.
            return transmitConfigToUse(transmitConfig, getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public boolean startTransmit()
    {
        try 
        { 
            beginNativeMethodCall(); 
            // The native boolean is returned unchanged, and no Java-side state is updated here.
            return startTransmit(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public boolean cancelTransmit()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return cancelTransmit(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public boolean canStartTransmit()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return canStartTransmit(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public boolean canCancelTransmit()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return canCancelTransmit(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public boolean okButtonEnabled()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return okButtonEnabled(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public boolean canSelectOnlineOffline()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return canSelectOnlineOffline(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public boolean workOffline()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return workOffline(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public void workOffline(boolean offline)
    {
        try 
        { 
            beginNativeMethodCall(); 
            // Only forwards the flag. Nothing in Java caches it, so workOffline() asks the native
            // side again each time.
            workOffline(offline, getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String offlineButtonText()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return offlineButtonText(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String onlineButtonText()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return onlineButtonText(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String startButtonText()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return startButtonText(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String stopButtonText()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return stopButtonText(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String okButtonText()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return okButtonText(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String cancelButtonText()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return cancelButtonText(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    // ------------------------------------------------------------------------
    // TransmitView methods
    // ------------------------------------------------------------------------

    @Override
    public void updateTransmitStatus(String status)
    {
        // A null status is dropped instead of forwarded, so the view never receives null through
        // this method.
        if (status != null)
            _view.updateTransmitStatus(status);
    }
    
    @Override
    public void notifyTransmitStateChange()
    {
        // Unlike updateTransmitStatus, this has no null check, so _view must already be set
        // whenever the native side calls it.
        _view.notifyTransmitStateChange();
    }
    
    // ------------------------------------------------------------------------
    // AgentryManagedObject methods
    // ------------------------------------------------------------------------
    
    @Override
    protected void agentryManagedObjectDestroyed()
    {
        // Base-class teardown runs first, and only then is the UI manager told that this
        // controller has been invalidated.
        super.agentryManagedObjectDestroyed();
        
        ClientUIManagerInterop.getInstance().agentryModelControllerInvalidated(this);
    }
    
    /**
     * Gets the maximum length of the transmit status text.
     */
    @Override
    public int getStatusTextMaxLen()
    {
        try 
        { 
            beginNativeMethodCall(); 
            // The interface name differs from the native one, so getStatusTextMaxLen maps to
            // statusTextMaxLen.
            return statusTextMaxLen(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }

    // ------------------------------------------------------------------------
    // Native methods
    // ------------------------------------------------------------------------
    
    private native int      configCount(long nativeObjectReference);
    /**
     * Where a native method here takes an extra argument, the argument comes before the reference,
     * the reverse of the server-selection natives.
     */
    private native String   configKeyAtPosition(int position, long nativeObjectReference);
    private native String   configValueAtPosition(int position, long nativeObjectReference);
    private native String   pleaseSelectConfigText(long nativeObjectReference);
    private native String   transmitConfigToUse(long nativeObjectReference);
    private native boolean transmitConfigToUse(String transmitConfig, long nativeObjectReference);
    private native boolean startTransmit(long nativeObjectReference);
    private native boolean cancelTransmit(long nativeObjectReference);
    private native boolean canStartTransmit(long nativeObjectReference);
    private native boolean canCancelTransmit(long nativeObjectReference);
    private native boolean okButtonEnabled(long nativeObjectReference);
    private native boolean canSelectOnlineOffline(long nativeObjectReference);
    private native boolean workOffline(long nativeObjectReference);
    private native void workOffline(boolean offline, long nativeObjectReference);
    private native String offlineButtonText(long nativeObjectReference);
    private native String onlineButtonText(long nativeObjectReference);
    private native String startButtonText(long nativeObjectReference);
    private native String stopButtonText(long nativeObjectReference);
    private native String okButtonText(long nativeObjectReference);
    private native String cancelButtonText(long nativeObjectReference);

    private native String autoConnectionText(long nativeObjectReference);
    private native String connectionLabelText(long nativeObjectReference);
    private native String closeButtonText(long nativeObjectReference);
    private native String dialogCaptionStyle1(long nativeObjectReference);
    private native String dialogCaptionStyle2(long nativeObjectReference);

    private native boolean canShowConnection(long nativeObjectReference);
    private native boolean canShowOnlineOffline(long nativeObjectReference);
    private native boolean canShowTransmitDialog(long nativeObjectReference);
    private native boolean canSelectConnection(long nativeObjectReference);
    private native boolean canCloseTransmitDialog(long nativeObjectReference);
    private native boolean useConnection(long nativeObjectReference);

    private native String onlineOfflineButtonText(long nativeObjectReference);
    private native String useOfflineButtonText(long nativeObjectReference);
    
    /**
     * Backs getStatusTextMaxLen.
     */
    private native int statusTextMaxLen(long nativeObjectReference);
}
