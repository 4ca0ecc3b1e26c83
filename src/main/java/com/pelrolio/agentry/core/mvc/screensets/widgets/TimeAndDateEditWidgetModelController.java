package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import java.util.GregorianCalendar;

/**
 * This interface exposes the ability for the native side to query what is shown in a TimeAndDateEditWidget.
 * This functionality is used for UI automation.
 */
public interface TimeAndDateEditWidgetModelController extends TimeAndDateDisplayWidgetModelController{

	/**
	 * Sets the date and time of a TimeAndDateEditWidget.
	 * @param dateAndTime The calendar that holds the date and time.
	 *
	 * @return The result of processing the input.
	 */
	public ProcessInputReturn processInput(GregorianCalendar dateAndTime);

	/**
     * Sets the widget to the value of its special value
     *
     * @return The result of processing the input.
     */
	public ProcessInputReturn processInputSpecialValue();

	/**
	 * Returns the name of the date button
	 *
	 * @return The text displayed on the date button
	 */
	public String dateButtonText();

	/**
	 * Returns the name of the time button
	 *
	 * @return The text displayed on the time button
	 */
	public String timeButtonText();

	/**
     * Returns the name of the time hour button
     *
     * @return The text displayed on the time hour button
     */
	public String timeHourText();

	/**
     * Returns the name of the time minute button
     *
     * @return The text displayed on the time minute button
     */
	public String timeMinuteText();

	/**
     * Returns the name of the time second button
     *
     * @return The text displayed on the time second button
     */
	public String timeSecondText();
}
