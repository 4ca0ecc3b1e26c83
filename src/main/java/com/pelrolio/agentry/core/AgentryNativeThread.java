/*
 * Runs a native routine on a dedicated Java thread, which the constructor starts and which passes
 * the stored native handle to runNativeThread.
 */
package com.pelrolio.agentry.core;

public final class AgentryNativeThread extends Thread
{
    private long _nativeThreadCxxObj;

    public AgentryNativeThread(long nativeThreadCxxObj)
    {
        super("Agentry Native Thread");
        _nativeThreadCxxObj = nativeThreadCxxObj;
        start();
    }

    public void run()
    {
        runNativeThread(_nativeThreadCxxObj);
    }

    private native void runNativeThread(long nativeThreadCxxObj);

}
