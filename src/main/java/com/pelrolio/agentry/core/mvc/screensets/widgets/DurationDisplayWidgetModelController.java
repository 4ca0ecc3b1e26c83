package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.DurationDisplayFormat;

/**
 * Represents a duration display widget model controller
 */
public interface DurationDisplayWidgetModelController extends WidgetModelController 
{
    /**
     * Returns the format used to display this duration widget 
     * @return a <code>DurationDisplayFormat</code> object which stands for the format to display
     */
    public DurationDisplayFormat getDurationDisplayFormat();

    /**
     * Returns the value as an int of this duration widget
     * @return an int value 
     */
    public int getValue();
    
    /**
     * Returns the value as a double of this duration widget
     * @return a double value 
     */
    public double getValueAsDouble();

}
