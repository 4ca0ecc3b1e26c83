package com.pelrolio.agentry.core.mvc.screensets.widgets;

/**
 * Model side of a filterable list. It lists the filter types and their names, holds the selected
 * type, applies filter text, and maps between display rows and record-set positions.
 */
public interface ListFilterWidgetModelController extends ListWidgetModelController {

    /**
     * OpenUI will call this ListWidget method to obtain the number of filter types to display in the filter popup
     *
     * @return Number of filter types
     */

    int getNumberOfFilterTypes();

    /**
     * Returns the display name for the filter type that is displayed
     * 
     * @param index
     *        Index of the filters
     * @return Title displayed in a dialog with filters
     */
    String getDisplayNameForFilterType(int index);

    /**
     * Returns the filter type
     * 
     * @return Index of the filter selected
     */
    int getFilterType();

    /**
     * Sets the filter type
     *
     * @param index
     *        Index of the filter value selected
     */
    void setFilterType(int index);

    /**
     * Applies the selected filter type
     *
     * @param filter
     *        Text to be filtered
     */
    void applyFilter(String filter);

    /**
     * Returns the position in the List record set for the display row that is actually shown to the user in the ListFilter.
     * 
     * @param displayRow
     *        row number
     * @return row entry selected in the filter list
     */
    int getPositionForDisplayRow(int displayRow);

    /**
     * Returns the actual display row for a given position in the list record set.
     * 
     * @param position
     *        Position to get the row for
     * @return Current item position
     */
    int getDisplayRowForPosition(int position);
}
