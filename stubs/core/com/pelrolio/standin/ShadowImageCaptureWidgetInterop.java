package com.pelrolio.standin;

import com.pelrolio.agentry.core.ImageCaptureType;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ImageCaptureWidgetInterop;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

/**
 * Stand-in for the core's image capture fields (ImageCaptureWidgetInterop's natives): the path of
 * the picture taken or picked (a PNG, JPEG or GIF file; the core refuses others and the field stays
 * empty); "capture" both (default), file, camera or neither; texts "title" (the choice's),
 * "browse", "camera", "cancel", "loadFailed"; "prefix" names camera pictures; "actualSize" shows
 * the picture at its own size.
 */
@Implements(ImageCaptureWidgetInterop.class)
public class ShadowImageCaptureWidgetInterop extends ShadowExternalDataWidgetInterop {

    @Implementation
    protected String actionSheetTitle(long nativePeer) {
        return json.optString("title", "");
    }

    @Implementation
    protected String cameraButtonTitle(long nativePeer) {
        return json.optString("camera", "");
    }

    @Implementation
    protected String cancelButtonTitle(long nativePeer) {
        return json.optString("cancel", "");
    }

    @Implementation
    protected ImageCaptureType captureType(long nativePeer) {
        switch (json.optString("capture")) {
            case "file":
                return ImageCaptureType.allowFileBrowser;
            case "camera":
                return ImageCaptureType.allowCamera;
            case "neither":
                return ImageCaptureType.allowNeither;
            default:
                return ImageCaptureType.allowBoth;
        }
    }

    @Implementation
    protected boolean displayPopupActualSize(long nativePeer) {
        return json.optBoolean("actualSize", false);
    }

    @Implementation
    protected String imageLoadFailedMessage(long nativePeer) {
        return json.optString("loadFailed", "");
    }

    @Implementation
    protected String imageNamePrefix(long nativePeer) {
        return json.optString("prefix", "");
    }

    /** The core keeps only pictures it can read; anything else empties the field. */
    @Override
    @Implementation
    protected ProcessInputReturn processInput(long nativePeer, String inputText) {
        String refusal = refusal(inputText);
        if (refusal == null && !inputText.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|gif)")) {
            refusal = "Not a picture: " + inputText;
        }
        if (refusal != null) {
            ProcessInputReturn refused = Fields.refuse(this, String.valueOf(inputText), refusal);
            value = "";
            return refused;
        }
        return Fields.accept(this, inputText);
    }
}
