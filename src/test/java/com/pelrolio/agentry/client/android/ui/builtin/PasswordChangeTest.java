/*
 * Checks the password change screen opened from the module menu. open() logs in as ann with a
 * module that allows the change and checks the user id shows; enter() fills the old, new and
 * confirmation fields, and each test taps finish or cancel and checks the front activity.
 */
package com.pelrolio.agentry.client.android.ui.builtin;

import com.pelrolio.agentry.client.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Changing the password from the module menu. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {

    @Rule
    public BuiltInTestSupport phone = new BuiltInTestSupport();

    private void open() throws Exception {
        // canChangePassword makes the menu offer the item; mismatch is the message expected when
        // the fields differ.
        phone.logIn("{'server': 'https://s', 'moduleMenu': {'changePassword': 'Change password',"
                + " 'canChangePassword': true}, 'passwordChange': {'mismatch': 'They differ.'}}");
        phone.menu("Change password");
        assertEquals("ann", phone.text(R.id.UserIdEditText));
    }

    private void enter(String old, String changed, String confirmation) {
        phone.type(R.id.UserOldPwd, old);
        phone.type(R.id.UserNewPwd, changed);
        phone.type(R.id.UserConfPwd, confirmation);
    }

    @Test
    public void oldNewAndTheSameConfirmationChangeThePassword() throws Exception {
        open();
        enter("secret", "new", "new");
        phone.tap(R.id.password_screen_finish);
        assertTrue(phone.top() instanceof ModuleMenuActivity);

        // Using new as the old password expects the first change to have taken effect.
        phone.menu("Change password");
        enter("new", "newer", "newer");
        phone.tap(R.id.password_screen_finish);
        assertTrue(phone.top() instanceof ModuleMenuActivity);
    }

    @Test
    public void aConfirmationThatDiffersIsRefusedAndTheFieldsAreCleared() throws Exception {
        open();
        enter("secret", "new", "other");
        // Armed before the tap that brings the refusal dialog.
        phone.answer(R.id.dialog_ok);
        phone.tap(R.id.password_screen_finish);
        assertEquals("They differ.", phone.answeredMessage);
        assertTrue(phone.top() instanceof PasswordChangeActivity);
        // The new password field is emptied after the refusal.
        assertEquals("", phone.text(R.id.UserNewPwd));
    }

    @Test
    public void cancelCloses() throws Exception {
        open();
        phone.tap(R.id.password_screen_cancel);
        assertTrue(phone.top() instanceof ModuleMenuActivity);
    }
}
