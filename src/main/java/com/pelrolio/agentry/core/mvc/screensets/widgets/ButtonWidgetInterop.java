/*
 * Gives Java access to a button widget's type, text, image and selected state, and runs its
 * action, by forwarding each call to native code. Every public method follows one pattern:
 * beginNativeMethodCall, then a private native method given getNativeObjectReference(), then
 * endNativeMethodCall in a finally block. No fields are declared here, so each getter asks the
 * native side again on every call.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ButtonType;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Represents the button widget interoperability layer
 *
 */
public class ButtonWidgetInterop extends WidgetInterop<WidgetView> implements ButtonWidgetModelController
{

    /**
     * The constructor is package-private, so only classes in this package can create a button
     * interop.
     */
    ButtonWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass)
    {
        super(screen, widgetClass);
    }
    
    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.ButtonWidgetModelController#getButtonType()
     */
    public ButtonType getButtonType()
    {
        try
        {
            beginNativeMethodCall();
            // The native reference is fetched after the begin call and inside the try, so an
            // exception from it still reaches endNativeMethodCall.
            return getButtonType(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native ButtonType getButtonType(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.ButtonWidgetModelController#getButtonText
     */
    public String getButtonText()
    {
        try
        {
            beginNativeMethodCall();
            return getButtonText(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native String getButtonText(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.ButtonWidgetModelController#getButtonImage
     */
    public AgentryImage getButtonImage()
    {
        try
        {
            beginNativeMethodCall();
            return getButtonImage(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native AgentryImage getButtonImage(long nativeRef);
    
    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.ButtonWidgetModelController#isSelected
     */
    public boolean isSelected()
    {
        try
        {
            beginNativeMethodCall();
            // This delegates to a native method named selected, not isSelected. Native methods are
            // bound by name and signature, so renaming one needs a matching change on the native
            // side.
            return selected(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native boolean selected(long nativeRef);
    
    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.ButtonWidgetModelController#processInput()
     */
    public ProcessInputReturn processInput()
    {
        try
        {
            beginNativeMethodCall();
            // Unlike the edit widgets' processInput overloads, this one takes no input value; only
            // the native reference is passed.
            return processInput(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }
 
    private native ProcessInputReturn processInput(long nativeRef);
    
    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.ButtonWidgetModelController#supportsAction()
     */
    public boolean supportsAction()
    {
        try
        {
            beginNativeMethodCall();
            return supportsAction(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }
    
    private native boolean supportsAction(long nativeRef);

}
