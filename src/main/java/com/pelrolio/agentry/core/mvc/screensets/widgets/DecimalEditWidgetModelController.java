package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * Represents a decimal edit widget model controller
 */
public interface DecimalEditWidgetModelController extends DecimalDisplayWidgetModelController, NumericEditBaseModelController
{

    /**
     * Returns the minimum value this widget supports
     * @return	the minimum value a double value
     */
    public double minValue();

    /**
     * Returns the maximum value this widget supports
     * @return	the maximum value a double value
     */
    public double maxValue();

    /**
     * Processes the value which user has entered for this widget
     * @param decimalInput	the value a double value
     * @return	a value whether processing the input was successful or not
     */
    public ProcessInputReturn processDecimalInput(double decimalInput);
    
}
