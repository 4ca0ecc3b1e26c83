/*
 * Checks the core's message dialogs: the module's log out question with its texts and the answer
 * that decides it, a dialog cancelled by the core before it shows, and one without buttons. The
 * last two call displayMessageDialog directly on the test thread and check the ScreenResult it
 * returns.
 */
package com.pelrolio.agentry.client.android.ui.builtin;

import android.os.Handler;
import android.os.Looper;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.ScreenResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The core's message dialogs: its texts, the answer back to the core, and cancelling one. */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    private static final String MODULE = "{'server': 'https://s', 'moduleMenu': {'logOut': 'Log out', 'about': 'About'},"
            + " 'app': {'logoutMessage': 'Log out now?', 'logoutButton': 'Yes', 'cancelButton': 'No'}}";

    @Rule
    public BuiltInTestSupport phone = new BuiltInTestSupport();

    @Test
    public void theLogoutQuestionShowsTheCoresTextsAndTheAnswerDecides() throws Exception {
        phone.logIn(MODULE);
        // Cancel is armed first; the recorded message shows the question used the module's
        // logoutMessage.
        phone.answer(R.id.dialog_cancel);
        phone.menu("Log out");
        assertEquals("Log out now?", phone.answeredMessage);
        assertTrue(phone.top() instanceof ModuleMenuActivity);

        phone.answer(R.id.dialog_ok);
        phone.menu("Log out");
        assertTrue(phone.top() instanceof LoginActivity);
    }

    @Test
    public void aDialogWaitingForAClosingScreenIsCancelledByTheCoreAndNeverShows() throws Exception {
        phone.logIn(MODULE);
        phone.menu("About");
        phone.top().finish();
        // Posted rather than called, so the cancel is queued on the main looper before
        // displayMessageDialog is entered.
        new Handler(Looper.getMainLooper()).post(() -> ClientUIManagerInterop.getInstance().cancelMessageDialog());
        ScreenResult answer = ClientUIManagerInterop.getInstance().displayMessageDialog("T", "M", 2, "OK", "Cancel", 0);
        assertEquals(ScreenResult.UI_CANCEL, answer);
        // settle() then drops the finished About screen, leaving the module menu in front.
        phone.settle();
        assertTrue(phone.top() instanceof ModuleMenuActivity);
        assertNull(phone.dialog());
    }

    @Test
    public void aDialogWithoutButtonsShowsNothing() throws Exception {
        phone.logIn(MODULE);
        ScreenResult answer = ClientUIManagerInterop.getInstance().displayMessageDialog("T", "M", 0, "OK", "Cancel", 0);
        // UI_CANCEL comes back without any dialog having shown.
        assertEquals(ScreenResult.UI_CANCEL, answer);
        assertNull(phone.dialog());
    }
}
