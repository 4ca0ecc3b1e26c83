package com.sap.mobile.platform.client.openui.models;

/** 
 * StringDisplayModel interface is the model that represent a text display field.
 */
public interface StringDisplayModel extends FieldModel
{
    /**
     * Gets the current value of the String.
     * @return string value to be displayed.
     */
    public java.lang.String getValue();
    
    /**
     * Determine whether this field allows carriage returns (line breaks) in the string value or not. 
     * @return true if line breaks are allowed, false otherwise.
     */
    public boolean isCarriageReturnAllowed();
    
    
    /**
    * Determine whether this field allows word wrapping.
    * @return true if word wrapping is allowed, false otherwise.
    */
    public boolean isWordWrapAllowed();
}
