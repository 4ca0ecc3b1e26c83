/*
 * Adds user input handling to the date-and-time display model.
 */
package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import java.util.GregorianCalendar;

public interface DateAndTimeEditModel extends DateAndTimeDisplayModel
{

    /**
     * Returns a ProcessInputReturn telling whether the new value was accepted.
     */
    ProcessInputReturn processInput(GregorianCalendar newValue);  

}
