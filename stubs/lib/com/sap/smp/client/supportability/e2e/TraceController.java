// Stand-in for the vendor supportability library's TraceController (not served by any registry).
package com.sap.smp.client.supportability.e2e;

import com.sap.smp.client.supportability.e2e.btxmodel.BusinessTransaction;

/**
 * Process-wide trace flags (Integer.MIN_VALUE means no tracing) and the factory of transaction
 * records, which take the flags in force when they are created.
 */
class TraceController {

    private static final TraceController INSTANCE = new TraceController();
    private volatile int traceFlags = Integer.MIN_VALUE;

    static TraceController getInstance() {
        return INSTANCE;
    }

    int getTraceFlags() {
        return traceFlags;
    }

    void setTraceFlags(int traceFlags) {
        this.traceFlags = traceFlags;
    }

    /** A null guid gets a new random one. */
    BusinessTransaction createTransaction(String name, BusinessTransaction.Guid guid) {
        return new BusinessTransaction(guid == null ? BusinessTransaction.Guid.random() : guid, name, traceFlags);
    }
}
