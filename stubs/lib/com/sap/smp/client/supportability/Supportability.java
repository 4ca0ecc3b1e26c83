// Stand-in for the vendor supportability library's Supportability entry point (not served by any registry).
package com.sap.smp.client.supportability;

import android.content.Context;

import com.sap.smp.client.supportability.e2e.E2ETraceManagerImpl;

/** Process-wide access to the trace manager and the client log manager. */
public final class Supportability {

    private static final Supportability INSTANCE = new Supportability();
    private E2ETraceManager traceManager;
    private ClientLogManager logManager;

    private Supportability() {
    }

    public static Supportability getInstance() {
        return INSTANCE;
    }

    /** The one trace manager, initialised with the application context on first use. */
    public synchronized E2ETraceManager getE2ETraceManager(Context ctx) {
        if (traceManager == null) {
            E2ETraceManager manager = new E2ETraceManagerImpl();
            manager.init(ctx.getApplicationContext());
            traceManager = manager;
        }
        return traceManager;
    }

    public synchronized ClientLogManager getClientLogManager(Context ctx) {
        if (logManager == null) {
            logManager = new ClientLogManager();
        }
        return logManager;
    }
}
