package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * IntegerEditModel interface is the model that represent an integer field that can be edited (modified).
 */
public interface IntegerEditModel extends IntegerDisplayModel
{
    /**
     * Process the user's input of the integer value.
     * @param newValue new value to be processed.
     * @return ProcessInputReturn object denoting the success of failure of this operation.
     */
    ProcessInputReturn processIntegerInput(int newValue);

    /**
     * Gets the minimum value an integer can have in this IntegerEditModel.
     * 
     * @return an int with the minimum value that can be used as valid input
     *         value for the field.
     */
    int getMinimumValue();

    /**
     * Gets the maximum value an integer can have in this IntegerEditModel.
     * 
     * @return an int with the maximum value that can be used as valid input
     *         value for the field.
     */
    int getMaximumValue();
}
