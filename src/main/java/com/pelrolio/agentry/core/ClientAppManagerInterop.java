/*
 * Bridges application-level operations between the Java client and the native core. Each public
 * non-abstract method wraps one private native call. It calls beginNativeMethodCall, passes
 * getNativeObjectReference as the first argument, and calls endNativeMethodCall in a finally
 * block, so the bracket closes even when the native side throws. The abstract methods are left for
 * a platform subclass, whose class is the kind AgentryCore.initializeCore accepts. The first
 * instance registers itself as the singleton that getInstance returns.
 */
package com.pelrolio.agentry.core;

import com.pelrolio.agentry.internal.AgentryManagedObject;

public abstract class ClientAppManagerInterop extends AgentryManagedObject {

    /**
     * These three natives are public and take the handle explicitly; the overloads below that omit
     * it supply getNativeObjectReference inside the begin/end bracket.
     */
    public native IPCResult executeTransactionIPC(long NativeObject, String iModuleName, String iID, String[] iFieldNames, String[] iFieldValues);

    public native IPCRuleResult evaluateRuleIPC(long NativeObject, String iModuleName, String iID);

    public native IPCResult runActionIPC(long NativeObject, String iModuleName, String iID);

    public abstract void exitCore(boolean bFullReset);

    public abstract long getActivityCount();

    public abstract byte[] getCachedBitmapData(String name);

    public abstract void cacheBitmapData(String bitmapName, byte[] data);

    public abstract void removeCachedImage(String moduleName);

    public abstract void removeAllCachedImages();

    public native String getGenericErrorMessage(long NativeObject);

    public abstract boolean getStoppingOrExitingCore();

    public abstract void startCore();

    /**
     * Reports from the native side whether a blocking transaction is active. The return happens
     * inside try, so endNativeMethodCall still runs before the value reaches the caller.
     */
    public boolean blockingTransactionActive() {
        try
        {
            beginNativeMethodCall();
            return blockingTransactionActive(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    /**
     * Sends the GCM registration ID to the application server.
     *
     * @param regid
     *            The registration ID.
     */
    public void sendNewGcmRegIDToServer(String regid) {
        try
        {
            beginNativeMethodCall();
            sendNewGcmRegIDToServer(getNativeObjectReference(), regid);
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    public void handleRemoteNotification() {
        try {
            beginNativeMethodCall();
            handleRemoteNotification(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    public boolean isDevelopmentMode() {
        try {
            beginNativeMethodCall();
            return isDevelopmentMode(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    /**
     * Handle-free overload of the public native getGenericErrorMessage declared above.
     */
    public String getGenericErrorMessage() {
        try {
            beginNativeMethodCall();
            return getGenericErrorMessage(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    /**
     * Rule evaluation returns an IPCRuleResult, while the action and transaction calls return
     * IPCResult.
     */
    public IPCRuleResult evaluateRuleIPC(String iModuleName, String iID) {
        try {
            beginNativeMethodCall();
            return evaluateRuleIPC(getNativeObjectReference(), iModuleName, iID);
        } finally {
            endNativeMethodCall();
        }
    }

    public IPCResult runActionIPC(String iModuleName, String iID) {
        try {
            beginNativeMethodCall();
            return runActionIPC(getNativeObjectReference(), iModuleName, iID);
        } finally {
            endNativeMethodCall();
        }
    }

    public IPCResult executeTransactionIPC(String iModuleName, String iID, String[] iFieldNames, String[] iFieldValues) {
        try {
            beginNativeMethodCall();
            return executeTransactionIPC(getNativeObjectReference(), iModuleName, iID, iFieldNames, iFieldValues);
        } finally {
            endNativeMethodCall();
        }
    }

    public boolean isEncryptDatabase() {
        try {
            beginNativeMethodCall();
            return isEncryptDatabase(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    /**
     * Returns the idle timeout in seconds as the native side reports it.
     */
    public int getIdleTimeoutValueSecs() {
        try {
            beginNativeMethodCall();
            return getIdleTimeoutValueSecs(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    /**
     * Asks the native object to shut down; the end bracket still runs afterwards, as in every
     * wrapper here.
     */
    public void shutDown() {
        try {
            beginNativeMethodCall();
            shutDown(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    public String getLogoutPromptMessage() {
        try {
            beginNativeMethodCall();
            return getLogoutPromptMessage(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    public String getLogoutButtonText() {
        try {
            beginNativeMethodCall();
            return getLogoutButtonText(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    public String getCancelButtonText() {
        try {
            beginNativeMethodCall();
            return getCancelButtonText(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    public String getTimeZoneDialogTitle() {
        try {
            beginNativeMethodCall();
            return getTimeZoneDialogTitle(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    public String getUserID() {
        try {
            beginNativeMethodCall();
            return getUserID(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    /**
     * Returns the string the native side holds for the password; nothing is cached on the Java
     * side.
     */
    public String getPassword() {
        try {
            beginNativeMethodCall();
            return getPassword(getNativeObjectReference());
        } finally {
            endNativeMethodCall();
        }
    }

    /**
     * Private counterparts of the wrappers above; each takes the native handle as its first
     * argument and is reached only through those wrappers.
     */
    private native String getPassword(long nativeObjectReference);

    private native String getUserID(long nativeObjectReference);

    private native String getTimeZoneDialogTitle(long nativeObjectReference);

    private native String getCancelButtonText(long nativeObjectReference);

    private native String getLogoutButtonText(long nativeObjectReference);

    private native String getLogoutPromptMessage(long nativeObjectReference);

    private native void shutDown(long nativeObjectReference);

    private native int getIdleTimeoutValueSecs(long nativeObjectReference);

    private native boolean isEncryptDatabase(long nativeObjectReference);

    private native boolean blockingTransactionActive(long nativeObjectReference);

    private native void sendNewGcmRegIDToServer(long nativeObjectReference, String regid);

    private native void handleRemoteNotification(long nativeObjectReference);

    private native boolean isDevelopmentMode(long nativeObjectReference);

    /**
     * Set once by the constructor and never reset in this class.
     */
    private static ClientAppManagerInterop _instance;

    /**
     * Throws IllegalStateException instead of returning null until a subclass instance has been
     * constructed.
     */
    public static ClientAppManagerInterop getInstance()
    {
        if (_instance == null)
        {
            throw new IllegalStateException("Can't access ClientAppManager instance before core has created it");
        }

        return _instance;
    }

    /**
     * Registers this object as the singleton. Constructing a second instance of any subclass
     * throws, because _instance is never cleared here.
     */
    protected ClientAppManagerInterop()
    {
        if (_instance != null)
        {
            throw new IllegalStateException("Can't make two of these, it's a singleton!");
        }

        _instance = this;
    }

}
