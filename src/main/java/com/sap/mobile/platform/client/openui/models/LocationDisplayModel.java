package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.AgentryLocation;

/** 
 * LocationDisplayModel interface is the model that represent a location display field.
 */
public interface LocationDisplayModel extends FieldModel
{
    /**
     * Gets the current value of the location
     * @return location value to be displayed.
     */
    public AgentryLocation getValue();
}
