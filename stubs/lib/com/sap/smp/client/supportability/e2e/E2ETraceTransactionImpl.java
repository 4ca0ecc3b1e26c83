// Stand-in for the vendor supportability library's E2ETraceTransactionImpl (not served by any registry).
package com.sap.smp.client.supportability.e2e;

import android.content.Context;
import android.os.Build;

import com.sap.smp.client.supportability.E2ETraceException;
import com.sap.smp.client.supportability.E2ETraceStep;
import com.sap.smp.client.supportability.E2ETraceTransaction;
import com.sap.smp.client.supportability.e2e.btxmodel.BusinessTransaction;

/**
 * A transaction over its BusinessTransaction record. Starting a step ends the previous one;
 * getBTX() builds the trace document and has the manager persist it.
 */
class E2ETraceTransactionImpl implements E2ETraceTransaction {

    private final E2ETraceManagerImpl manager;
    private final BusinessTransaction bt;
    private volatile E2ETraceStepImpl activeStep;
    private volatile TransactionStatus status = TransactionStatus.Started;

    E2ETraceTransactionImpl(E2ETraceManagerImpl manager, BusinessTransaction bt, Context ctx) {
        this.manager = manager;
        this.bt = bt;
        bt.setClient(ctx.getPackageName(), Build.MANUFACTURER + " " + Build.MODEL);
    }

    @Override
    public TransactionStatus getStatus() {
        return status;
    }

    @Override
    public synchronized E2ETraceStep startStep() {
        if (activeStep != null) {
            activeStep.endStep();
        }
        activeStep = new E2ETraceStepImpl(manager, bt.addStep());
        return activeStep;
    }

    @Override
    public E2ETraceStep getActiveStep() {
        return activeStep;
    }

    @Override
    public synchronized void endTransaction() {
        if (status != TransactionStatus.Ended) {
            if (activeStep != null) {
                activeStep.endStep();
            }
            bt.end(System.currentTimeMillis());
            status = TransactionStatus.Ended;
        }
    }

    @Override
    public String getBTX() throws E2ETraceException {
        String btx = bt.toXML();
        manager.persistBTX(btx);
        return btx;
    }
}
