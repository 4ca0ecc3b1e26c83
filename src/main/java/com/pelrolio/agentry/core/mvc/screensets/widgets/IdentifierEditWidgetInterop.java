package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Interop class that enables a delegate (implements the model controller) to talk to a view (implements the view) of a
 * Widget. It also inherits the delegate part and passes the calls to the app to its base class. It also allows to do
 * native method calls on the view.<br/><br/>
 * The interop class is there to deal with Java to OC transition. It provides a common base so that OC developers do not
 * need to know the Java types.<br/>
 *
 */
public class IdentifierEditWidgetInterop extends NumericEditBaseWidgetInterop implements IntegerEditWidgetModelController {

    /**
     * Package-private; the view class is passed through to NumericEditBaseWidgetInterop unchanged.
     */
    IdentifierEditWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass) {
        super(screen, widgetClass);
    }

    @Override
    public ProcessInputReturn processInputSpecialValue() {
        try {
            beginNativeMethodCall();
            return processInputSpecialValue(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public ProcessInputReturn processInput(String inputText) {
        // The native processInput takes the peer handle first and the text second.
        // processIntegerInput below uses the opposite order.
        try {
            beginNativeMethodCall();
            return processInput(getNativeObjectReference(), inputText);
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public int getValue() {
        try {
            beginNativeMethodCall();
            return getValue(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    /**
     * minValue and maxValue come from native code on every call, so the allowed range is never
     * cached here.
     */
    @Override
    public int minValue() {
        try {
            beginNativeMethodCall();
            return minValue(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public int maxValue() {
        try {
            beginNativeMethodCall();
            return maxValue(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public ProcessInputReturn processIntegerInput(int inputText) {
        try {
            beginNativeMethodCall();
            // The int value goes first and the peer handle last. The parameter is named inputText
            // but carries a number.
            return processIntegerInput(inputText, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    private native int getValue(long nativePeer);

    private native int maxValue(long nativePeer);

    private native int minValue(long nativePeer);

    private native ProcessInputReturn processInput(long nativePeer, String inputText);

    private native ProcessInputReturn processInputSpecialValue(long nativePeer);

    private native ProcessInputReturn processIntegerInput(int inputText, long nativePeer);
}
