/*
 * Connects the password-change screen to native code. The three password entries are write-only
 * here: each passes a string to native code, and nothing reads them back in Java. The remaining
 * wrappers fetch the user ID and the screen's texts, each inside a native call section that a
 * finally block ends. createUI hands this object to the ClientUIManagerInterop singleton.
 */
package com.pelrolio.agentry.core.mvc;

import com.pelrolio.agentry.core.ClientUIManagerInterop;

public class PasswordChangeInterop extends InputInterop<View> implements PasswordChangeModelController {

	@Override
	public void createUI() {
		ClientUIManagerInterop.getInstance().createPasswordChangeUI(this);
	}
	
	/**
	 * Shares its name with the public native overload. The extra long argument selects the native
	 * method, so this does not recurse.
	 */
	@Override
	public void oldPassword(String pass) {
		try {
			beginNativeMethodCall();
			oldPassword(pass, getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public void newPassword(String pass) {
		try {
			beginNativeMethodCall();
			newPassword(pass, getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Only passes the confirmation through; Java makes no comparison with the new password here.
	 */
	@Override
	public void confirmNewPassword(String pass) {
		try {
			beginNativeMethodCall();
			confirmNewPassword(pass, getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getCancelButtonText() {
		try {
			beginNativeMethodCall();
			return getCancelButtonText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getDoneButtonText() {
		try {
			beginNativeMethodCall();
			return getDoneButtonText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Reads the user ID through the native userID. Unlike the login bridge, this class has no
	 * setter for it.
	 */
	@Override
	public String getUserID() {
		try {
			beginNativeMethodCall();
			return userID(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * The note text comes from native code; this class adds no formatting.
	 */
	@Override
	public String getServerTransmissionRequiredNote() {
		try {
			beginNativeMethodCall();
			return getServerTransmissionRequiredNote(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getOldPasswordPlaceholderText() {
		try {
			beginNativeMethodCall();
			return getOldPasswordPlaceholderText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getNewPasswordPlaceholderText() {
		try {
			beginNativeMethodCall();
			return getNewPasswordPlaceholderText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getNewPasswordConfirmPlaceholderText() {
		try {
			beginNativeMethodCall();
			return getNewPasswordConfirmPlaceholderText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getPasswordChangeScreenTitle() {
		try {
			beginNativeMethodCall();
			return getPasswordChangeScreenTitle(getNativeObjectReference());
		} finally {
			endNativeMethodCall();			
		}
	}


	
	/**
	 * These natives are public, so other code can call them directly without the begin and end
	 * calls that the wrappers add.
	 */
	public native void oldPassword(String pass, long nativeObjectReference);
	public native void newPassword(String pass, long nativeObjectReference);
	public native void confirmNewPassword(String pass, long nativeObjectReference);

	public native String getCancelButtonText(long nativeObjectReference);
	public native String getDoneButtonText(long nativeObjectReference);

	public native String userID(long nativeObjectReference);

	public native String getServerTransmissionRequiredNote(long nativeObjectReference);

	public native String getOldPasswordPlaceholderText(long nativeObjectReference);
	public native String getNewPasswordPlaceholderText(long nativeObjectReference);
	public native String getNewPasswordConfirmPlaceholderText(long nativeObjectReference);
	public native String getPasswordChangeScreenTitle(long nativeObjectReference);
}
