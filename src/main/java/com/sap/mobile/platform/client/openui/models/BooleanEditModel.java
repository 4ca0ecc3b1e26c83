package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * Editable boolean field. The result of processInput reports whether the toggle was accepted, so
 * don't assume the value changed.
 */
public interface BooleanEditModel extends BooleanDisplayModel
{
    /**
     * Process the user's input of the boolean value. This is called when the user changes the control 
     * from checked to unchecked, or vice versa.
     * @param newValue new value to be processed. true = checked, false otherwise. 
     * @return ProcessInputReturn object denoting the success of failure of this operation.
     */
    public ProcessInputReturn processInput(boolean newValue);
}
