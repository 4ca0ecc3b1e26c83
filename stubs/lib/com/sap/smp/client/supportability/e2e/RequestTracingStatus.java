// Stand-in for the vendor supportability library's RequestTracingStatus (not served by any registry).
package com.sap.smp.client.supportability.e2e;

/** Whether a request may be recorded now, or the first thing missing for it. */
enum RequestTracingStatus {
    Allowed, NoActiveTransaction, ActiveTransactionEnded, NoActiveStep, ActiveStepEnded
}
