/*
 * Wizard screen set interop. createUI asks the UI manager to build the wizard UI, and native code
 * supplies the enabled state, caption and click handling for the back, next, finish and cancel
 * buttons. Each public method forwards to a private native method of a different name, using the
 * object's native reference inside a beginNativeMethodCall and endNativeMethodCall bracket that is
 * closed in finally. Only the four click handlers check first that the native object is still
 * valid.
 */
package com.pelrolio.agentry.core.mvc.screensets;

import com.pelrolio.agentry.core.ClientUIManagerInterop;

public class WizardScreenSetInterop extends ScreenSetInterop<WizardScreenSetView>
    implements WizardScreenSetModelController, WizardScreenSetView {
    @Override
    public void createUI() {
        ClientUIManagerInterop.getInstance().createWizardScreenSetUI(this);
    }

	/* (non-Javadoc)
	 * @see com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController#getBackButtonEnabled()
	 */
	@Override
	public boolean getBackButtonEnabled() {
		// No validity check here, so the native call is made whatever the object's state. The
		// finally still closes the bracket if it throws.
		try {
			beginNativeMethodCall();
			return backButtonEnabled(getNativeObjectReference());
		}
		finally {
			endNativeMethodCall();
		}
	}

	/* (non-Javadoc)
	 * @see com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController#getNextButtonEnabled()
	 */
	@Override
	public boolean getNextButtonEnabled() {
		// Same bracket pattern as getBackButtonEnabled, forwarding to nextButtonEnabled.
		try {
			beginNativeMethodCall();
			return nextButtonEnabled(getNativeObjectReference());
		}
		finally {
			endNativeMethodCall();
		}
	}

	/* (non-Javadoc)
	 * @see com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController#getFinishButtonEnabled()
	 */
	@Override
	public boolean getFinishButtonEnabled() {
		// Forwards to finishButtonEnabled, with the result returned unchanged.
		try {
			beginNativeMethodCall();
			return finishButtonEnabled(getNativeObjectReference());
		}
		finally {
			endNativeMethodCall();
		}
	}

	/* (non-Javadoc)
	 * @see com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController#getCancelButtonEnabled()
	 */
	@Override
	public boolean getCancelButtonEnabled() {
		// Forwards to cancelButtonEnabled, again with no validity check first.
		try {
			beginNativeMethodCall();
			return cancelButtonEnabled(getNativeObjectReference());
		}
		finally {
			endNativeMethodCall();
		}
	}

	/* (non-Javadoc)
	 * @see com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController#getBackButtonCaption()
	 */
	@Override
	public java.lang.String getBackButtonCaption() {
		// The caption string comes straight from native code and is returned without the
		// empty-string fallback that getCaption in the base class uses.
		try {
			beginNativeMethodCall();
			return backButtonCaption(getNativeObjectReference());
		}
		finally {
			endNativeMethodCall();
		}
	}

	/* (non-Javadoc)
	 * @see com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController#getNextButtonCaption()
	 */
	@Override
	public java.lang.String getNextButtonCaption() {
		// Same as getBackButtonCaption, forwarding to nextButtonCaption.
		try {
			beginNativeMethodCall();
			return nextButtonCaption(getNativeObjectReference());
		}
		finally {
			endNativeMethodCall();
		}
	}

	/* (non-Javadoc)
	 * @see com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController#getFinishButtonCaption()
	 */
	@Override
	public java.lang.String getFinishButtonCaption() {
		// Forwards to finishButtonCaption and returns its string as is.
		try {
			beginNativeMethodCall();
			return finishButtonCaption(getNativeObjectReference());
		}
		finally {
			endNativeMethodCall();
		}
	}

	/* (non-Javadoc)
	 * @see com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController#getCancelButtonCaption()
	 */
	@Override
	public java.lang.String getCancelButtonCaption() {
		// Forwards to cancelButtonCaption and returns its string as is.
		try {
			beginNativeMethodCall();
			return cancelButtonCaption(getNativeObjectReference());
		}
		finally {
			endNativeMethodCall();
		}
	}

	/* (non-Javadoc)
	 * @see com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController#handleBackButtonClick()
	 */
	@Override
	public boolean handleBackButtonClick() {
		try {
			beginNativeMethodCall();
			// An invalid native object reports the click as not handled (false). This early return
			// still runs endNativeMethodCall through finally.
			if (!isNativeObjectValid()) {
				return false;
			}

			return handleBackButtonClick(getNativeObjectReference());
		}
		finally {
			endNativeMethodCall();
		}
	}

	/* (non-Javadoc)
	 * @see com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController#handleNextButtonClick()
	 */
	@Override
	public boolean handleNextButtonClick() {
		try {
			beginNativeMethodCall();
			// Same guard as the back button: an invalid object gives false, meaning the next click
			// was not handled.
			if (!isNativeObjectValid()) {
				return false;
			}

			return handleNextButtonClick(getNativeObjectReference());
		}
		finally {
			endNativeMethodCall();
		}
	}

	/* (non-Javadoc)
	 * @see com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController#handleFinishButtonClick()
	 */
	@Override
	public boolean handleFinishButtonClick() {
		try {
			beginNativeMethodCall();
			// Same guard: the finish click is reported unhandled when the native object is no
			// longer valid.
			if (!isNativeObjectValid()) {
				return false;
			}

			return handleFinishButtonClick(getNativeObjectReference());
		}
		finally {
			endNativeMethodCall();
		}
	}

	/* (non-Javadoc)
	 * @see com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController#handleCancelButtonClick()
	 */
	@Override
	public void handleCancelButtonClick() {
		try {
			beginNativeMethodCall();
			// Returns nothing, so an invalid native object makes the cancel click a silent no-op.
			if (!isNativeObjectValid()) {
				return;
			}

			handleCancelButtonClick(getNativeObjectReference());
		}
		finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Native counterparts keyed by the handle from getNativeObjectReference. The Java getters call
	 * them without the get prefix.
	 */
	private native boolean backButtonEnabled(long nativeReference);

    private native boolean nextButtonEnabled(long nativeReference);

    private native boolean finishButtonEnabled(long nativeReference);

    private native boolean cancelButtonEnabled(long nativeReference);

    private native java.lang.String backButtonCaption(long nativeReference);

    private native java.lang.String nextButtonCaption(long nativeReference);

    private native java.lang.String finishButtonCaption(long nativeReference);

    private native java.lang.String cancelButtonCaption(long nativeReference);

    private native boolean handleBackButtonClick(long nativeReference);

    private native boolean handleNextButtonClick(long nativeReference);

    private native boolean handleFinishButtonClick(long nativeReference);

    private native void handleCancelButtonClick(long nativeReference);
}
