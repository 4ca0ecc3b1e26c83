package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ActionEnableType;
import com.sap.mobile.platform.core.openui.ActionResult;
import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.FilterOperatorType;
import com.pelrolio.agentry.core.FilterParameters;
import com.pelrolio.agentry.core.JavaBusinessObjectProperty;

/**
 * Model side of a list widget as its view sees it: data, sections, columns, filtering, stored
 * column layout, row actions and style strings. Rows are addressed either by absolute position or
 * by a section plus a row within that section. Column numbers are zero-based, as
 * getDisplayStringsForUniqueFilterValues states.
 */
public interface ListWidgetModelController
	extends WidgetModelController
{
	/**
	 * Returns the property through which the collection for this list is accessed.
	 */
	public JavaBusinessObjectProperty getCollection();

	/**
	 * Given a potentially hierarchical collection, returns the current
	 * section for the given position.  In a non-hierarchical collection, this
	 * will return 0.
	 */
	public int sectionForAbsoluteRow(final int position);

	/**
	 * Inverse of sectionForAbsoluteRow. It maps a section and a row inside it back to the absolute
	 * position. The two mappings must agree, because the view receives both forms for the same
	 * item in ListWidgetView callbacks.
	 */
	public int absoluteRowForSectionRow(
		final ListControlSectionPosition sectionPosition);

	/**
	 * Number of sections the view draws. It must be consistent with sectionForAbsoluteRow, which
	 * yields 0 for every row of a non-hierarchical collection.
	 */
	public int displaySectionCount();

	/**
	 * Row count inside one section, using the same section numbering as sectionForAbsoluteRow.
	 */
	public int displayRowCountForSection(final int section);

	/**
	 * Label for one entry of the section index. It takes an index-entry number, which is a
	 * separate parameter from the section number used by displayLabelForSection.
	 */
	public String displayLabelForSectionIndex(final int sectionIndex);

	/**
	 * Header label for a section, numbered like displayRowCountForSection.
	 */
	public String displayLabelForSection(final int section);

	/**
	 * Whether rows are grouped into sections for display.
	 */
	public boolean listSectionsEnabled();

	/**
	 * Whether the view should offer a section index for jumping between sections.
	 */
	public boolean listSectionIndexEnabled();

	/**
	 * Processes the selection of a highlighted row in the list.
	 *
	 * @param index The position, in the list, of the value.
	 */
	public ProcessInputReturn processInput(final int index);

	/**
	 * Performs the default action for processing a bar code scan.
	 */
	public ProcessInputReturn processInputSpecialValue();

	/**
	 * Returns a boolean indicating if the given list supports search.
	 *
	 * @return A boolean indicating whether or not search is supported.
	 */
	public boolean searchSupported();

	/**
	 * Return the search results for the given search value string.
	 *
	 * @param value The value to search for.
	 * @return Returns the index in the list, position, of results for the search.
	 */
	public int search(final String value);

	/**
	 * Given a record number, find the position of the record in the list control that can be used to display it on the
	 * list screen. This function should be used to determine the scroll position of a list for a given search or free
	 * text scan.
	 *
	 * @param position The record number in the table.
	 * @return Returns the position in the list control for the given record. Necessary for determining scroll position.
	 */
	public int absPositionForSearchRecord(final int position);

	/**
	 * Returns The default currently selected row on screen display.
	 *
	 * @return The position of the currently selected row in the list.
	 */
	public int getSelectedPosition();

	/**
	 * Returns the number of the columns that should be displayed in the list.
	 *
	 * @return The number of columns displayed in the list control.
	 */
	public int getDisplayColumnCount();

	/**
	 * Returns the Label that should be displayed in the header for the given column.
	 *
	 * @param column The column number whose label should be displayed.
	 * @return Returns The column lable to be used in the list column header.
	 */
	public String getDisplayLabelForColumn(final int column);

	/**
	 * Returns whether the list supports sorting.
	 *
	 * @return A boolean indicating whether or not sorting is supported.
	 */
	public boolean sortSupported();

	/**
	 * Applies a filter to the given column.
	 *
	 * @param column The column to filter on.
	 * @param filter The filter operator to apply.
	 * @param strIdx1 The index of the first filter value.
	 * @param strIdx2 The index of the second filter value.
	 */
	public void applyFilter(
		final int column,
		final FilterOperatorType filter,
		final int strIdx1,
		final int strIdx2);

	/**
	 * Returns if the list is currently filtered by a scan.
	 *
	 * @return A boolean indicating whether or not a scan filter is applied.
	 */
	public boolean isListScanFiltered();

	/**
	 * Returns the string of the current scan filter.
	 *
	 * @return The scan filter string.
	 */
	public String getScanFilterString();

	/**
	 * Removes the scan filter from the list.
	 */
	public void clearScanFilter();

	/**
	 * Returns a boolean indicating if the given list has the ability to reorder columns.
	 *
	 * @return A boolean indicating whether or not the list can reorder columns.
	 */
	public boolean canReorderColumns();

	/**
	 * Loads a collection of the previously stored columns order for the given collectionType. This is used for any
	 * operation that saves the column ordering for the given list for the user.
	 *
	 * @return A collection of the columns for a list and their position in an integral format.
	 */
	public int[] loadColumnOrder();

	/**
	 * Saves a collection of the columns and their order for a given list.
	 *
	 * @param columnOrder An integral array of the given list columns. The column order corresponds to their index in the
	 *            array and the column number which their value contains.
	 * @return A boolean indicating if the save was successful or not.
	 */
	public boolean saveColumnOrder(final int[] columnOrder);

	/**
	 * Loads any previously stored width for the given column.
	 *
	 * @param column The column whose width is loaded.
	 * @return The width in device units that was previously stored for that column.
	 */
	public int loadColumnWidth(int column);

	/**
	 * Saves a new width for the given column.
	 *
	 * @param column The column that we are resizing.
	 * @param width The width that the column should be set to.
	 * @return A boolean indicating whether the width was set successfully or not.
	 */
	public boolean saveColumnWidth(int column, int width);

	/**
	 * Return the default width in device units for a given column.
	 */
	public int getDefaultWidthForColumn(int column);

	/**
	 * Return the number of display rows for this widget.
	 */
	public int getDisplayRowCount();

	/**
	 * Indicates if this current list would like a floating detail pane presented to it.
	 *
	 * @return A boolean value indicating whether or not a detail pane is requested.
	 */
	public boolean getUseDetailPane();

	/**
	 * Indicates if this current list would like a header pane presented to it.
	 *
	 * @return A boolean value indicating whether or not a header pane is requested.
	 */
	public boolean getUseHeaderPane();

	/**
	 * Returns the floating detail pane height requested by this list.
	 *
	 * @return The requested floating detail pane height.
	 */
	public int getDetailPaneHeight();

	/**
	 * Returns the floating detail text requested by this list.
	 *
	 * @return The detail text to be displayed in the detail pane.
	 */
	public String getDetailText();

	/**
	 * Returns the dialog to display if the user selects the filter button from a list.
	 *
	 * @return A string to display in the filter dialog requesting filter input from the user.
	 */
	public String getFilterDialogMessage();

	/**
	 * Returns the header label text to be used on the dialog to display if the user selects the filter button from a
	 * list.
	 *
	 * @return A string to display in the header of the filter dialog.
	 */
	public String getHeaderText();

	/**
	 * Returns the header label text to be used on the dialog to display if the user selects the filter button from a
	 * list.
	 *
	 * @return A string to display in the header column of the filter table.
	 */
	public String getFilterHeaderText();

	/**
	 * Returns the "and" label text to be used on the filter dialog.
	 *
	 * @return A string to display between filter values.
	 */
	public String getFilterAndLabelText();

	/**
	 * Returns the text of the set button on the filter dialog.
	 *
	 * @return A string to display on the set button.
	 */
	public String getFilterSetButtonText();

	/**
	 * Returns the text of the edit button on the filter dialog.
	 *
	 * @return A string to display on the edit button.
	 */
	public String getFilterEditButtonText();

	/**
	 * Returns the text of the remove button on the filter dialog.
	 *
	 * @return A string to display on the remove button.
	 */
	public String getFilterRemoveButtonText();

	/**
	 * Returns the text of the clear button on the filter dialog.
	 *
	 * @return A string to display on the clear button.
	 */
	public String getFilterClearButtonText();

	/**
	 * Returns the text of the cancel button on the filter dialog.
	 *
	 * @return A string to display on the cancel button.
	 */
	public String getFilterCancelButtonText();

	/**
	 * Returns the display string for the given filter operator.
	 *
	 * @param filter The filter operator to describe.
	 * @return The display string of the filter operator.
	 */
	public String getDisplayStringForFilterOperator(final FilterOperatorType filter);

	/**
	 * Returns if a given list screen has a filter applied to it.
	 *
	 * @return A boolean indicating whether or not the underlying filter controller has a filter applied.
	 */
	public boolean isFiltered();

	/**
	 * Removes the applied filter from the list.
	 */
	public void clearFilter();

	/**
	 * Returns a boolean indicating if the given widget supports filtering.
	 *
	 * @return A boolean indicating whether or not this list widget supports filtering.
	 */
	public boolean isFilterSupported();

	/**
	 * Returns an array of strings for a given column that represents the unique values in that column's data.
	 *
	 * @param column The zero based column index.
	 * @return The display string values to be used to populate the values in a filter screen.
	 */
	public String[] getDisplayStringsForUniqueFilterValues(final int column);

	/**
	 * Returns the header for the operator column to be displayed on the filter dialog screen.
	 *
	 * @return A string to be used as the header on the filter operator column.
	 */
	public String getFilterOperatorHeaderText();

	/**
	 * Returns the header for the value column to be displayed on the filter dialog screen.
	 *
	 * @return A string to be used as the header on the filter value column.
	 */
	public String getFilterValueHeaderText();

	/**
	 * Returns an array of the operator strings that can be displayed for a filter.
	 *
	 * @return A collection of the display strings representing valid filters.
	 */
	public String[] getDisplayStringsForFilters();

	/**
	 * Gets the filter properties to apply if a JavaBusinessObject filter is applied to the given list.
	 *
	 * @return Returns the filter properties to apply to a JavaBusinessObject filter if the user selects a list row.
	 */
	public FilterParameters getAppliedFilter();

	/**
	 * Returns the current value of the cell as if it was going to be displayed. This is equivalent to returning the text
	 * value contained in a cell.
	 */
	public String getDisplayStringForRowAndColumn(final int row, final int column);

	/**
	 * Returns an image contained in a list row column.
	 */
	public AgentryImage getDisplayImageForRowAndColumn(final int row, final int column);

	/**
	 * Gets the action enable state for the given index of the double click action.
	 *
	 * @param index The index of the row that we are requesting a button click state for.
	 * @return Returns the state of the button for the given row.
	 */
	public ActionEnableType getDoubleClickActionEnableType(final int index);

	/**
	 * Execute the double click action of the List Control.
	 *
	 * @return The return values from the operation.
	 */
	public ActionResult executeDoubleClickAction();

	/**
	 * Gets the action enable state of the double click off action.
	 *
	 * @return Returns the state of the double click off action.
	 */
	public ActionEnableType getDoubleClickOffActionEnableType();

	/**
	 * Execute the double click off action of the List Control.
	 *
	 * @return The return values from the operation.
	 */
	public ActionResult executeDoubleClickOffAction();

	/**
	 * Business object behind the row currently shown at the given absolute position.
	 */
	public JavaBusinessObjectProperty getDisplayedObjectAt(int absoluteRow);

	/**
	 * Detail-pane text for a single row, unlike getDetailText, which takes no row.
	 */
	public String getDetailTextForRow(int absoluteRow);

	/**
	 * Pairs with getRowHighlightStyleJSONString, the only style getter that takes a row.
	 */
	public boolean isRowHighlightStyleAvailable();

	/**
	 * The style getters below return style definitions serialized as JSON strings for the view to
	 * apply.
	 */
	public String getListScreenStyleJSONString();

	public String getListDetailPaneStyleJSONString();

	public String getHeaderStyleJSONString();

	public String getColumnLabelStyleJSONString();

	public String getRowStyleJSONString();

	/**
	 * Style for alternate rows, used with getRowStyleJSONString.
	 */
	public String getRowAlternateStyleJSONString();

	/**
	 * Takes a row because highlighting can differ from row to row. The other row styles apply to
	 * the whole list.
	 */
	public String getRowHighlightStyleJSONString(int absoluteRow);

	/**
	 * Style for the selected row while the list has focus. getRowSelectedNoFocusStyleJSONString
	 * covers the unfocused case.
	 */
	public String getRowSelectedStyleJSONString();

	public String getRowSelectedNoFocusStyleJSONString();
}
