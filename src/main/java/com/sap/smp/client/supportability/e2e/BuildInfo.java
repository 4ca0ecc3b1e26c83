/*
 * Holds the library version as a constant; the private constructor blocks instances.
 */
package com.sap.smp.client.supportability.e2e;

final public class BuildInfo {

    public static final String VERSION = "3.6.0";

    private BuildInfo() {
        // restrict instance
    }

}
