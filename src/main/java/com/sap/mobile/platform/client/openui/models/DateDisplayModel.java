package com.sap.mobile.platform.client.openui.models;

import java.util.GregorianCalendar;

/**
 * Only year, month and day are read; time fields may be unset.
 */
public interface DateDisplayModel extends FieldModel
{
    /**
     * Get the GregorianCalendar date value of the date displayed. Only year, month and day fields
     * are required. Time fields are optional
     * 
     * @return GregorianCalendar containing the date value
     */
    public GregorianCalendar getValue();
    
}
