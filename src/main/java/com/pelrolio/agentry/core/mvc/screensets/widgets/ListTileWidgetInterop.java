/*
 * Forwards every list tile controller call (action support, enable state, execution, tile
 * creation, inline add and edit, and scan selection) to a private native method. Each public
 * method runs inside a beginNativeMethodCall/endNativeMethodCall bracket, with the end call in a
 * finally block so the bracket closes whether the native call returns or throws. The native
 * reference is read through getNativeObjectReference inside that bracket. Only the three
 * has-checks for single click, inline add and inline edit test isNativeObjectValid first; they
 * answer false without calling native code when the object is not valid.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ActionEnableType;
import com.sap.mobile.platform.core.openui.ActionResult;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;
import com.pelrolio.agentry.core.mvc.screensets.ListTileDetailScreenView;
import com.pelrolio.agentry.core.mvc.screensets.ListTransactionTileDetailScreenView;

/**
 * Interop peer object for the ListTileWidgetModelcontroller.
 *
 */
public class ListTileWidgetInterop extends ListWidgetInterop implements ListTileWidgetModelController {

    // -----------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------

    ListTileWidgetInterop(DetailScreenBaseInterop parentScreen, Class<? extends ListWidgetView> control) {
        // The parent screen and view class are handed to ListWidgetInterop unchanged.
        super(parentScreen, control);
    }

    // -----------------------------------------------------------------
    // Interface methods for ListTileWidgetModelController
    // -----------------------------------------------------------------

