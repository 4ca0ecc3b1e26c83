/*
 * Lets OpenUI submit an edited date back to the date field model.
 */
package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import java.util.GregorianCalendar;

public interface DateEditModel extends DateDisplayModel
{    
    /**
     * The result reports whether processing the new date succeeded.
     */
    public ProcessInputReturn processInput(GregorianCalendar newValue);
}
