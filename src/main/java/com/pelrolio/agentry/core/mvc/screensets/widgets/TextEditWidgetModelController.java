package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * Extends ScanEnabledWidgetModelController so a text edit can offer a scan button. getMinLength
 * and getMaxLength bound how many characters the user should enter.
 */
public interface TextEditWidgetModelController
	extends WidgetModelController, ScanEnabledWidgetModelController
{
	/**
	 * Gets the minimum length of characters that should be edited in an edit control.
	 */
	public int getMinLength();

	/**
	 * Gets the maximum length of characters that should be edited in an edit control.
	 */
	public int getMaxLength();

	/**
	 * This method is called to process a text value provided by the user through their input in a edit control.
	 */
	public ProcessInputReturn processInput(final String value);

	/**
	 * Performs the default action for processing a bar code scan.
	 */
	public ProcessInputReturn processInputSpecialValue();

	/**
	 * Gets a boolean value indicating if the edit control should obfuscate the text that is typed into it by displaying
	 * it as '*' characters.
	 */
	public boolean isPasswordInput();

	/**
	 * Gets a boolean value indicating if the edit control should use a keyboard for input.
	 */
	public boolean getAllowsKeyboardInput();
}
