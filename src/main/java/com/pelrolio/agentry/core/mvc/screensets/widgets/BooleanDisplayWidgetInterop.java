/*
 * Reads a boolean display widget's value from native code: value() calls a private native method
 * between beginNativeMethodCall and endNativeMethodCall and hands it the widget's native object
 * reference.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Represents the interoperability layer of a boolean display widget
 */
public class BooleanDisplayWidgetInterop extends WidgetInterop<WidgetView> implements BooleanDisplayWidgetModelController
{

    /** The constructor */
    protected BooleanDisplayWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass)
    {
        super(screen, widgetClass);
    }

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
            // This runs in finally, so every begin call is matched by an end call even when the
            // native call throws.
            endNativeMethodCall();
        }
    }

    private native boolean value(long nativeRef);

}
