// Stand-in for the vendor supportability library's client log manager (not served by any registry).
package com.sap.smp.client.supportability;

import android.util.Log;

/**
 * Announces the root context ID that ties client log entries to the current traced transaction.
 */
public class ClientLogManager {

    private static final String LOG_TAG = "ClientLogManager";

    /** Logs the new ID, so the entries that follow can be matched to the transaction. */
    public void setRootContextId(String rootContextId) {
        Log.i(LOG_TAG, "Root context ID: " + rootContextId);
    }
}
