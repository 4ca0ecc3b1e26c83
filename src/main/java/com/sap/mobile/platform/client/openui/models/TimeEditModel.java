/*
 * Lets OpenUI submit an edited time back to the time field model.
 */
package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import java.util.GregorianCalendar;

public interface TimeEditModel extends TimeDisplayModel
{
    
    public ProcessInputReturn processInput(GregorianCalendar newValue);     
}
