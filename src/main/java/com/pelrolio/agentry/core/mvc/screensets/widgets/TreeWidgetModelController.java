package com.pelrolio.agentry.core.mvc.screensets.widgets;

/**
 * This interface exposes the ability for the native side to query what is shown in a TreeWidget.
 * This functionality is used for UI automation.
 */

public interface TreeWidgetModelController extends ListFilterWidgetModelController {

    /**
     * @return The depth of the currently selected item.
     */
    int getNodeSelectionDepth();

    /**
     * Resets the tree to its selection.
     */
    void resetToSelection();

    /**
     * Selects the parent of the currently selected item.
     */
    void selectParentNode();

    /**
     * Selects the node for a row in the displayed array.
     *
     * @param displayedRow the row index to select
     */
    void selectNodeForRow(int displayedRow);

    /**
     * Returns the number of children for a row in the displayed array.
     * @param displayedRow displayedRow in the displayed array to get the count of
     *
     * @return The number of children for the displayed row.
     */
    int getChildrenCountForRow(int displayedRow);

    /**
     * @param index The depth in the tree.
     *
     * @return Display string for the currently selected item at the given depth in the tree.
     */
   String getDisplayStringForNodeAtDepth(int index);
}
