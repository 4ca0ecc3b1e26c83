/*
 * Connects the embedded image widget's Java model controller to its native counterpart. Each
 * model-controller query (image, highlight and hover settings, mask column and row counts, cell
 * clicks and selection, presentation, position) goes to a native method that takes the peer handle
 * from getNativeObjectReference. Each of these calls sits between beginNativeMethodCall and
 * endNativeMethodCall. The one view-side call, imageChanged, goes the other way, to the Java
 * widget held by the base class.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ImagePosition;
import com.sap.mobile.platform.core.openui.ImagePresentation;
import com.sap.mobile.platform.core.openui.MaskColor;
import com.pelrolio.agentry.core.HighlightType;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Interop class that enables a delegate (implements the model controller) to talk to a view (implements the view) of the EmbeddedImageWidget.
 * It also inherits the delegate part and passes the calls to the app to its base class. It also allows to do native
 * method calls on the view.<br/><br/>
 * The interop class is there to deal with Java to OC transition. It provides a common base so that OC developers do
 * not need to know the Java types.<br/>
 *
 */
public class EmbeddedImageWidgetInterop extends WidgetInterop<EmbeddedImageWidgetView> implements
        EmbeddedImageWidgetModelController, EmbeddedImageWidgetView {

    /**
     * Hands the screen and widget class to WidgetInterop; the bounded type makes the widget class
     * implement EmbeddedImageWidgetView.
     */
    EmbeddedImageWidgetInterop(DetailScreenBaseInterop screen, Class<? extends EmbeddedImageWidgetView> widgetClass) {
        super(screen, widgetClass);
    }

    @Override
    public void imageChanged() {
        // Goes to the Java-side widget in _widget, not to native code, so it has no begin/end
        // bracketing.
        _widget.imageChanged();
    }

    @Override
    public AgentryImage getImage() {
        // The finally block makes endNativeMethodCall run even if the native call throws, so every
        // begin has a matching end; each wrapper below follows the same pattern.
        try {
            beginNativeMethodCall();
            return getImage(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public HighlightType highlightType() {
        try {
            beginNativeMethodCall();
            return highlightType(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public MaskColor highlightSelectedColor() {
        try {
            beginNativeMethodCall();
            return highlightSelectedColor(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public HighlightType hoverType() {
        try {
            beginNativeMethodCall();
            return hoverType(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public MaskColor hoverSelectedColor() {
        try {
            beginNativeMethodCall();
            return hoverSelectedColor(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public void imageCellClicked(long column, long row) {
        try {
            beginNativeMethodCall();
            // Passes column, then row, then the peer handle, in the order the private native
            // signature expects.
            imageCellClicked(column, row, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public boolean isImageCellSelected(long column, long row) {
        try {
            beginNativeMethodCall();
            // Reports, per cell, whether the native side considers it selected; the view can use
            // this together with highlightSelectedColor when it draws each mask cell.
            return isImageCellSelected(column, row, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public long columnCount() {
        try {
            beginNativeMethodCall();
            // Together with rowCount, gives the size of the mask grid that imageCellClicked and
            // isImageCellSelected address.
            return columnCount(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public long rowCount() {
        try {
            beginNativeMethodCall();
            return rowCount(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public ImagePresentation getImagePresentation() {
        try {
            beginNativeMethodCall();
            return getImagePresentation(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    /**
     * Unlike the other native methods, this overload and the getImagePosition one are public, so
     * code can call them with any peer handle outside the begin/end bracketing that the
     * no-argument wrappers add.
     */
    public native ImagePresentation getImagePresentation(long nativePeer);

    @Override
    public ImagePosition getImagePosition() {
        try {
            beginNativeMethodCall();
            return getImagePosition(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    /**
     * The remaining native methods are private; each takes the peer handle as its last parameter,
     * which sets them apart from the interface methods of the same name.
     */
    private native long columnCount(long nativePeer);

    private native AgentryImage getImage(long nativePeer);

    private native MaskColor highlightSelectedColor(long nativePeer);

    private native HighlightType highlightType(long nativePeer);

    private native MaskColor hoverSelectedColor(long nativePeer);

    private native HighlightType hoverType(long nativePeer);

    private native void imageCellClicked(long column, long row, long nativePeer);

    private native boolean isImageCellSelected(long column, long row, long nativePeer);

    private native long rowCount(long nativePeer);

    public native ImagePosition getImagePosition(long nativePeer);
}
