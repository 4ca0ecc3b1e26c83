/*
 * Describes what the login screen reads and writes: credentials, caption and field texts, the
 * login image, about and demo-mode actions, and whether the dialog may close or exit.
 */
package com.pelrolio.agentry.core.mvc;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.core.UserNameCase;

public interface LoginModelController extends InputModelController {

	String getUserID();

	void setUserID(String userID);

	String getPassword();

	void setPassword(String password);

	UserNameCase getUserIDCase();

	String getDialogCaptionStyle1();
	String getDialogCaptionStyle2();
	String getUserIDLabelText();
	String getUserIDHintText();
	String getPasswordLabelText();
	String getPasswordHintText();
	public boolean canExitDialog();

	AgentryImage getLoginImage();

	String getExitButtonText();
	String getOkButtonText();
	
	public String getChangePasswordLabelText();
	public String getAboutButtonText();
	public boolean showAboutBox();
	public boolean isDemoMode();
	public String getExitDemoButtonText();
	public boolean exitDemoMode();
	public boolean canCloseDialog();
	/**
	 * Has its own native source in LoginInterop rather than reusing getUserID.
	 */
	public String getDisplayedUserIDString();
}
