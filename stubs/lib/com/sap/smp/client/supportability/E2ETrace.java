// Stand-in for the vendor supportability library's E2ETrace (not served by any registry).
package com.sap.smp.client.supportability;

/** Something that traced requests are recorded in. */
public interface E2ETrace {

    /** Starts recording one request; the caller fills it in and calls endRequest(). */
    E2ETraceRequest startRequest();
}
