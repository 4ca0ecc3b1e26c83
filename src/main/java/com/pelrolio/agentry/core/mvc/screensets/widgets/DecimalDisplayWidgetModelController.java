package com.pelrolio.agentry.core.mvc.screensets.widgets;

/**
 * Represents a decimal display widget model controller
 */
public interface DecimalDisplayWidgetModelController extends WidgetModelController 
{
    /**
     * Returns the value of this decimal widget
     * @return a double value 
     */
    public double getValue();
}
