package com.pelrolio.agentry.core.mvc.screensets.widgets;

import java.util.GregorianCalendar;

/**
 * This interface exposes the ability for the native side to query what is shown in a TimeDisplayWidget.
 * This functionality is used for UI automation.
 */

public interface TimeDisplayWidgetModelController extends WidgetModelController {

	/**
 	 * @return The current time stored by this widget
 	 */
	public GregorianCalendar getTime();
}
