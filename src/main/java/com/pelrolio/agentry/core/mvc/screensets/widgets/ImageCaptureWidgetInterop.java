package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.ImageCaptureType;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Interop class that enables a delegate (implements the model controller) to talk to a view (implements the view) of the ImageCaptureWidget.
 * It also inherits the delegate part and passes the calls to the app to its base class. It also allows to do native
 * method calls on the view.<br/><br/>
 * The interop class is there to deal with Java to OC transition. It provides a common base so that OC developers do
 * not need to know the Java types.<br/>
 *
 */
public class ImageCaptureWidgetInterop extends ExternalDataWidgetInterop implements ImageCaptureWidgetModelController {

    /**
     * Inherits valueAsStringForDisplay, browserButtonTitle and processInput from
     * ExternalDataWidgetInterop. Only the capture-specific accessors are added here.
     */
    ImageCaptureWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> widgetClass) {
        super(screen, widgetClass);
    }

    @Override
    public ImageCaptureType captureType() {
        // Each accessor brackets its native call. The finally block runs endNativeMethodCall even
        // when the call throws.
        try {
            beginNativeMethodCall();
            return captureType(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public boolean displayPopupActualSize() {
        try {
            beginNativeMethodCall();
            return displayPopupActualSize(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }


    /**
     * Returns the prefix that names of camera-captured files start with. It is read from native
     * code on every call.
     */
    @Override
    public String imageNamePrefix() {
        try {
            beginNativeMethodCall();
            return imageNamePrefix(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }


    /**
     * The button and action sheet titles are fetched one native call at a time. Nothing here
     * caches them between calls.
     */
    @Override
    public String cameraButtonTitle() {
        try {
            beginNativeMethodCall();
            return cameraButtonTitle(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public String cancelButtonTitle() {
        try {
            beginNativeMethodCall();
            return cancelButtonTitle(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }


    @Override
    public String actionSheetTitle() {
        try {
            beginNativeMethodCall();
            return actionSheetTitle(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public String imageLoadFailedMessage() {

        // Same bracket as the other accessors; the message is what the view shows when the image
        // cannot load.
        try {
            beginNativeMethodCall();
            return imageLoadFailedMessage(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }


    private native String actionSheetTitle(long nativePeer);

    private native String cameraButtonTitle(long nativePeer);

    private native String cancelButtonTitle(long nativePeer);

    private native ImageCaptureType captureType(long nativePeer);

    private native boolean displayPopupActualSize(long nativePeer);

    private native String imageLoadFailedMessage(long nativePeer);

    private native String imageNamePrefix(long nativePeer);


}
