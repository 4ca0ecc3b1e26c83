package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.ListFilterWidgetInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's filtered lists (ListFilterWidgetInterop's natives): one filter type a
 * column, named by its label; the list shows the rows whose cell in that column holds the text.
 */
@Implements(ListFilterWidgetInterop.class)
public class ShadowListFilterWidgetInterop extends ShadowListWidgetInterop {

    private int filterType;
    private String filterText;

    @Override
    protected boolean passes(String[] row) {
        return super.passes(row) && (filterText == null || filterType >= row.length
                || row[filterType].toLowerCase().contains(filterText.toLowerCase()));
    }

    @Implementation
    protected int getNumberOfFilterTypes(long nativePeer) {
        return columns.size();
    }

    @Implementation
    protected String getDisplayNameForFilterType(long index, long nativePeer) {
        return index >= 0 && index < columns.size() ? columns.get((int) index) : "";
    }

    @Implementation
    protected int getFilterType(long nativePeer) {
        return filterType;
    }

    @Implementation
    protected void setFilterType(long value, long nativePeer) {
        filterType = (int) value;
    }

    @Implementation
    protected void applyFilter(String filter, long nativePeer) {
        filterText = filter == null || filter.isEmpty() ? null : filter;
        refresh();
        StandInCore.log("list " + name() + ": " + (filterText == null ? "all rows" : "rows whose "
                + columns.get(filterType) + " holds \"" + filterText + "\"") + ": " + shown.size());
    }
}
