package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * There are two parallel input paths. processInput takes the int form, limited by getMinimumValue
 * and getMaximumValue. processDecimalInput takes fractional hours, limited by
 * getMinimumFractionalHour and getMaximumFractionalHour. Check each value against its own pair of
 * limits, because mixing them compares different units.
 */
public interface DurationEditModel extends DurationDisplayModel
{
    /**
     * Process an integer input.
     * @param newValue An int representation of the value entered by the user.
     * @return ProcessInputReturn object denoting the success of failure of this operation.
     */
    public ProcessInputReturn processInput(int newValue);
    
    /**
    * Process a fractional hour input.
    * @param newValue A double representation of the value in fractional units entered by the user.
    * @return ProcessInputReturn object denoting the success of failure of this operation.
    */
    public ProcessInputReturn processDecimalInput(double newValue);
    
    /**
     * Gets the minimum value an integer can have in the DurationEditModel.
     * @return an int with the minimum value that can be used as input value for the field.
     */
    public int getMinimumValue();
    
    /**
     * Gets the maximum value an integer can have in the DurationEditModel.
     * @return an int with the maximum value that can be used as input value for the field.
     */
    public int getMaximumValue();
    
    /**
     * Gets the minimum fractional hour value a double can have in the DurationEditModel.
     * @return a double with the minimum fractional hour value that can be used as input value for the field.
     */
    public double getMinimumFractionalHour();
    
    /**
     * Gets the maximum fractional hour value a double can have in the DurationEditModel.
     * @return a double with the maximum fractional hour value that can be used as input value for the field.
     */
    public double getMaximumFractionalHour();
}
