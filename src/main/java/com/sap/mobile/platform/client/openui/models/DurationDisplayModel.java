package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.DurationDisplayFormat;

/**
 * A duration can be read two ways: as an int from getValue, or as hours from
 * getFractionalHourValue. For example, 30 minutes gives 0.5 and 90 minutes gives 1.5.
 */
public interface DurationDisplayModel extends FieldModel
{

    /**
     * Gets the current value of the field.
     * @return int representing the value of the field.
     */
    public int getValue();
    
    /**
     * Gets a fractional hour representation of the current value. For example, if the duration
     * represents 30 minutes, the return value for this function should be 0.5.
     * @return double with the fractional hour representation of the value.
     */
    public double getFractionalHourValue();
    
    /**
     * Gets the formatting description of the time display format.
     * @return DurationDisplayFormat enumeration that describes the time to be displayed.
     */
    public DurationDisplayFormat getDurationDisplayFormat();
}
