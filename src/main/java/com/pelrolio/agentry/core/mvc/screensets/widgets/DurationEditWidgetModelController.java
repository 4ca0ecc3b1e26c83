package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * Represents a duration edit widget model controller
 */
public interface DurationEditWidgetModelController extends DurationDisplayWidgetModelController 
{

    /**
     * Processes the input of this duration edit widget
     * @param value the new value of this widget
     */
    public ProcessInputReturn processInput(int value);
    
    /**
     * Processes the decimal input of this duration edit widget
     * @param number the value as a double
     */
    public ProcessInputReturn processDecimalInput(double number);

    /**
     * Processes the special value of this duration edit widget
     */
    public ProcessInputReturn processInputSpecialValue();

    /**
     * Returns the minimum value which user can enter for this duration edit widget
     * @return an int value
     */
    public int getNumberMinValue();
    
    /**
     * Returns the maximum value which user can enter for this duration edit widget
     * @return an int value
     */
    public int getNumberMaxValue();
    
    /**
     * Returns the minimum value which user can enter for this duration edit widget
     * @return a double value
     */
    public double getNumberMinValueAsDouble();
    
    /**
     * Returns the maximum value which user can enter for this duration edit widget
     * @return a double value
     */
    public double getNumberMaxValueAsDouble();

    /**
     * Returns a boolean value whether the user interface should display a negate button
     * @return a boolean value
     */
    public boolean showNegateButton();

    /**
     * Returns the caption of this duration edit widget
     */
    public abstract String durationCaption();

    /**
     * Returns the text for the hour part
     */
    public abstract String timeHourText();

    /**
     * Returns the text for the minute part
     */
    public abstract String timeMinuteText();

    /**
     * Returns the text for the second part
     */
    public abstract String timeSecondText();
}
