package com.sap.mobile.platform.client.openui.models;

/** 
 * LabelDisplayModel interface is the model that represent a label display field. 
 */
public interface LabelDisplayModel extends FieldModel
{
    /**
     * Gets the current value of the Label.
     * @return string value to be displayed.
     */
    public java.lang.String getValue();
}
