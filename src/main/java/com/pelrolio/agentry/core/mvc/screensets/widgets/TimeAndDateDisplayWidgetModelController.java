/*
 * Display contract whose only method returns the widget's time and date as a GregorianCalendar.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import java.util.GregorianCalendar;

public interface TimeAndDateDisplayWidgetModelController extends WidgetModelController
{
	public GregorianCalendar getTimeAndDate();
}
