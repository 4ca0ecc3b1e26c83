package com.sap.mobile.platform.client.openui.models;

/** 
 * IntegerDisplayModel interface is the model that represent an integer field.
 */
public interface IntegerDisplayModel extends FieldModel
{
    /**
     * Gets the current value of the Integer.
     * @return int value to be displayed.
     */
    int getValue();
}
