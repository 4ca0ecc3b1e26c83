/*
 * Bridges a server-selection dialog to native code. createUI asks the shared
 * ClientUIManagerInterop instance to build the dialog and passes this object to it. Each getter
 * and setURL wraps one private native call between beginNativeMethodCall and endNativeMethodCall,
 * and passes the reference from getNativeObjectReference. Because the end call sits in finally, it
 * runs whether the native call returns or throws.
 */
package com.pelrolio.agentry.core.mvc;

import com.pelrolio.agentry.core.ClientUIManagerInterop;

public class ServerSelectionInterop extends InputInterop<ServerSelectionView> implements ServerSelectionModelController,
        ServerSelectionView
{
    @Override
    public void createUI()
    {
        // Hands UI creation to the manager singleton, passing this object, which implements both
        // the model-controller and view interfaces.
        ClientUIManagerInterop.getInstance().createServerSelectionUI(this);
    }

    @Override
    public String getOKButtonText()
    {
        try 
        { 
            beginNativeMethodCall(); 
            // This calls the private native overload with the long parameter, not this method
            // again.
            return getOKButtonText(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String getCancelButtonText()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return getCancelButtonText(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String getURLLabel()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return getURLLabel(getNativeObjectReference()); 
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String getURLHint()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return getURLHint(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    @Override
    public String getDialogCaption()
    {
        try 
        { 
            beginNativeMethodCall(); 
            return getDialogCaption(getNativeObjectReference());
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }

    @Override
    public void setURL(String url)
    {
        try 
        { 
            beginNativeMethodCall(); 
            // The url is handed to the native side unchanged, including null.
            setURL(getNativeObjectReference(), url);
        } 
        finally 
        { 
            endNativeMethodCall(); 
        }
    }
    
    /**
     * Native counterparts of the public methods; each takes the native object reference as its
     * first argument.
     */
    private native String  getOKButtonText(long nativeObjectReference);
    private native String  getCancelButtonText(long nativeObjectReference);
    private native String  getURLLabel(long nativeObjectReference);
    private native String  getURLHint(long nativeObjectReference);
    private native String  getDialogCaption(long nativeObjectReference);
    private native void    setURL(long nativeObjectReference, String url);
}
