/*
 * Reads a duration display widget from native code: its display format and its value, either as an
 * int or as a double. Each public method calls a private native method of the same name between
 * beginNativeMethodCall and endNativeMethodCall in try/finally, and passes the widget's native
 * object reference.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.DurationDisplayFormat;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Represents the interoperability layer of a duration display widget
 */
public class DurationDisplayWidgetInterop extends WidgetInterop<WidgetView> implements DurationDisplayWidgetModelController 
{

    /** The constructor */
    protected DurationDisplayWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass)
    {
        super(screen, widgetClass);
    }

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationDisplayWidgetModelController#getDurationDisplayFormat()
     */
    public DurationDisplayFormat getDurationDisplayFormat()
    {
        try
        {
            beginNativeMethodCall();
            // The format is only returned here; nothing in this class uses it to format the value.
            return getDurationDisplayFormat(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native DurationDisplayFormat getDurationDisplayFormat(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationDisplayWidgetModelController#getValue()
     */
    public int getValue()
    {
        try
        {
            beginNativeMethodCall();
            // getValue and getValueAsDouble are separate native reads. Neither is converted from
            // the other in Java, so the int is not rounded from the double here.
            return getValue(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native int getValue(long nativeRef);
    
    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationDisplayWidgetModelController#getValueAsDouble()
     */
    public double getValueAsDouble()
    {
        try
        {
            beginNativeMethodCall();
            return getValueAsDouble(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native double getValueAsDouble(long nativeRef);
}
