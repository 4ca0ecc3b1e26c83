package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Interop class that enables a delegate (implements the model controller) to talk to a view (implements the view) of a
 * Widget. It also inherits the delegate part and passes the calls to the app to its base class. It also allows to do
 * native method calls on the view.<br/><br/>
 * The interop class is there to deal with Java to OC transition. It provides a common base so that OC developers do not
 * need to know the Java types.<br/>
 *
 */
public class IntegerDisplayWidgetInterop extends WidgetInterop<WidgetView> implements IntegerDisplayWidgetModelController {

    /**
     * Protected, so subclasses outside this package can also construct it.
     */
    protected IntegerDisplayWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass) {
        super(screen, widgetClass);
    }

    @Override
    public int getValue() {
        // The finally block runs endNativeMethodCall even if the native getValue throws, so begin
        // and end stay paired.
        try {
            beginNativeMethodCall();
            return getValue(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    private native int getValue(long nativePeer);
}
