/*
 * Exposes a field's combined date and time value for display.
 */
package com.sap.mobile.platform.client.openui.models;

import java.util.GregorianCalendar;

public interface DateAndTimeDisplayModel extends FieldModel
{
    public GregorianCalendar getValue();
}
