package com.pelrolio.standin;

import com.pelrolio.agentry.core.SignatureEncodeFormat;
import com.pelrolio.agentry.core.mvc.screensets.widgets.SignatureCaptureWidgetInterop;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the core's signature fields (SignatureCaptureWidgetInterop's natives): the core
 * keeps the image the user signed and shows "Signed (WIDTH x HEIGHT)", the extent of the strokes;
 * an empty signature is refused. Texts: "title" (the pad's), "clear", "done", "cancel",
 * "textStamp" (written on the signature); "timeStamp": true writes the time it was signed;
 * "padWidth", "padHeight" (pixels; 0: the whole window).
 */
@Implements(SignatureCaptureWidgetInterop.class)
public class ShadowSignatureCaptureWidgetInterop extends ShadowWidgetInterop {

    @Implementation
    protected String valueAsStringForDisplay(long nativeReference) {
        return text();
    }

    @Implementation
    protected String captureWindowTitle(long nativeReference) {
        return Fields.optional(json, "title");
    }

    @Implementation
    protected int signatureWindowMaxWidth(long nativeReference) {
        return json.optInt("padWidth", 0);
    }

    @Implementation
    protected int signatureWindowMaxHeight(long nativeReference) {
        return json.optInt("padHeight", 0);
    }

    @Implementation
    protected String signatureTimeStamp(long nativeReference) {
        return json.optBoolean("timeStamp", false) ? new SimpleDateFormat(Fields.DATE + " HH:mm").format(new Date()) : "";
    }

    @Implementation
    protected String signatureTextStamp(long nativeReference) {
        return json.optString("textStamp", "");
    }

    @Implementation
    protected String clearButtonText(long nativeReference) {
        return Fields.optional(json, "clear");
    }

    @Implementation
    protected ProcessInputReturn processInput(byte[] image, int imageWidth, int imageHeight, int signatureWidth,
            int signatureHeight, SignatureEncodeFormat format, long nativeReference) {
        int ink = 0;
        for (byte pixel : image) {
            if (pixel == 0) {
                ink++;
            }
        }
        StandInCore.log("widget " + json.optString("name") + " signature: " + imageWidth + " x " + imageHeight + " image, "
                + ink + " ink pixels, strokes " + signatureWidth + " x " + signatureHeight + ", " + format);
        if (signatureWidth == 0 || signatureHeight == 0) {
            return Fields.refuse(this, "", "Sign in the box.");
        }
        return Fields.accept(this, "Signed (" + signatureWidth + " x " + signatureHeight + ")");
    }
}
