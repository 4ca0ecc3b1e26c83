package com.pelrolio.agentry.client.android.ui.builtin;

import android.os.Looper;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.core.ClientUIManagerInterop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The idle timeout: its screen after the idle seconds, the password that returns, Exit. */
@RunWith(RobolectricTestRunner.class)
public class IdleTimeoutTest {

    @Rule
    public BuiltInTestSupport phone = new BuiltInTestSupport();

    /** Logs in; the transmit that follows sets the idle seconds (1); OK leads to the module menu. */
    private void logIn() throws Exception {
        phone.logIn("{'server': 'https://s', 'app': {'idleTimeoutSecs': 1}, 'idleTimeout': {'errorMessage': 'Wrong.'},"
                + " 'transmit': {'onLogin': true, 'stepMs': 10}}");
        phone.tap(R.id.startButton);
        phone.idleFor(100);
        phone.tap(R.id.okButton);
    }

    /** What the idle waiter does when the idle seconds have passed: from its own thread. */
    private void timeOut() throws InterruptedException {
        Thread waiter = new Thread(() -> ClientUIManagerInterop.getInstance().displayIdleTimeoutUI());
        waiter.start();
        waiter.join();
        phone.settle();
    }

    @Test(timeout = 30000)
    public void afterTheIdleSecondsTheScreenShowsAndThePasswordReturns() throws Exception {
        logIn();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The waiter samples the clock, then sleeps 5 s before it looks at the sample.
        while (!(phone.top() instanceof IdleTimeoutActivity)) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            phone.settle();
        }
        phone.type(R.id.PasswordEditText, "secret");
        phone.tap(R.id.OK_button);
        assertTrue(phone.top() instanceof ModuleMenuActivity);
    }

    @Test
    public void aWrongPasswordIsRefusedAndExitLogsOut() throws Exception {
        logIn();
        timeOut();
        phone.type(R.id.PasswordEditText, "guess");
        phone.answer(R.id.dialog_ok);
        phone.tap(R.id.OK_button);
        assertEquals("Wrong.", phone.answeredMessage);
        assertEquals("", phone.text(R.id.PasswordEditText));
        assertTrue(phone.top() instanceof IdleTimeoutActivity);

        phone.tap(R.id.Cancel_button);
        assertTrue(phone.top() instanceof LoginActivity);
    }

    @Test
    public void backDoesNotLeaveTheScreen() throws Exception {
        logIn();
        timeOut();
        phone.top().onBackPressed();
        phone.settle();
        assertTrue(phone.top() instanceof IdleTimeoutActivity);
    }
}
