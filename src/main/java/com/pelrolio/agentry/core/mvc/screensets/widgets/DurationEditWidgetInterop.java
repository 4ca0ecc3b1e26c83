/*
 * Connects a duration edit widget to native code. It sends input as an int, a double or the
 * special value, and reads back the current value, its int and double bounds, the display format,
 * the negate-button flag, the caption and the hour, minute and second texts. Each public method
 * calls a private native method of the same name between beginNativeMethodCall and
 * endNativeMethodCall in try/finally, and passes the native object reference as the last argument.
 * No fields are declared, so each getter asks native code on every call.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.DurationDisplayFormat;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Represents the interoperability layer of a duration edit widget
 */
public class DurationEditWidgetInterop extends WidgetInterop<WidgetView> implements DurationEditWidgetModelController 
{

    /**
     * The constructor is package-private, so it can only be created from within this package.
     */
    DurationEditWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass)
    {
        super(screen, widgetClass);
    }
    
    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController#processInput(int)
     */
    public ProcessInputReturn processInput(int value)
    {
        try 
        {
            beginNativeMethodCall();
            // The int is forwarded as is, with no Java-side check against getNumberMinValue or
            // getNumberMaxValue.
            return processInput(value, getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }
    
    /**
     * Native methods are bound by name and signature, so changing a parameter list here needs a
     * matching change in native code.
     */
    private native ProcessInputReturn processInput(int value, long nativeRef);
    
    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController#processDecimalInput(double)
     */
    public ProcessInputReturn processDecimalInput(double value)
    {
        try 
        {
            beginNativeMethodCall();
            // The double variant is its own native entry point, not a conversion to processInput,
            // so a value such as 1.5 reaches native code with its fraction intact.
            return processDecimalInput(value, getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }
    
    private native ProcessInputReturn processDecimalInput(double value, long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController#processInputSpecialValue()
     */
    public ProcessInputReturn processInputSpecialValue()
    {
        try 
        {
            beginNativeMethodCall();
            // Sends no value; only the native reference is passed.
            return processInputSpecialValue(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native ProcessInputReturn processInputSpecialValue(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController#getNumberMinValue()
     */
    public int getNumberMinValue()
    {
        try 
        {
            beginNativeMethodCall();
            // The int and double bounds are fetched by different native methods, and this class
            // does not check that they agree.
            return getNumberMinValue(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native int getNumberMinValue(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController#getNumberMaxValue()
     */
    public int getNumberMaxValue()
    {
        try 
        {
            beginNativeMethodCall();
            return getNumberMaxValue(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native int getNumberMaxValue(long nativeRef);
    
    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController#getNumberMinValueAsDouble()
     */
    public double getNumberMinValueAsDouble()
    {
        try 
        {
            beginNativeMethodCall();
            // This is the double counterpart of getNumberMinValue, read in its own native call
            // rather than widened from the int in Java.
            return getNumberMinValueAsDouble(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native double getNumberMinValueAsDouble(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController#getNumberMaxValueAsDouble()
     */
    public double getNumberMaxValueAsDouble()
    {
        try 
        {
            beginNativeMethodCall();
            return getNumberMaxValueAsDouble(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    /**
     * This uses the same bracketing as every other method: an exception from the native call
     * propagates only after endNativeMethodCall has run.
     */
    private native double getNumberMaxValueAsDouble(long nativeRef);
    
    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController#showNegateButton()
     */
    public boolean showNegateButton()
    {
        try 
        {
            beginNativeMethodCall();
            // This only reports the flag; nothing in this class negates a value.
            return showNegateButton(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native boolean showNegateButton(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationDisplayWidgetModelController#getDurationDisplayFormat()
     */
    public DurationDisplayFormat getDurationDisplayFormat()
    {
        try
        {
            beginNativeMethodCall();
            // This repeats the native read from DurationDisplayWidgetInterop, because this class
            // extends WidgetInterop directly rather than the display interop.
            return getDurationDisplayFormat(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native DurationDisplayFormat getDurationDisplayFormat(long nativeRef);
    
    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController#durationCaption()
     */
    public String durationCaption()
    {
        try
        {
            beginNativeMethodCall();
            // The caption is fetched from native code on each call, like the other texts.
            return durationCaption(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native String durationCaption(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController#timeHourText()
     */
    public String timeHourText()
    {
        try
        {
            beginNativeMethodCall();
            // The hour, minute and second texts are three separate native reads, each with its own
            // begin and end call, so reading all three takes three round trips.
            return timeHourText(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native String timeHourText(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController#timeMinuteText()
     */
    public String timeMinuteText()
    {
        try
        {
            beginNativeMethodCall();
            return timeMinuteText(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native String timeMinuteText(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController#timeSecondText()
     */
    public String timeSecondText()
    {
        try
        {
            beginNativeMethodCall();
            return timeSecondText(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native String timeSecondText(long nativeRef);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.DurationDisplayWidgetModelController#getValue()
     */
    public int getValue()
    {
        try
        {
            beginNativeMethodCall();
            // Reads the current value as an int in its own native call; getValueAsDouble below
            // reads the double form separately.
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
