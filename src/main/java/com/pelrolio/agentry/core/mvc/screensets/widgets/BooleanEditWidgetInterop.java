/*
 * Connects a boolean edit widget to native code: processInput sends a new state and value reads
 * the current state back. Each public method calls its private native counterpart between
 * beginNativeMethodCall and endNativeMethodCall in try/finally, and passes the native object
 * reference as the last argument.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Represents the interoperability layer of a boolean edit widget
 */
public class BooleanEditWidgetInterop extends WidgetInterop<WidgetView> implements BooleanEditWidgetModelController 
{

    /** The constructor */
    protected BooleanEditWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass)
    {
        super(screen, widgetClass);
    }

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.BooleanEditWidgetModelController#processInput(boolean)
     */
    public ProcessInputReturn processInput(boolean boolState)
    {
        try
        {
            beginNativeMethodCall();

            // The boolean is forwarded unchanged, and the native side's ProcessInputReturn goes
            // straight back to the caller.
            return processInput(boolState, getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native ProcessInputReturn processInput(boolean boolState, long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.BooleanDisplayWidgetModelController#value()
     */
    public boolean value()
    {
        try
        {
            beginNativeMethodCall();

            return value(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    /**
     * This shares its name with the public value(); only the extra long parameter tells the two
     * overloads apart.
     */
    private native boolean value(long nativeRef);
}
