package com.pelrolio.agentry.client.android.ui.builtin;

import android.os.Process;
import android.view.View;

import com.pelrolio.agentry.client.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Server selection and login, from the start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Module text with single quotes for double ones; the error caption and message are what the
     * refusal tests expect.
     */
    private static final String MODULE = "{'server': 'https://server', 'login': {'ok': 'OK', 'about': 'About',"
            + " 'errorCaption': 'Sign in', 'errorMessage': 'Enter both.'}, 'about': {'appName': 'Orders'}}";

    @Rule
    public BuiltInTestSupport phone = new BuiltInTestSupport();

    @Test
    public void anEmptyUrlBringsTheValidationMessageAndAUrlOpensLogin() throws Exception {
        // This module gives no server, and the test expects server selection to come first.
        phone.start("{'serverSelection': {'ok': 'OK', 'errorCaption': 'Server', 'errorMessage': 'Enter the URL.'}}");
        phone.type(R.id.serverText, "");
        phone.tap(R.id.SS_OK_button);
        // No answer() is armed, so the dialog stays showing and view() finds its message before
        // the activity's views.
        assertEquals("Enter the URL.", phone.text(R.id.dialog_message));
        phone.tap(R.id.dialog_ok);

        phone.type(R.id.serverText, "https://server");
        phone.tap(R.id.SS_OK_button);
        assertTrue(phone.top() instanceof LoginActivity);
    }

    @Test
    public void aUserAndPasswordLogInAndTheModuleMenuOpens() throws Exception {
        phone.logIn(MODULE);
        assertTrue(phone.top() instanceof ModuleMenuActivity);
    }

    @Test
    public void anEmptyPasswordIsRefusedWithTheCoresMessage() throws Exception {
        phone.start(MODULE);
        phone.type(R.id.UserIdEditText, "ann");
        // Armed before the tap, since the posted runnable keeps retrying until the dialog's OK
        // button is visible.
        phone.answer(R.id.dialog_ok);
        phone.tap(R.id.OK_button);
        assertEquals("Enter both.", phone.answeredMessage);
        assertTrue(phone.top() instanceof LoginActivity);
        // The user id survives the refusal.
        assertEquals("ann", phone.text(R.id.UserIdEditText));
    }

    @Test
    public void aRefusedLoginClearsThePasswordAndFocusesTheUserId() throws Exception {
        phone.start(MODULE);
        phone.type(R.id.UserIdEditText, "");
        phone.type(R.id.PasswordEditText, "secret");
        phone.answer(R.id.dialog_ok);
        phone.tap(R.id.OK_button);
        // The title is read by answer() just before it taps OK.
        assertEquals("Sign in", phone.answeredTitle);
        assertEquals("", phone.text(R.id.PasswordEditText));
        assertTrue(phone.view(R.id.UserIdEditText).isFocused());
    }

    @Test
    public void exitEndsTheProcess() throws Exception {
        phone.start(MODULE);
        // ShadowProcess records the kill instead of ending the test JVM.
        phone.tap(R.id.Cancel_button);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aboutOpensFromTheLoginMenu() throws Exception {
        phone.start(MODULE);
        // menu() returns null when no visible item has that title, so not null means About was
        // found and selected.
        assertNotNull(phone.menu("About"));
        assertEquals("Orders", phone.text(R.id.App_name_from_server_tv));
    }

    @Test
    public void leavingDemoModeOpensLoginForARealUser() throws Exception {
        phone.start("{'server': 'https://server', 'login': {'demo': true, 'userId': 'demo'}}");
        assertFalse(phone.view(R.id.PasswordEditText).isEnabled());
        phone.tap(R.id.ExitDemo_button);
        assertTrue(phone.view(R.id.PasswordEditText).isEnabled());
        assertEquals(View.GONE, phone.view(R.id.ExitDemo_button).getVisibility());
    }
}
