package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * Editable decimal field. Input should lie between getMinimumValue and getMaximumValue. The result
 * of processInput reports whether the value was accepted.
 */
public interface DecimalEditModel extends DecimalDisplayModel
{
    /**
     * processInput is called by OpenUI and processes the new value entered into the control
     * @param newValue the new value input into the control
     * @return ProcessInputReturn object denoting the success of failure of this operation.
     */
    public ProcessInputReturn processInput(double newValue);
    
    /**
     * Gets the minimum numeric value that can be entered into the field.
     * @return minimum double value allowed to enter into the field
     */
    public double getMinimumValue();
    /**
     * Gets the maximum numeric value that can be entered into the field.
     * @return maximum double value allowed to enter into the field
     */
    public double getMaximumValue();
}
