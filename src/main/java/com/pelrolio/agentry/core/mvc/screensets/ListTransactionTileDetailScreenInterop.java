/*
 * Connects a list tile detail screen that runs an inline transaction to its native counterpart.
 * The constructor passes the screen set view to the parent, and createScreen asks the shared UI
 * manager to build the matching UI. Finishing or cancelling the transaction goes to private native
 * methods through the object's native reference.
 */
package com.pelrolio.agentry.core.mvc.screensets;

import com.pelrolio.agentry.core.ClientUIManagerInterop;

public class ListTransactionTileDetailScreenInterop extends
		ListTileDetailScreenInterop implements
		ListTransactionTileDetailScreenModelController,
		ListTransactionTileDetailScreenView {
	public ListTransactionTileDetailScreenInterop(ScreenSetView screenSetView) {
		super(screenSetView);
	}

	@Override
	public void createScreen(ScreenSetView screenSetView) {
		_screen = ClientUIManagerInterop.getInstance()
				.createListTransactionTileDetailScreenUI(this, screenSetView);
	}

	@Override
	public boolean finishInlineTransaction() {
		// The finally block closes the begin call even when the native call throws, so each begin
		// is paired with an end.
		try {
			beginNativeMethodCall();
			return finishInlineTransaction(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public boolean cancelInlineTransaction() {
		try {
			beginNativeMethodCall();
			return cancelInlineTransaction(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Takes the handle from getNativeObjectReference, and its boolean is returned unchanged to the
	 * caller.
	 */
	private native boolean finishInlineTransaction(long nativeReference);

	private native boolean cancelInlineTransaction(long nativeReference);
}
