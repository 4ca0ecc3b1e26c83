package com.sap.mobile.platform.client.openui.models;

/**
 * Read-only decimal field; DecimalEditModel adds limits and input.
 */
public interface DecimalDisplayModel extends FieldModel
{
    /**
     * Gets the current value being displayed.
     * @return double field to be displayed.
     */
    double getValue();
}
