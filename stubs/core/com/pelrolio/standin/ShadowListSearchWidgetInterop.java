package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.ListSearchWidgetInterop;

import org.json.JSONArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's list searches (ListSearchWidgetInterop's natives): "initial" (the
 * search text at first), "hint" (the search field's hint), "chars" (each column's width in
 * characters), "scan": true (the pop-up takes scanned codes).
 */
@Implements(ListSearchWidgetInterop.class)
public class ShadowListSearchWidgetInterop extends ShadowListFilterWidgetInterop {

    @Implementation
    protected int getFieldWidthInCharsForColumn(int column, long nativeRef) {
        JSONArray chars = json.optJSONArray("chars");
        return chars == null ? 0 : chars.optInt(column, 0);
    }

    @Implementation
    protected String evaluateInitialValueRule(long nativeRef) {
        return json.optString("initial", "");
    }

    @Implementation
    protected String getSearchFieldHintText(long nativeRef) {
        return json.optString("hint", "");
    }

    @Implementation
    protected boolean getSearchDialogSupportsAlternateInput(long nativeRef) {
        return json.optBoolean("scan", false);
    }
}
