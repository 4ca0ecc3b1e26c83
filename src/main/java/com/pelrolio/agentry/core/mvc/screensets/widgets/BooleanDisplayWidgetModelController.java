package com.pelrolio.agentry.core.mvc.screensets.widgets;

/**
 * Represents a boolean display widget model controller
 */
public interface BooleanDisplayWidgetModelController extends WidgetModelController
{

    /**
     * Returns the boolean value of this widget
     * @return a boolean value 
     */
    public abstract boolean value();

}
