// Stand-in for the vendor UI library's logger (not served by any registry).
package com.sap.maf.utilities.logger;

import android.util.Log;

/**
 * Static logging front end; writes through android.util.Log.
 */
public final class MAFLogger {

    private MAFLogger() {
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
