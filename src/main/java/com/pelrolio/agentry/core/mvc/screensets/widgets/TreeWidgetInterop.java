/*
 * Carries tree widget queries and selection moves across to native code for UI automation, on top
 * of the list-filter behaviour it inherits. Each public method makes one native call between
 * beginNativeMethodCall and endNativeMethodCall. This class keeps no selection state of its own.
 * selectNodeForRow, selectParentNode and resetToSelection act through native code, and
 * getNodeSelectionDepth and getDisplayStringForNodeAtDepth read the result back from it.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * This class is the native interop side of a TreeWidget.
 */

public class TreeWidgetInterop extends ListFilterWidgetInterop implements TreeWidgetModelController {

	/**
	 * Constructs a new {@code TreeWidgetInterop}.
	 *
	 * @param screen The DetailScreen interop class.
	 * @param widgetClass The class for the widget view.
	 */
	TreeWidgetInterop(DetailScreenBaseInterop screen,
			Class<? extends ListWidgetView> widgetClass) {
		// The view class must be a ListWidgetView here, narrower than the WidgetView the other
		// interops accept.
		super(screen, widgetClass);
	}

    @Override
    public int getNodeSelectionDepth() {
        try {
            beginNativeMethodCall();
            return getNodeSelectionDepth(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public void resetToSelection() {
        try {
            beginNativeMethodCall();
            resetToSelection(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public void selectParentNode() {
        try {
            beginNativeMethodCall();
            selectParentNode(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public void selectNodeForRow(int row) {
        try {
            beginNativeMethodCall();
            // The row goes first and the native reference last, matching the native signature.
            selectNodeForRow(row, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public int getChildrenCountForRow(int displayedRow) {
        try {
            beginNativeMethodCall();
            // displayedRow is a row index in the displayed list and is passed through with no
            // bounds check on this side.
            return getChildrenCountForRow(displayedRow, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String getDisplayStringForNodeAtDepth(int depth) {
        try {
            beginNativeMethodCall();
            // The public name maps to the native method displayStringForNodeAtDepth; depth is
            // passed unchanged, with no range check on this side.
            return displayStringForNodeAtDepth(depth, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    private native int getNodeSelectionDepth(long nativeObjectReference);
    private native void resetToSelection(long nativeObjectReference);
    private native void selectParentNode(long nativeObjectReference);
    private native void selectNodeForRow(int row, long nativeObjectReference);
    private native int getChildrenCountForRow(int displayedRow, long nativeObjectReference);
    private native String displayStringForNodeAtDepth(int depth, long nativeObjectReference);
}
