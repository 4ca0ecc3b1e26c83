/*
 * Connects the idle-timeout screen to a native object. createUI passes this object to the
 * ClientUIManagerInterop singleton. Each other public method opens a native call section, calls
 * the matching native method with the reference from getNativeObjectReference(), and ends the
 * section in a finally block, so the end call runs even when native code throws. Nothing is kept
 * in Java fields: the password, display texts, user ID case and login image are read from or
 * written to the native side on every call. InputInterop supplies input processing, validation and
 * completion, so this class adds only the idle-timeout values and the exit action.
 */
package com.pelrolio.agentry.core.mvc;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.UserNameCase;

public class IdleTimeoutInterop extends InputInterop<IdleTimeoutView>
		implements IdleTimeoutModelController {

	/**
	 * Forwards the exit action to the public native overload that takes a long. Java picks that
	 * overload by its parameter, so this call does not recurse.
	 */
	@Override
	public void onExitPressed() {
		try {
			beginNativeMethodCall();
			onExitPressed(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Unlike the other methods, this makes no native call and opens no native call section. It
	 * only hands this object to the manager singleton.
	 */
	@Override
	public void createUI() {
		ClientUIManagerInterop.getInstance().createIdleTimeoutUI(this);

	}

	/**
	 * No password is cached in Java, so each call crosses into native code and returns whatever
	 * value the native side holds at that moment.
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

	/**
	 * The native setter takes the string first and the reference last, the reverse of the getter's
	 * single-argument form. The value is passed on without any check in Java.
	 */
	@Override
	public void setPassword(String password) {
		try {
			beginNativeMethodCall();
			password(password, getNativeObjectReference());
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
	 * The enum value comes straight from native code, with no mapping or default applied in Java.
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

	/**
	 * Has the same name as the private native below. Passing the long reference selects the native
	 * overload, so this does not call itself.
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

	private native boolean processInput(long nativeObjectReference);
	private native void uiComplete(long nativeObjectReference,
			ScreenResult result);
	private native String userID(long nativeObjectReference);

	private native void userID(String userID, long nativeObjectReference);

	/**
	 * The getter and setter share one native name and differ only in their parameter lists.
	 */
	private native String password(long nativeObjectReference);

	private native void password(String password, long nativeObjectReference);

	private native String okButtonText(long nativeObjectReference);
	private native String exitButtonText(long nativeObjectReference);
	private native String userIDLabelText(long nativeObjectReference);
	private native String userIDHintText(long nativeObjectReference);
	private native UserNameCase userIDCase(long nativeObjectReference);
	private native String passwordLabelText(long nativeObjectReference);
	private native String passwordHintText(long nativeObjectReference);
	private native AgentryImage getLoginImage(long nativeObjectReference);

	/**
	 * This native is public, so it is visible outside the class. The no-argument onExitPressed
	 * wraps it in a native call section.
	 */
	public native void onExitPressed(long nativeObjectReference);
}
