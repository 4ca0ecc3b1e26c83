package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.AgentryLocation;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * Editable location field; the result of processInput tells whether the location was accepted.
 */
public interface LocationEditModel extends LocationDisplayModel
{
    /**
     * Process the user's input of the location value.
     * @param location new value to be processed. 
     * @return ProcessInputReturn object denoting the success of failure of this operation.
     */
    public ProcessInputReturn processInput(AgentryLocation location);
}
