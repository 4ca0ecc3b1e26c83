package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.ListViewWidgetInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's list views (ListViewWidgetInterop's natives): sorting by a column, first
 * ascending, then (the same column again) descending.
 */
@Implements(ListViewWidgetInterop.class)
public class ShadowListViewWidgetInterop extends ShadowListWidgetInterop {

    @Implementation
    protected void sortList(long nativeRef, int columnID) {
        ascending = columnID != sortColumn || !ascending;
        sortColumn = columnID;
        StandInCore.log("list " + name() + ": sorted by " + columns.get(columnID) + (ascending ? " ascending" : " descending"));
        refresh();
        list().itemsSortChanged(sortColumn, ascending);
    }

    @Implementation
    protected int currentSortColumnPosition(long nativeRef) {
        return sortColumn;
    }

    @Implementation
    protected boolean isAscending(long nativeRef) {
        return ascending;
    }
}
