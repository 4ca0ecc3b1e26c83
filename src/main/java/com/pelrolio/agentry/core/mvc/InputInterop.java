/*
 * Supplies the input-screen operations shared by this package's screen bridges. Each operation
 * forwards to a private native method using the same begin, call and end pattern. All four methods
 * are final, so subclasses cannot change how input is processed, validated or completed.
 */
package com.pelrolio.agentry.core.mvc;

import com.pelrolio.agentry.core.ScreenResult;

public abstract class InputInterop<VIEW extends View> extends
		ModelControllerInterop<VIEW> implements InputModelController {

	/**
	 * Returns the native verdict exactly as given; no check in Java runs before or after the
	 * native call.
	 */
	@Override
	public final boolean processInput() {
		try {
			beginNativeMethodCall();
			return processInput(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public final String validationErrorMessage() {
		try {
			beginNativeMethodCall();
			return validationErrorMessage(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public final String validationErrorCaption() {
		try {
			beginNativeMethodCall();
			return validationErrorCaption(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Passes the result object to native code without inspecting it.
	 */
	@Override
	public final void uiComplete(ScreenResult result) {
		try {
			beginNativeMethodCall();
			uiComplete(getNativeObjectReference(), result);
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * These natives are private, so same-named natives declared in subclasses are separate
	 * methods. The final wrappers above always call these ones.
	 */
	private native boolean processInput(long nativeObjectReference);
	private native void uiComplete(long nativeObjectReference,
			ScreenResult result);

	private native String validationErrorMessage(long nativeObjectReference);

	private native String validationErrorCaption(long nativeObjectReference);
}
