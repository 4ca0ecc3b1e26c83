package com.pelrolio.standin;

import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.ScreenResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the core's side of the UI manager (ClientUIManagerInterop's natives).
 */
@Implements(ClientUIManagerInterop.class)
public class ShadowClientUIManagerInterop {

    @RealObject
    private ClientUIManagerInterop uiManager;

    /** Called from the idle waiter's thread: the core goes on on the UI thread. */
    @Implementation
    protected void displayIdleTimeoutUI(long nativeObjectReference) {
        uiManager.runOnUiThread(Session::idleTimedOut, false);
    }

    /**
     * The core's message dialogs: asks the user through the UI manager (OK only when cancel is
     * empty) and tells the answer.
     */
    static ScreenResult message(String title, String text, String ok, String cancel) {
        ScreenResult answer = ClientUIManagerInterop.getInstance().displayMessageDialog(title, text,
                cancel.isEmpty() ? 1 : 2, ok, cancel, 0);
        StandInCore.log("message \"" + title + "\" answered " + answer);
        return answer;
    }

    /** Scanned codes (Services): from a scan button's scan or a scanner device. */
    @Implementation
    protected void receiveAlternateInputScannerData(long nativeObjectReference, String iParameter, String iData) {
        Services.scanned(iParameter, iData);
    }

    @Implementation
    protected String getApplicationTabStyleJSONString(long nativeObjectReference) {
        return StandInCore.module().style;
    }
}
