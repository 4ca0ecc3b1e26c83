package com.pelrolio.agentry.core.mvc.screensets.widgets;

import java.util.GregorianCalendar;

/**
 * Represents a date display widget model controller
 */
public interface DateDisplayWidgetModelController extends WidgetModelController 
{

    /**
     * Returns the date of the widget
     * @return the date of the widget
     */
    public GregorianCalendar getDate();
}
