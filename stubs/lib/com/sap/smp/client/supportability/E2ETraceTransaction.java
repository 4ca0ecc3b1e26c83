// Stand-in for the vendor supportability library's E2ETraceTransaction (not served by any registry).
package com.sap.smp.client.supportability;

/** A traced business transaction: a sequence of steps, at most one of them active. */
public interface E2ETraceTransaction {

    enum TransactionStatus {
        Started, Ended
    }

    TransactionStatus getStatus();

    /** Ends the active step, if any, and starts a new one. */
    E2ETraceStep startStep();

    E2ETraceStep getActiveStep();

    void endTransaction();

    /** The trace document of what has been recorded so far. */
    String getBTX() throws E2ETraceException;
}
