/*
 * Connects a decimal edit widget to native code and extends NumericEditBaseWidgetInterop. Input
 * reaches native code as typed text (processInput), as a double (processDecimalInput) or as the
 * special value, and the current value and its minimum and maximum are read back. Each public
 * method calls its private native counterpart between beginNativeMethodCall and
 * endNativeMethodCall in try/finally.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Represents the interoperability layer of a decimal edit widget
 */
public class DecimalEditWidgetInterop extends NumericEditBaseWidgetInterop implements DecimalEditWidgetModelController
{

    /**
     * The constructor is package-private, so only classes in this package can create it.
     */
    DecimalEditWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass)
    {
        super(screen, widgetClass);
    }

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DecimalEditWidgetModelController#processInput(java.lang.String)
     */
    public ProcessInputReturn processInput(String inputText)
    {
        try
        {
            beginNativeMethodCall();

            // Unlike most methods in these widgets, the native reference goes first and the text
            // second, and the native signature must keep that order. The text is not parsed or
            // checked in Java.
            return processInput(getNativeObjectReference(), inputText);
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native ProcessInputReturn processInput(long nativeRef, String inputText);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DecimalEditWidgetModelController#processInputSpecialValue()
     */
    public ProcessInputReturn processInputSpecialValue()
    {
        try
        {
            beginNativeMethodCall();

            // Sends no value, only the native reference.
            return processInputSpecialValue(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native ProcessInputReturn processInputSpecialValue(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DecimalEditWidgetModelController#getValue()
     */
    public double getValue()
    {
        try
        {
            beginNativeMethodCall();

            return getValue(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native double getValue(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DecimalEditWidgetModelController#minValue()
     */
    public double minValue()
    {
        try
        {
            beginNativeMethodCall();

            // minValue and maxValue are plain reads; processDecimalInput does not compare its
            // argument against these bounds on the Java side.
            return minValue(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native double minValue(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DecimalEditWidgetModelController#maxValue()
     */
    public double maxValue()
    {
        try
        {
            beginNativeMethodCall();

            return maxValue(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native double maxValue(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DecimalEditWidgetModelController#processDecimalInput(double)
     */
    public ProcessInputReturn processDecimalInput(double decimalInput)
    {
        try
        {
            beginNativeMethodCall();

            // The native reference goes first here too, and the double is passed unchanged.
            return processDecimalInput(getNativeObjectReference(), decimalInput);
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native ProcessInputReturn processDecimalInput(long nativeRef, double decimalInput);
}
