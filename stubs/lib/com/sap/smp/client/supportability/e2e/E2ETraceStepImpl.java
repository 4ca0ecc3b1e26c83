// Stand-in for the vendor supportability library's E2ETraceStepImpl (not served by any registry).
package com.sap.smp.client.supportability.e2e;

import android.util.Log;

import com.sap.smp.client.supportability.E2ETraceRequest;
import com.sap.smp.client.supportability.E2ETraceStep;
import com.sap.smp.client.supportability.e2e.btxmodel.BusinessTransaction;

/**
 * A step of the transaction. A request started while tracing is not allowed still works for the
 * caller but is left out of the trace document.
 */
class E2ETraceStepImpl implements E2ETraceStep {

    private static final String LOG_TAG = "E2ETraceStep";
    private final E2ETraceManagerImpl manager;
    private final BusinessTransaction.Step step;
    private volatile StepStatus status = StepStatus.Started;

    E2ETraceStepImpl(E2ETraceManagerImpl manager, BusinessTransaction.Step step) {
        this.manager = manager;
        this.step = step;
    }

    @Override
    public StepStatus getStatus() {
        return status;
    }

    @Override
    public synchronized void endStep() {
        if (status != StepStatus.Ended) {
            step.end(System.currentTimeMillis());
            status = StepStatus.Ended;
        }
    }

    @Override
    public E2ETraceRequest startRequest() {
        RequestTracingStatus tracing = manager.getRequestTracingStatus();
        if (tracing == RequestTracingStatus.Allowed) {
            return step.addRequest();
        }
        Log.w(LOG_TAG, "Request is not recorded: " + tracing);
        return step.newRequest();
    }
}
