package com.pelrolio.agentry.core.mvc.screensets.widgets;

/**
 * Callbacks through which the model tells the list view what changed. Item callbacks carry both
 * the section and row and the absolute row, so the view can use whichever addressing it keeps. On
 * add and remove, adjustRowSelection lets the view shift its current selection when the change
 * lands before it.
 */
public interface ListWidgetView
	extends WidgetView
{
	/**
	 * Tells the view that filtering has changed state.
	 *
	 * @param isFiltered Whether the list is currently filtered.
	 * @param isScanFiltered Whether the list is filtered because of a nav filter or not.
	 */
	public void filteredStateChanged(final boolean isFiltered, final boolean isScanFiltered);

	/**
	 * Called when the list's sort order has changed.
	 *
	 * @param column The sort column
	 * @param ascending Whether the sort is currently ascending or descending
	 */
	public void itemsSortChanged(
		final int column,
		final boolean ascending);

	/**
	 * Add an item at the specified row.
	 *
	 * @param section The section that the item is at
	 * @param row The row within the section that the item is at
	 * @param absoluteRow The absolute row that the item is at
	 * @param adjustRowSelection Adjust the row selection if items were inserted befor the currently selected item
	 */
	public void itemAdded(
		final int section,
		final int row,
		final int absoluteRow,
		final boolean adjustRowSelection);

	/**
	 * Remove an item from the specified row.
	 *
	 * @param section The section that the item was at
	 * @param row The row within the section that the item was at
	 * @param absoluteRow The absolute row that the item was at
	 * @param adjustRowSelection Adjust the row selection if items were removed befor the currently selected item
	 */
	public void itemRemoved(
		final int section,
		final int row,
		final int absoluteRow,
		final boolean adjustRowSelection);

	/**
	 * Indicates that an item at the specified row has values that have changed.
	 *
	 * @param section The section that the item is at
	 * @param row The row within the section that the item is at
	 * @param absoluteRow The row in absolute units that the item is at
	 */
	public void itemChanged(
		final int section,
		final int row,
		final int absoluteRow);

	/**
	 * Indicates that all items currently loaded into the list should be reloaded.
	 */
	public void allItemsChanged();

	/**
	 * Indicates that something in the header view (e.g., the buttons) changed and should be reloaded.
	 */
	public void headerChanged();
}
