/*
 * Adds the idle-timeout screen's password field, display texts, user ID case, login image and exit
 * action to the input contract.
 */
package com.pelrolio.agentry.core.mvc;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.core.UserNameCase;

public interface IdleTimeoutModelController extends InputModelController {

	String getPassword();

	void setPassword(String password);

	AgentryImage getLoginImage();

	String getOkButtonText();

	String getExitButtonText();

	String getUserIDLabelText();

	String getUserIDHintText();

	UserNameCase getUserIDCase();

	String getPasswordLabelText();

	String getPasswordHintText();

	/**
	 * setPassword and onExitPressed are the only two methods here that are not getters.
	 */
	void onExitPressed();
}
