/*
 * Reads a date display widget's date from native code by calling the private native getDate
 * between beginNativeMethodCall and endNativeMethodCall in try/finally.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

import java.util.GregorianCalendar;

/**
 * Represents the interoperability layer of a date display widget
 */
public class DateDisplayWidgetInterop extends WidgetInterop<WidgetView> implements DateDisplayWidgetModelController 
{

    /** The constructor */
    protected DateDisplayWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass)
    {
        super(screen, widgetClass);
    }

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DateDisplayWidgetModelController#getDate()
     */
    public GregorianCalendar getDate()
    {
        try
        {
            beginNativeMethodCall();
            // The calendar is produced by native code and returned without any Java-side
            // conversion, unlike the split-field path that DateEditWidgetInterop uses for input.
            return getDate(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native GregorianCalendar getDate(long nativeRef);
}
