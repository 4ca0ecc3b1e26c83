/*
 * Checks the client's answer to a time zone change: an ACTION_TIMEZONE_CHANGED broadcast is sent
 * and the looper settled, after which a logged-in client shows LogoutDialogActivity with an
 * AlertDialog, while the login screen shows nothing. The AlertDialog's buttons are clicked
 * directly through getButton rather than answer().
 */
package com.pelrolio.agentry.client.android.ui.builtin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A change of the phone's time zone while the client runs. */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneChangeTest {

    /**
     * The logout button caption is what the positive button must read.
     */
    private static final String MODULE = "{'server': 'https://s', 'app': {'timeZoneTitle': 'Time zone changed',"
            + " 'logoutMessage': 'Log out now?', 'logoutButton': 'Log out', 'cancelButton': 'Cancel'}}";

    @Rule
    public BuiltInTestSupport phone = new BuiltInTestSupport();

    private void changeTimeZone() {
        // settle() runs the receiver on the main looper and starts any activity it asks for.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        phone.settle();
    }

    @Test
    public void theLogoutDialogShowsAndLogoutShutsDown() throws Exception {
        phone.logIn(MODULE);
        changeTimeZone();
        assertTrue(phone.top() instanceof LogoutDialogActivity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Log out", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();
        // ShadowProcess records the kill, so the check works inside the test.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cancelGoesBackToTheClient() throws Exception {
        phone.logIn(MODULE);
        changeTimeZone();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        phone.settle();
        // After settle the dialog activity is gone and the module menu below it is resumed.
        assertTrue(phone.top() instanceof ModuleMenuActivity);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void onTheLoginScreenNoDialogShows() throws Exception {
        // Only started, not logged in, so login is in front when the zone changes.
        phone.start(MODULE);
        changeTimeZone();
        assertTrue(phone.top() instanceof LoginActivity);
    }
}
