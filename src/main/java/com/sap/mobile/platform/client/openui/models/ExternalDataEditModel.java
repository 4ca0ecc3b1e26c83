package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * Editable external file field; processInput expects a fully qualified path.
 */
public interface ExternalDataEditModel extends ExternalDataDisplayModel
{
    /**
     * processInput method is called by OpenUI to update the file path of the external
     * file.
     * @param newValue The fully qualified path to the file
     * @return ProcessInputReturn object indicating the process input result.
     */
    public ProcessInputReturn processInput(String newValue);
}
