/*
 * Returns one fixed build string literal, identical on every call.
 */
package com.sap.maf.utilities.build;

public final class MAFBuild {
    public static String getVersion() {
        return "1.205.0-sap-05";
    }
}
