/*
 * Reads a decimal display widget's number from native code by calling the private native getValue
 * between beginNativeMethodCall and endNativeMethodCall in try/finally.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Represents the interoperability layer of a decimal display widget
 */
public class DecimalDisplayWidgetInterop extends WidgetInterop<WidgetView> implements DecimalDisplayWidgetModelController
{

    /** The constructor */
    protected DecimalDisplayWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass)
    {
        super(screen, widgetClass);
    }

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DecimalDisplayWidgetModelController#getValue()
     */
    public double getValue()
    {
        try
        {
            beginNativeMethodCall();

            // The value crosses the native boundary as a double, so it carries binary
            // floating-point rounding; for example, 0.1 is not stored exactly.
            return getValue(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native double getValue(long nativeRef);
}
