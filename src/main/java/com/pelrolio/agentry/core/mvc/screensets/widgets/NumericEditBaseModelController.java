package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * Shared contract of numeric edit widgets: typed input, scan input, blank input, and whether a
 * negate button is shown.
 */
public interface NumericEditBaseModelController extends WidgetModelController
{
	/**
	 * Processes the given text input of the user.
	 */
	public ProcessInputReturn processInput(final String value);

	/**
	 * Performs the default action for processing a bar code scan.
	 */
	public ProcessInputReturn processInputSpecialValue();

	/**
	 * Performs the default action for processing a blank input.
	 */
	public ProcessInputReturn processInputBlank();

	public boolean showNegateButton();
}
