package com.sap.mobile.platform.client.openui.models;

import java.util.GregorianCalendar;

/**
 * Only hour, minute and second are read; date fields may be unset.
 */
public interface TimeDisplayModel extends FieldModel
{
    /**
     * Get the GregorianCalendar time value of the field to be displayed. Only hour, minute and second
     * fields are required. Date related fields are optional
     * 
     * @return GregorianCalendar containing the time value
     */
    public GregorianCalendar getValue();

}
