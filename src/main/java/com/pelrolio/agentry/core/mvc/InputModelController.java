/*
 * Adds input processing, validation message and caption texts, and completion with a ScreenResult
 * to the basic screen lifecycle.
 */
package com.pelrolio.agentry.core.mvc;

import com.pelrolio.agentry.core.ScreenResult;

public interface InputModelController extends ModelController {

	boolean processInput();

	String validationErrorMessage();

	String validationErrorCaption();

	void uiComplete(ScreenResult result);

}
