/*
 * Forwards the sorting controls of a list view widget to native methods. Sorting by a column,
 * reading the current sort column position and reading the sort direction each run inside a
 * beginNativeMethodCall/endNativeMethodCall bracket, closed in a finally block. The native
 * reference is read through getNativeObjectReference once the bracket is open.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Interop peer object for ListViewWidget.
 * 
 */
public class ListViewWidgetInterop extends ListWidgetInterop implements ListViewWidgetModelController {

  // -----------------------------------------------------------------
  // Constructor
  // -----------------------------------------------------------------

  ListViewWidgetInterop(DetailScreenBaseInterop parentScreen, Class<? extends ListWidgetView> viewClass) {
    // The parent screen and view class are handed to ListWidgetInterop unchanged.
    super(parentScreen, viewClass);
  }

  // -----------------------------------------------------------------
  // Interface methods for ListViewWidgetModelController
  // -----------------------------------------------------------------
  @Override
  public void sortList(int columnID) {
    try {
      beginNativeMethodCall();
      // The argument order here is reference first, then column, which is the reverse of the
      // row-taking natives in the tile interop.
      sortList(getNativeObjectReference(), columnID);
    } finally {
      endNativeMethodCall();
    }
  }

  @Override
  public int currentSortColumnPosition() {
    try {
      beginNativeMethodCall();
      // This returns the native side's current sort column position as an int, unchanged.
      return currentSortColumnPosition(getNativeObjectReference());
    } finally {
      endNativeMethodCall();
    }
  }

  @Override
  public boolean isAscending() {
    try {
      beginNativeMethodCall();
      // This returns the sort direction reported by the native side.
      return isAscending(getNativeObjectReference());
    } finally {
      endNativeMethodCall();
    }
  }

  // -----------------------------------------------------------------
  // Native methods
  // -----------------------------------------------------------------
  private native void sortList(long nativeRef, int columnID);

  /**
   * Unlike sortList, this native and isAscending take only the reference.
   */
  private native int currentSortColumnPosition(long nativeRef);

  private native boolean isAscending(long nativeRef);
}
