// Stand-in for the vendor supportability library's E2ETraceManager (not served by any registry).
package com.sap.smp.client.supportability;

import android.content.Context;

/** Starts and ends traced transactions and hands their trace document out or to an uploader. */
public interface E2ETraceManager {

    void init(Context ctx);

    E2ETraceLevel getE2ETraceLevel();

    void setE2ETraceLevel(E2ETraceLevel level);

    /** The active step of the active transaction, or null. */
    E2ETrace getActiveTrace();

    E2ETraceTransaction getActiveTransaction();

    E2ETraceTransaction startTransaction(String name);

    void endTransaction(E2ETraceTransaction transaction);

    String getBTX() throws E2ETraceException;

    void uploadBTX(Uploader uploader, UploadListener uploadListener) throws E2ETraceException;
}
