package com.sap.mobile.platform.client.openui.models;

/**
 * Read-only checked/unchecked field; BooleanEditModel adds user input.
 */
public interface BooleanDisplayModel extends FieldModel
{
    /**
     * Gets the current value of the Boolean.
     * @return <b>true</b> if the current value is checked or <b>false</b> otherwise. 
     */
    public boolean getValue();
}
