// Stand-in for the vendor supportability library's E2ETraceException (not served by any registry).
package com.sap.smp.client.supportability;

/** Raised when a trace document cannot be produced or stored. */
public class E2ETraceException extends Exception {

    private static final long serialVersionUID = 1L;

    public E2ETraceException(String message, Throwable cause) {
        super(message, cause);
    }
}
