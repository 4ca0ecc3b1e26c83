// Stand-in for the vendor supportability library's E2ETraceLevel (not served by any registry).
package com.sap.smp.client.supportability;

/** How much an end-to-end trace records. */
public enum E2ETraceLevel {
    NONE, LOW, MEDIUM, HIGH
}
