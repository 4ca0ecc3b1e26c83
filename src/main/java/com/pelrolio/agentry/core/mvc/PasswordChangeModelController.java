/*
 * Describes the password-change screen: three password entries written in, plus the user ID and
 * the texts the screen shows.
 */
package com.pelrolio.agentry.core.mvc;

public interface PasswordChangeModelController extends InputModelController {

	/**
	 * These three take a value and return nothing; the interface offers no way to read them back.
	 */
	public void oldPassword(String pass);
	public void newPassword(String pass);
	public void confirmNewPassword(String pass);

	public String getCancelButtonText();
	public String getDoneButtonText();

	public String getUserID();

	public String getServerTransmissionRequiredNote();

	public String getOldPasswordPlaceholderText();
	public String getNewPasswordPlaceholderText();
	public String getNewPasswordConfirmPlaceholderText();
	public String getPasswordChangeScreenTitle();
}
