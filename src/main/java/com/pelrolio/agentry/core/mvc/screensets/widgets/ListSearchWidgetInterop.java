/*
 * Forwards the list search widget's controller queries to private native methods that are
 * addressed by the peer's native object reference. Each public method opens a native call bracket
 * with beginNativeMethodCall, reads getNativeObjectReference inside that bracket, calls the native
 * overload of the same name, and closes the bracket in a finally block. The filter behaviour and
 * the native reference itself are inherited from ListFilterWidgetInterop.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Interop peer object for ListSearchWidget
 *
 */
public class ListSearchWidgetInterop extends ListFilterWidgetInterop implements ListSearchWidgetModelController
{

    //-----------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------

    ListSearchWidgetInterop(DetailScreenBaseInterop parentScreen, Class<? extends ListWidgetView> viewClass) {
        // The parent screen and view class go to ListFilterWidgetInterop unchanged; this class
        // keeps no state of its own.
        super(parentScreen, viewClass);
    }

    //-----------------------------------------------------------------
    // Interface methods for ListSearchWidgetModelController
    //-----------------------------------------------------------------

    @Override
    public int getFieldWidthInCharsForColumn(int column)
    {
        try {
          // The reference is fetched only after the bracket opens, and the finally block runs
          // endNativeMethodCall whether the native call returns or throws.
          beginNativeMethodCall();
          // The column index is passed through as an int unchanged, so column 3 reaches the native
          // side as 3.
          return getFieldWidthInCharsForColumn(column, getNativeObjectReference());
        } finally {
          endNativeMethodCall();
        }
    }

    @Override
    public String evaluateInitialValueRule()
    {
        try {
          beginNativeMethodCall();
          return evaluateInitialValueRule(getNativeObjectReference());
        } finally {
          endNativeMethodCall();
        }
    }

    @Override
    public String getSearchFieldHintText()
    {
        try {
          beginNativeMethodCall();
          return getSearchFieldHintText(getNativeObjectReference());
        } finally {
          endNativeMethodCall();
        }
    }

    @Override
    public boolean getSearchDialogSupportsAlternateInput()
    {
        try {
          beginNativeMethodCall();
          return getSearchDialogSupportsAlternateInput(getNativeObjectReference());
        } finally {
          endNativeMethodCall();
        }
    }

    //-----------------------------------------------------------------
    // Native methods
    //-----------------------------------------------------------------

    private native int getFieldWidthInCharsForColumn(int column, long nativeRef);
    /**
     * Each native overload takes the reference as its last parameter, and Java tells it apart from
     * the public method by that extra long argument.
     */
    private native String evaluateInitialValueRule(long nativeRef);
    private native String getSearchFieldHintText(long nativeRef);
    private native boolean getSearchDialogSupportsAlternateInput(long nativeRef);
}
