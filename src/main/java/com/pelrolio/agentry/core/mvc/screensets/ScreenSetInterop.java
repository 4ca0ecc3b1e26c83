/*
 * Generic base for screen set interops that carries calls between the attached Java view and the
 * native screen set. View-facing calls such as addScreen, activateScreen and the validation
 * dialogs are forwarded to the VIEW object. Model queries and events go to private native methods
 * keyed by getNativeObjectReference, each wrapped in beginNativeMethodCall and endNativeMethodCall
 * with the end in a finally block. The caption and menu text fall back to an empty string when the
 * native object is invalid. Subclasses supply createUI.
 */
package com.pelrolio.agentry.core.mvc.screensets;

import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.TransactionUpdateType;
import com.pelrolio.agentry.core.mvc.ModelControllerInterop;

/**
 * <code>ScreenSet</code> is responsible for managing the underlying View
 * object that is a collection of DetailScreen.
 * 
 */

public abstract class ScreenSetInterop<VIEW extends ScreenSetView> extends
		ModelControllerInterop<VIEW> implements ScreenSetModelController,
		ScreenSetView {
	/**
	 * Expects a view to be attached. Of the methods that forward through getUI, only
	 * updateScreenSetUI checks for a null view.
	 */
	@Override
	public void addScreen(DetailScreenModelController screen) {
		getUI().addScreen(screen);
	}

	@Override
	public void screenCreationComplete() {
		getUI().screenCreationComplete();
	}

	@Override
	public void updateScreenSetUI() {
		VIEW view = getUI();

		// When no view is attached, the update request is dropped instead of throwing.
		if (view != null)
			view.updateScreenSetUI();
	}

	@Override
	public void activateScreen(DetailScreenModelController screen) {
		getUI().activateScreen(screen);
	}

	/**
	 * Returns true while the native screen set object is still valid.
	 * 
	 * @return True if this is still valid. Returns false, otherwise.
	 */
	@Override
	public boolean isCoreMCValid() {
		// Reports exactly what isNativeObjectValid reports, with no extra state kept here.
		return isNativeObjectValid();
	}

	/**
	 * Passes the enabled states of the detail screens on to the view.
	 * 
	 * @param conditions
	 *            The enabled states of the detail screens.
	 */
	@Override
	public void setScreenEnabledStates(long conditions) {
		// The conditions value is passed through untouched, and its encoding is left to the view.
		this.getUI().setScreenEnabledStates(conditions);
	}

	/**
	 * Returns the caption for the screen set.
	 * 
	 * @return The caption for the screen set.
	 */
	@Override
	public String getCaption() {
		// Checked before beginNativeMethodCall, so an invalid object returns an empty caption
		// without opening a native call bracket.
		if (!isNativeObjectValid()) {
			return "";
		} else {
			try {
				beginNativeMethodCall();
				return getCaption(getNativeObjectReference());
			} finally {
				endNativeMethodCall();
			}
		}
	}

	@Override
	public void end(ScreenResult screenResult) {
		try {
			beginNativeMethodCall();
			// The result is handed to native code as is, and the finally closes the bracket even
			// if the call throws.
			end(getNativeObjectReference(), screenResult);
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public void onScreenActivated(DetailScreenModelController screen) {
		try {
			beginNativeMethodCall();
			// Passes the Java controller object itself to native code, not a handle.
			onScreenActivated(getNativeObjectReference(), screen);
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public boolean processOpenTransactions(TransactionUpdateType updateType) {
		try {
			beginNativeMethodCall();
			// The update type goes through unchanged, and native code's boolean is returned
			// directly.
			return processOpenTransactions(getNativeObjectReference(),
					updateType);
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public boolean isCurrentActionCancelable() {
		try {
			beginNativeMethodCall();
			return isCurrentActionCancelable(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public void displayValidationFailure(final java.lang.String prompt,
			final java.lang.String title,
			final java.lang.String okLabel) {
		// Reads the _view field directly, not through getUI, and opens no native bracket because
		// only the view is involved.
		_view.displayValidationFailure(prompt, title, okLabel);
	}

	@Override
	public boolean displayValidationWarning(final java.lang.String prompt,
			final java.lang.String title,
			final java.lang.String ignoreLabel, final java.lang.String abortLabel) {
		// The view's answer to the warning is returned directly to the caller.
		return _view.displayValidationWarning(prompt, title, ignoreLabel,
				abortLabel);
	}

	@Override
	public void setButtonPressesEnabled(boolean enabled) {
		// The field is read once into a local, so the null test and the call use the same view.
		VIEW uv = _view;
		if (uv == null) {
			// With no view, the call is ignored while the screen set is hidden but throws
			// IllegalStateException while it is visible. The visibility check is itself a native
			// call.
			if (isUIVisible()) {
				throw new IllegalStateException(
						"current view is null while screen set is visible.");
			}
		} else {
			uv.setButtonPressesEnabled(enabled);
		}
	}

	public boolean isUIVisible() {
		try {
			beginNativeMethodCall();
			return isUIVisible(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public boolean isNavigationDrawerEnabled() {
		try {
			beginNativeMethodCall();
			return isNavigationDrawerEnabled(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getTabStyleJSONString() {
		try {
			beginNativeMethodCall();
			// The tab style JSON text is produced natively and returned without parsing.
			return getTabStyleJSONString(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}
	
	@Override
	public String getButtonStyleJSONString() {
		try {
			beginNativeMethodCall();
			// The button style JSON text is returned as native code produced it.
			return getButtonStyleJSONString(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Returns the text for the actions menu.
	 * 
	 * @return The text for the actions menu.
	 */
	@Override
	public String getActionsMenuText() {
		try {
			beginNativeMethodCall();
			// Unlike getCaption, the validity check runs inside the bracket, so the empty-string
			// return still passes through endNativeMethodCall in the finally block.
			if (!isNativeObjectValid()) {
				return "";
			}
			return getActionsMenuText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Returns the text for the main application menu.
	 * 
	 * @return The text for the application menu.
	 */
	@Override
	public String getApplicationMenuText() {
		try {
			beginNativeMethodCall();
			// Same pattern as getActionsMenuText: an invalid native object yields an empty string.
			if (!isNativeObjectValid()) {
				return "";
			}
			return getApplicationMenuText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Each native method takes the handle from getNativeObjectReference as its first argument.
	 */
	private native void end(long nativeReference, ScreenResult screenResult);

	private native void onScreenActivated(long nativeReference,
			DetailScreenModelController screen);

	private native boolean processOpenTransactions(long nativeReference,
			TransactionUpdateType updateType);

	private native String getCaption(long nativeReference);

	private native String getActionsMenuText(long nativeReference);

	private native String getApplicationMenuText(long nativeReference);

	private native boolean isCurrentActionCancelable(long nativeReference);

	private native boolean isUIVisible(long nativeReference);

	private native boolean isNavigationDrawerEnabled(long nativeReference);

	private native String getTabStyleJSONString(long nativeReference);
	
	private native String getButtonStyleJSONString(long nativeReference);
}
