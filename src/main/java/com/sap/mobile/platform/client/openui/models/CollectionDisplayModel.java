package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.dataapi.AgentryData;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * This interface controls the display of a collection field.
 */
public interface CollectionDisplayModel extends FieldModel
{
    /**
     * getSelectedRow() is used to find out if the user has selected a row in the collection/list view
     * @return If an AgentryData item is selected, return the int index of the selected object in the collection.
     *         If no item is selected, return a -1 value.
     */
    int getSelectedRow();
    /**
     * This method is called to determine the number of rows in the collection.
     * @return the number of rows to display in the collection table
     */
    int getDisplayRowCount();
    
    /**
     * This method is called to determine the item in the collection. The field should return the
     * item requested if it exists. Otherwise, a null value should be returned.
     * @param index The index of the item need to display.
     * @return the AgentryData object being displayed at the index requested
     */
    AgentryData getDisplayedItemAt(int index);
    
    /**
     * This method returns the entire collection.
     * @return the entire collection
     */
    AgentryData getCollection();
    
    
    /**
     * selectRow method is called to select or deselect a row.
     * @param row The index of the row to select, or a value of -1 to deselect the selected row.
     * @return the ProcessInputReturn value indicating success or failure of the method
     */
    ProcessInputReturn selectRow(int row);
   
}
