/*
 * Connects the module menu screen to native code. createUI hands this object to the
 * ClientUIManagerInterop singleton. Every other method wraps one native call between
 * beginNativeMethodCall and endNativeMethodCall, ending the section in a finally block. Modules
 * are addressed by the int index passed to native code, and getModuleCount reports how many exist.
 * The offline state is read and switched on the native side only.
 */
package com.pelrolio.agentry.core.mvc;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.ScreenResult;

public class ModuleMenuInterop extends InputInterop<View> implements
		ModuleMenuModelController {

	@Override
	public void createUI() {
		ClientUIManagerInterop.getInstance().createModuleMenuUI(this);
	}

    /**
     * Shares its name with a private native overload; the long argument selects the native method.
     */
    @Override
    public String getCaption() {
        try{
            beginNativeMethodCall();
            return getCaption(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

	@Override
	public AgentryImage getModuleMenuImage() {
		try{
			beginNativeMethodCall();
			return getModuleMenuImage(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Nothing is cached; each call asks native code for the count.
	 */
	@Override
	public int getModuleCount() {
		try{
			beginNativeMethodCall();
			return getModuleCount(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Java does no range check on modIndex; the index goes to native code unchanged.
	 */
	@Override
	public String getModuleName(int modIndex) {
		try{
			beginNativeMethodCall();
			return getModuleName(getNativeObjectReference(), modIndex);
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Passes the reference first and the index second, matching the native signature.
	 */
	@Override
	public AgentryImage moduleImage(int modIndex) {
		try{
			beginNativeMethodCall();
			return moduleImage(getNativeObjectReference(), modIndex);
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Returns nothing; whatever showing the module involves happens in native code.
	 */
	@Override
	public void displayModule(int modIndex) {
		try{
			beginNativeMethodCall();
			displayModule(getNativeObjectReference(), modIndex);
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public boolean displayAboutBox() {
		try{
			beginNativeMethodCall();
			return displayAboutBox(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * The interface declares CharSequence here. This override narrows the return type to String,
	 * which Java allows for overriding methods.
	 */
	@Override
	public String aboutButtonText() {
		try{
			beginNativeMethodCall();
			return aboutButtonText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Returns the ScreenResult produced by native code without inspecting it.
	 */
	@Override
	public ScreenResult clientLogOut() {
		try{
			beginNativeMethodCall();
			return clientLogOut(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public boolean displayPasswordChangeDialog() {
		try{
			beginNativeMethodCall();
			return displayPasswordChangeDialog(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String logOutButtonText() {
		try{
			beginNativeMethodCall();
			return logOutButtonText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String changePasswordButtonText() {
		try{
			beginNativeMethodCall();
			return changePasswordButtonText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public boolean canChangePassword() {
		try{
			beginNativeMethodCall();
			return canChangePassword(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public boolean currentlyOffline() {
		try{
			beginNativeMethodCall();
			return currentlyOffline(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * The native setter takes the flag before the reference, matching the value-first order of the
	 * other setters in these bridges.
	 */
	@Override
	public void workOffline(boolean offline) {
		try{
			beginNativeMethodCall();
			workOffline(offline, getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Returns only the command text; switching between online and offline goes through
	 * workOffline.
	 */
	@Override
	public String onlineOfflineCmdText() {
		try{
			beginNativeMethodCall();
			return onlineOfflineCmdText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	/**
	 * Each private native mirrors a wrapper above and receives the long from
	 * getNativeObjectReference().
	 */
	private native String getCaption(long nativeObjectReference);
	private native AgentryImage getModuleMenuImage(long nativeObjectReference);
	private native int getModuleCount(long nativeObjectReference);
	private native String getModuleName(long nativeObjectReference, int modIndex);
	private native AgentryImage moduleImage(long nativeObjectReference, int modIndex);
	private native void displayModule(long nativeObjectReference, int modIndex);
	private native boolean displayAboutBox(long nativeObjectReference);
	private native String aboutButtonText(long nativeObjectReference);
	private native ScreenResult clientLogOut(long nativeObjectReference);
	private native boolean displayPasswordChangeDialog(long nativeObjectReference);
	private native String logOutButtonText(long nativeObjectReference);
	private native String changePasswordButtonText(long nativeObjectReference);
	private native boolean canChangePassword(long nativeObjectReference);
	private native boolean currentlyOffline(long nativeObjectReference);
	private native void workOffline(boolean offline, long nativeObjectReference);
	private native String onlineOfflineCmdText(long nativeObjectReference);
}