    @Override
    public boolean hasAddAction() {
        try {
            beginNativeMethodCall();
            // The public name hasAddAction maps to the native supportsAddAction; the two names
            // differ on purpose and must stay paired.
            return supportsAddAction(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ActionEnableType getAddActionEnableType() {

        try {
            beginNativeMethodCall();
            // The ActionEnableType object is produced on the native side and returned as is.
            return addActionEnabled(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ActionResult executeAddAction() {
        try {
            beginNativeMethodCall();
            // The native overload shares the Java name and differs only by the long reference
            // parameter.
            return executeAddAction(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean hasEditAction() {
        try {
            beginNativeMethodCall();
            return supportsEditAction(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ActionEnableType getEditActionEnableType(int rowID) {
        try {
            beginNativeMethodCall();
            // The int row ID widens to the native long parameter, so row 7 arrives as 7L. The row
            // comes first and the reference second.
            return editActionEnabled(rowID, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ActionResult executeEditAction() {
        try {
            beginNativeMethodCall();
            return executeEditAction(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ActionEnableType getSingleClickActionEnableType(int rowID) {
        try {
            beginNativeMethodCall();
            // This follows the same row-then-reference argument order and int-to-long widening as
            // the edit enable check.
            return singleClickActionEnabled(rowID, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ActionResult executeSingleClickAction() {
        try {
            beginNativeMethodCall();
            return executeSingleClickAction(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean hasSingleClickAction() {
        try {
            beginNativeMethodCall();
            // This check sits inside the bracket, so an early return of false still passes through
            // the finally block and runs endNativeMethodCall.
            if (!isNativeObjectValid()) {
                return false;
            }
            // The native method for this check is named singleClickActionSet, not
            // supportsSingleClickAction.
            return singleClickActionSet(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ListTileDetailScreenView createDisplayTile(int rowID) {
        try {
            beginNativeMethodCall();
            // The tile view is created by the native side and returned without being wrapped. The
            // row ID widens from int to long.
            return createDisplayTile(rowID, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ListTileDetailScreenView createSelectedTile(int rowID) {
        try {
            beginNativeMethodCall();
            // This mirrors createDisplayTile, but the native side builds the selected-tile view.
            return createSelectedTile(rowID, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ListTileDetailScreenView createSearchTile(int rowID) {
        try {
            beginNativeMethodCall();
            // This mirrors createDisplayTile, but the native side builds the search-tile view.
            return createSearchTile(rowID, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ListTransactionTileDetailScreenView createAddTile() {
        try {
            beginNativeMethodCall();
            // Unlike the other create methods, the add tile takes no row ID, so only the reference
            // is passed.
            return createAddTile(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ListTransactionTileDetailScreenView createEditTile(int rowID) {
        try {
            beginNativeMethodCall();
            // This returns the transaction tile view type, as createAddTile does, but also passes
            // the row ID, widened to long.
            return createEditTile(rowID, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean hasInlineAddTile() {
        try {
            beginNativeMethodCall();
            // This uses the same validity guard as hasSingleClickAction: an invalid native object
            // gives false without any native call.
            if (!isNativeObjectValid()) {
                return false;
            }
            return supportsInlineAddTile(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ActionResult executeInlineAddTileAsAction() {
        try {
            beginNativeMethodCall();
            // Executing the inline add has no validity guard, unlike hasInlineAddTile.
            return executeInlineAddTileAsAction(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean hasInlineEditTile() {
        try {
            beginNativeMethodCall();
            // This uses the same guard as hasInlineAddTile, applied to the inline edit tile.
            if (!isNativeObjectValid()) {
                return false;
            }
            return supportsInlineEditTile(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public ActionResult executeInlineEditTileAsAction() {
        try {
            beginNativeMethodCall();
            return executeInlineEditTileAsAction(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean inlineAddEnabled() {
        try {
            beginNativeMethodCall();
            // The native overload is resolved by its single long parameter, which distinguishes it
            // from this no-argument method.
            return inlineAddEnabled(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public boolean inlineEditEnabled() {
        try {
            beginNativeMethodCall();
            return inlineEditEnabled(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public void selectPropertyFromSearchResults(int value_) {
        try {
            beginNativeMethodCall();
            // value_ stays an int on the native side, unlike the row IDs, which widen to long.
            selectPropertyFromSearchResults(value_, getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    @Override
    public String getSearchFieldHintText() {
        try {
            beginNativeMethodCall();
            // This hint-text call comes from this interface, not from ListSearchWidgetInterop; the
            // two classes declare separate native overloads.
            return getSearchFieldHintText(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    //-----------------------------------------------------------------
    // Native methods
    //-----------------------------------------------------------------

    // Add
    private native boolean supportsAddAction(long nativeRef);

    /**
     * Unlike the supports* natives, each enable native returns an ActionEnableType object rather
     * than a boolean.
     */
    private native ActionEnableType addActionEnabled(long nativeRef);

    private native ActionResult executeAddAction(long nativeRef);

    // Edit
    private native boolean supportsEditAction(long nativeRef);

    /**
     * The row parameter is declared long, so the int rowID passed from the caller widens
     * implicitly.
     */
    private native ActionEnableType editActionEnabled(long rowID, long nativeRef);

    private native ActionResult executeEditAction(long nativeRef);

    // Single Click
    private native boolean singleClickActionSet(long nativeRef);

    private native ActionEnableType singleClickActionEnabled(long rowID, long nativeRef);

    private native ActionResult executeSingleClickAction(long nativeRef);

    // Create tiles
    private native ListTileDetailScreenView createDisplayTile(long rowID, long nativeRef);

    private native ListTileDetailScreenView createSelectedTile(long rowID, long nativeRef);

    private native ListTileDetailScreenView createSearchTile(long rowID, long nativeRef);

    private native ListTransactionTileDetailScreenView createAddTile(long nativeRef);

    private native ListTransactionTileDetailScreenView createEditTile(long rowID, long nativeRef);

    // Inline add/edit tiles
    private native boolean supportsInlineAddTile(long nativeRef);

    /**
     * Both inline execute natives return an ActionResult built on the native side.
     */
    private native ActionResult executeInlineAddTileAsAction(long nativeRef);

    private native boolean supportsInlineEditTile(long nativeRef);

    private native ActionResult executeInlineEditTileAsAction(long nativeRef);

    /**
     * The boolean inline-enabled natives share their names with the public methods that call them.
     */
    private native boolean inlineAddEnabled(long nativeRef);

    private native boolean inlineEditEnabled(long nativeRef);

    // Allow using scan to select a row in search results shown using scan
    private native void selectPropertyFromSearchResults(int value_, long nativeRef);
    
    /**
     * This native takes only the reference and returns the hint string produced on the native
     * side.
     */
    private native String getSearchFieldHintText(long nativeRef);
}
