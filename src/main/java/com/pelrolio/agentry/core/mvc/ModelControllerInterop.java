/*
 * Base class for the native-backed screen bridges. It holds the view object for a screen and
 * forwards the four lifecycle callbacks to native code, but only while isNativeObjectValid()
 * reports true. It implements View as well as ModelController, so calling destroyUI on the bridge
 * tears down the view it holds.
 */
package com.pelrolio.agentry.core.mvc;

import com.pelrolio.agentry.internal.AgentryManagedObject;

public abstract class ModelControllerInterop<VIEW extends View> extends
		AgentryManagedObject implements ModelController, View {

	/**
	 * setView assigns this field and destroyUI clears it. It is null before a view is attached and
	 * again after teardown.
	 */
	protected VIEW _view;

	/**
	 * Callers must pass a view of type VIEW. The cast to a type variable is not checked when the
	 * value is stored.
	 */
	public void setView(View view) {
		_view = (VIEW) view;
	}

	public VIEW getUI() {
		return _view;
	}

	/**
	 * If the native object is no longer valid, the callback is dropped silently and no native call
	 * section is opened. The other three lifecycle methods follow the same rule.
	 */
	@Override
	public final void onUIInitialized() {
		if (this.isNativeObjectValid()) {
			try {
				beginNativeMethodCall();
				onUIInitialized(getNativeObjectReference());
			} finally {
				endNativeMethodCall();
			}
		}
	}

	@Override
	public final void onUIVisible() {
		if (this.isNativeObjectValid()) {
			try {
				beginNativeMethodCall();
				onUIVisible(getNativeObjectReference());
			} finally {
				endNativeMethodCall();
			}
		}
	}

	@Override
	public final void onUIHidden() {
		if (this.isNativeObjectValid()) {
			try {
				beginNativeMethodCall();
				onUIHidden(getNativeObjectReference());
			} finally {
				endNativeMethodCall();
			}
		}
	}

	@Override
	public final void onUIDestroyed() {
		if (this.isNativeObjectValid()) {
			try {
				beginNativeMethodCall();
				onUIDestroyed(getNativeObjectReference());
				
			} finally {
				endNativeMethodCall();
			}
		}
	}
	
	/**
	 * Calls the held view's destroyUI and then clears the field. A second call therefore does
	 * nothing, and getUI returns null afterward.
	 */
	@Override
	public final void destroyUI() {
		if(_view != null) {
			_view.destroyUI();
			_view = null;
		}
	}

	private native void onUIInitialized(long nativeObjectReference);

	private native void onUIVisible(long nativeObjectReference);

	private native void onUIHidden(long nativeObjectReference);

	private native void onUIDestroyed(long nativeObjectReference);

}
