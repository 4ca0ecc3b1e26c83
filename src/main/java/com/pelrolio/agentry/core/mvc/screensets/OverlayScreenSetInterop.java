/*
 * Screen set interop for an overlay drawn over another screen set. createUI hands this object to
 * the UI manager to build the overlay UI. Native code answers the width and height queries through
 * the object's native reference, each inside a begin/end native call bracket.
 */
package com.pelrolio.agentry.core.mvc.screensets;

import com.pelrolio.agentry.core.ClientUIManagerInterop;

public class OverlayScreenSetInterop extends
		ScreenSetInterop<OverlayScreenSetView> implements
		OverlayScreenSetModelController, OverlayScreenSetView {

	@Override
	public void createUI() {
		ClientUIManagerInterop.getInstance().createOverlayScreenSetUI(this);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.pelrolio.agentry.core.mvc.screensets.OverlayScreenSetModelController
	 * #getHeight()
	 */
	@Override
	public int getHeight() {
		// The finally block runs endNativeMethodCall even if the native query throws.
		try {
			beginNativeMethodCall();
			return getHeight(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelrolio.agentry.core.mvc.screensets.OverlayScreenSetModelController
	 * #getWidth()
	 */
	@Override
	public int getWidth() {
		try {
			beginNativeMethodCall();
			return getWidth(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/*
	 * Native Method Declarations ****************************************
	 */
	private native int getWidth(long nativeReference);

	private native int getHeight(long nativeReference);

}
