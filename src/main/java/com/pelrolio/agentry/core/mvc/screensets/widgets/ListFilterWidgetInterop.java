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
public class ListFilterWidgetInterop extends ListWidgetInterop implements ListFilterWidgetModelController {

    /**
     * Package-private; it takes a ListWidgetView class, which is passed on to ListWidgetInterop.
     */
    ListFilterWidgetInterop(DetailScreenBaseInterop screen, Class<? extends ListWidgetView> widgetClass) {
        super(screen, widgetClass);
    }

    @Override
    public int getNumberOfFilterTypes() {
        try {
            beginNativeMethodCall();
            return getNumberOfFilterTypes(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public String getDisplayNameForFilterType(int nIndex) {
        try {
            beginNativeMethodCall();
            // The int index is widened to the native long parameter. Sign is kept, so 3 arrives as
            // 3L and -1 as -1L.
            return getDisplayNameForFilterType(nIndex, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public int getFilterType() {
        try {
            beginNativeMethodCall();
            return getFilterType(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public void setFilterType(int value) {
        try {
            beginNativeMethodCall();
            // Same int-to-long widening as getDisplayNameForFilterType. Here the value goes first
            // and the peer handle last.
            setFilterType(value, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public void applyFilter(String filter) {
        try {
            beginNativeMethodCall();
            // The filter text is passed to native code exactly as received.
            applyFilter(filter, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public int getPositionForDisplayRow(int displayRow) {
        try {
            beginNativeMethodCall();
            // Display rows and record-set positions are separate index spaces. Convert through
            // this method and getDisplayRowForPosition rather than using one as the other.
            return getPositionForDisplayRow(displayRow, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    @Override
    public int getDisplayRowForPosition(int position) {
        try {
            beginNativeMethodCall();
            return getDisplayRowForPosition(position, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }

    }

    private native void applyFilter(String filter, long nativePeer);

    private native String getDisplayNameForFilterType(long index, long nativePeer);

    private native int getDisplayRowForPosition(int position, long nativePeer);

    private native int getFilterType(long nativePeer);

    private native int getNumberOfFilterTypes(long nativePeer);

    private native int getPositionForDisplayRow(int displayRow, long nativePeer);

    private native void setFilterType(long value, long nativePeer);
}
