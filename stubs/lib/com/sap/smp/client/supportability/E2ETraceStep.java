// Stand-in for the vendor supportability library's E2ETraceStep (not served by any registry).
package com.sap.smp.client.supportability;

/** One step of a transaction; holds the requests started while it is active. */
public interface E2ETraceStep extends E2ETrace {

    enum StepStatus {
        Started, Ended
    }

    StepStatus getStatus();

    void endStep();
}
