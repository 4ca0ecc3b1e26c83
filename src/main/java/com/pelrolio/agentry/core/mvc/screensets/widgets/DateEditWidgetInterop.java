/*
 * Connects a date edit widget to native code. It sends a picked date or the special value, and
 * reads back the stored date and the text for the date button. Each public method calls its
 * private native counterpart between beginNativeMethodCall and endNativeMethodCall in try/finally,
 * and passes the native object reference last.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Represents the interoperability layer of a date edit widget
 */
public class DateEditWidgetInterop extends WidgetInterop<WidgetView> implements DateEditWidgetModelController 
{

    /**
     * The constructor is package-private, so only classes in this package can create this interop.
     */
    DateEditWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass)
    {
        super(screen, widgetClass);
    }
    
    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DateEditWidgetModelController#processInput(java.util.GregorianCalendar)
     */
    public ProcessInputReturn processInput(GregorianCalendar date)
    {
        try 
        {
            // Only the calendar's year, month and day are sent; its hour, minute and second are
            // dropped. A calendar for the 9th of March reads MONTH as 2 and is sent as year, 3, 9.
            // A null date throws NullPointerException inside the try, so endNativeMethodCall still
            // runs.
            beginNativeMethodCall();
            // Months are passed 1-based to the native side
            return processInput(
                    date.get(Calendar.YEAR),
                    date.get(Calendar.MONTH) + 1,
                    date.get(Calendar.DAY_OF_MONTH),
                    getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }
    
    private native ProcessInputReturn processInput(int year, int month, int dayOfMonth, long nativeRef);
    
    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DateEditWidgetModelController#processInputSpecialValue()
     */
    public ProcessInputReturn processInputSpecialValue()
    {
        try 
        {
            beginNativeMethodCall();
            // No value is chosen on the Java side; only the native reference is passed.
            return processInputSpecialValue(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native ProcessInputReturn processInputSpecialValue(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DateDisplayWidgetModelController#getDate()
     */
    public GregorianCalendar getDate()
    {
        try
        {
            beginNativeMethodCall();
            return getDate(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native GregorianCalendar getDate(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DateEditWidgetModelController#dateButtonText()
     */
    public String dateButtonText()
    {
        try
        {
            beginNativeMethodCall();
            return dateButtonText(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native String dateButtonText(long nativeRef);
}
