/*
 * Connects the login screen to its native object. createUI passes this object to the
 * ClientUIManagerInterop singleton. Each other public method opens a native call section, calls
 * the matching native method with getNativeObjectReference(), and ends the section in a finally
 * block so it closes even when native code throws. No Java field holds credentials, texts or flags
 * such as demo mode; every value is read or written on the native side at each call. The type
 * parameter is plain View, so getUI returns a View for this bridge.
 */
package com.pelrolio.agentry.core.mvc;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.UserNameCase;

public class LoginInterop extends InputInterop<View> implements
		LoginModelController  {

	@Override
	public void createUI() {
		ClientUIManagerInterop.getInstance().createLoginUI(this);
	}


	
	
	/**
	 * The answer is not cached; each call asks native code again.
	 */
	@Override
	public boolean canCloseDialog() {
		try {
			beginNativeMethodCall();
			return canCloseDialog(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Kept separate from canCloseDialog; each of the two flags comes from its own native method.
	 */
	@Override
	public boolean canExitDialog() {
		try {
			beginNativeMethodCall();
			return canExitDialog(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * The getter and setter map onto one overloaded native name, userID. Java chooses the overload
	 * by parameter list, so the getter passes only the reference.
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
	 * The setter natives take the string first and the reference last.
	 */
	@Override
	public void setUserID(String userID) {
		try {
			beginNativeMethodCall();
			userID(userID, getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Follows the same pattern as the user ID: the password is held only by native code and never
	 * in a Java field.
	 */
	@Override
	public String getPassword() {
		try {
			beginNativeMethodCall();
			return password(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public void setPassword(String password) {
		try {
			beginNativeMethodCall();
			password(password, getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * The two caption variants come from separate native calls. This class does not choose between
	 * them.
	 */
	@Override
	public String getDialogCaptionStyle1() {
		try {
			beginNativeMethodCall();
			return dialogCaptionStyle1(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getDialogCaptionStyle2() {
		try {
			beginNativeMethodCall();
			return dialogCaptionStyle2(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getOkButtonText() {
		try {
			beginNativeMethodCall();
			return okButtonText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getExitButtonText() {
		try {
			beginNativeMethodCall();
			return exitButtonText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getUserIDLabelText() {
		try {
			beginNativeMethodCall();
			return userIDLabelText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getUserIDHintText() {
		try {
			beginNativeMethodCall();
			return userIDHintText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Returns the enum straight from native code, with no mapping in Java.
	 */
	@Override
	public UserNameCase getUserIDCase() {
		try {
			beginNativeMethodCall();
			return userIDCase(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getPasswordLabelText() {
		try {
			beginNativeMethodCall();
			return passwordLabelText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getPasswordHintText() {
		try {
			beginNativeMethodCall();
			return passwordHintText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getChangePasswordLabelText() {
		try {
			beginNativeMethodCall();
			return changePasswordLabelText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getAboutButtonText() {
		try {
			beginNativeMethodCall();
			return aboutButtonText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Has the same name as the private native overload below. The long argument selects the native
	 * method, so this does not recurse.
	 */
	@Override
	public AgentryImage getLoginImage() {
		try {
			beginNativeMethodCall();
			return getLoginImage(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Returns the native boolean directly; no UI is opened from Java here.
	 */
	@Override
	public boolean showAboutBox() {
		try {
			beginNativeMethodCall();
			return showAboutBox(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * isDemoMode and exitDemoMode each call their own native method. No demo flag is kept in Java,
	 * so isDemoMode after exitDemoMode reports only what native code returns.
	 */
	@Override
	public boolean isDemoMode() {
		try {
			beginNativeMethodCall();
			return isDemoMode(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getExitDemoButtonText() {
		try {
			beginNativeMethodCall();
			return exitDemoButtonText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public boolean exitDemoMode() {
		try {
			beginNativeMethodCall();
			return exitDemoMode(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Differs from getUserID: it calls a separate native method, displayedUserIDString, and does
	 * not build its text from userID in Java.
	 */
	@Override
	public String getDisplayedUserIDString() {
		try {
			beginNativeMethodCall();
			return displayedUserIDString(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	private native boolean processInput(long nativeObjectReference);
	private native void uiComplete(long nativeObjectReference,
			ScreenResult result);

	/**
	 * Each native counterpart of the wrappers above receives the long from
	 * getNativeObjectReference() as its reference argument.
	 */
	private native String userID(long nativeObjectReference);

	private native void userID(String userID, long nativeObjectReference);

	private native String password(long nativeObjectReference);

	private native void password(String password, long nativeObjectReference);

	private native String okButtonText(long nativeObjectReference);
	private native String exitButtonText(long nativeObjectReference);
	private native String userIDLabelText(long nativeObjectReference);
	private native String userIDHintText(long nativeObjectReference);
	private native UserNameCase userIDCase(long nativeObjectReference);
	private native String passwordLabelText(long nativeObjectReference);
	private native String passwordHintText(long nativeObjectReference);
	private native String dialogCaptionStyle1(long nativeObjectReference);
	private native String dialogCaptionStyle2(long nativeObjectReference);

	private native String changePasswordLabelText(long nativeObjectReference);
	private native String aboutButtonText(long nativeObjectReference);
	private native AgentryImage getLoginImage(long nativeObjectReference);
	private native boolean showAboutBox(long nativeObjectReference);
	private native boolean isDemoMode(long nativeObjectReference);
	private native String exitDemoButtonText(long nativeObjectReference);
	private native boolean exitDemoMode(long nativeObjectReference);
	private native boolean canCloseDialog(long nativeObjectReference);
	private native boolean canExitDialog(long nativeObjectReference);
	private native String displayedUserIDString(long nativeObjectReference);
}
