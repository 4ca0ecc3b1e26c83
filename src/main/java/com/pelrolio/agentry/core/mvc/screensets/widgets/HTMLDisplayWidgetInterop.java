package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Interop class that enables a delegate (implements the model controller) to talk to a view (implements the view) of a
 * generic Widget. It also inherits the delegate part and passes the calls to the app to its base class. It also allows
 * to do native method calls on the view.<br/><br/>
 * The interop class is there to deal with Java to OC transition. It provides a common base so that OC developers do not
 * need to know the Java types.<br/>
 *
 */
public class HTMLDisplayWidgetInterop extends WidgetInterop<WidgetView> implements HTMLDisplayWidgetModelController {

    /**
     * Package-private constructor; the view class is passed through to WidgetInterop unchanged.
     */
    HTMLDisplayWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass) {
        super(screen, widgetClass);
    }

    @Override
    public boolean showNavigationBar() {
        // Every accessor below brackets its native call. The finally block runs
        // endNativeMethodCall even if the call throws.
        try {
            beginNativeMethodCall();
            return showNavigationBar(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public boolean canMoveBack() {
        try {
            beginNativeMethodCall();
            return canMoveBack(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public boolean canMoveForward() {
        try {
            beginNativeMethodCall();
            return canMoveForward(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    /**
     * isBlockedURL and blockingURL are two separate native calls, each bracketed on its own.
     * Nothing here holds state between them, so read them as two independent answers.
     */
    @Override
    public boolean isBlockedURL() {
        try {
            beginNativeMethodCall();
            return isBlockedURL(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public String blockingURL() {
        try {
            beginNativeMethodCall();
            return blockingURL(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    /**
     * False means the display value is an image rather than HTML. In both cases
     * valueAsStringForDisplay gives the URL or file path.
     */
    @Override
    public boolean isDisplayValueHTML() {
        try {
            beginNativeMethodCall();
            return isDisplayValueHTML(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public String valueAsStringForDisplay() {
        try {
            beginNativeMethodCall();
            return valueAsStringForDisplay(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    /**
     * moveBack and moveForward return nothing. Ask canMoveBack or canMoveForward for the
     * navigation state.
     */
    @Override
    public void moveBack() {
        try {
            beginNativeMethodCall();
            moveBack(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public void moveForward() {
        try {
            beginNativeMethodCall();
            moveForward(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    /**
     * Here the URL goes first and the peer handle last, the reverse of processInput's order. The
     * result tells whether the target can be rendered.
     */
    @Override
    public boolean gotoURL(String url) {
        try {
            beginNativeMethodCall();
            return gotoURL(url, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public String getWebsiteIsBlockedText() {
        try {
            beginNativeMethodCall();
            return getWebsiteIsBlockedText(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    private native String blockingURL(long nativePeer);

    private native boolean canMoveBack(long nativePeer);

    private native boolean canMoveForward(long nativePeer);

    private native String getWebsiteIsBlockedText(long nativePeer);

    private native boolean gotoURL(String url, long nativePeer);

    private native boolean isBlockedURL(long nativePeer);

    private native boolean isDisplayValueHTML(long nativePeer);

    private native void moveBack(long nativePeer);

    private native void moveForward(long nativePeer);

    private native boolean showNavigationBar(long nativePeer);

    private native String valueAsStringForDisplay(long nativePeer);
}
