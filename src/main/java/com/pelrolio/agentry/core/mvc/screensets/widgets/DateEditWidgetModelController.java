package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import java.util.GregorianCalendar;

/**
 * Represents a date edit widget model controller
 */
public interface DateEditWidgetModelController extends DateDisplayWidgetModelController 
{

    /**
     * Processes the user entered date input of this date edit widget
     * @param date the user selected date
     */
    public ProcessInputReturn processInput(GregorianCalendar date);

    /**
     * Processes the special value of this date edit widget
     */
    public ProcessInputReturn processInputSpecialValue();

    /**
     * Returns the formatted date text that is displayed in this date edit widget
     * @return a <code>String</code> object
     */
    public String dateButtonText();

}
