package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Interop class that enables a delegate (implements the model controller) to talk to a view (implements the view) of the ExternalDataWidget.
 * It also inherits the delegate part and passes the calls to the app to its base class. It also allows to do native
 * method calls on the view.<br/><br/>
 * The interop class is there to deal with Java to OC transition. It provides a common base so that OC developers do
 * not need to know the Java types.<br/>
 *
 */
public class ExternalDataWidgetInterop extends WidgetInterop<WidgetView> implements ExternalDataWidgetModelController {

    /**
     * Typed on plain WidgetView, which lets ImageCaptureWidgetInterop extend this class with the
     * same view parameter.
     */
    ExternalDataWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass) {
        super(screen, widgetClass);
    }

    @Override
    public String valueAsStringForDisplay() {
        // The finally block keeps begin and end native calls paired even when the native call
        // throws.
        try {
            beginNativeMethodCall();
            return valueAsStringForDisplay(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public String browserButtonTitle() {
        try {
            beginNativeMethodCall();
            return browserButtonTitle(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public ProcessInputReturn processInput(String inputText) {
        try {
            beginNativeMethodCall();
            // The native processInput takes the peer handle first and the text second. Keep that
            // order in step with the native implementation.
            return processInput(getNativeObjectReference(), inputText);
        } finally {
            endNativeMethodCall();
        }

    }

    private native String browserButtonTitle(long nativePeer);

    private native ProcessInputReturn processInput(long nativePeer, String inputText);

    private native String valueAsStringForDisplay(long nativePeer);
}
