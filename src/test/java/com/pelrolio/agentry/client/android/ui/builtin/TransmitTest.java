package com.pelrolio.agentry.client.android.ui.builtin;

import android.widget.RadioButton;
import android.widget.Spinner;

import com.pelrolio.agentry.client.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The transmit that follows a login: choosing a configuration, Start, Stop, OK and Cancel. */
@RunWith(RobolectricTestRunner.class)
public class TransmitTest {

    @Rule
    public BuiltInTestSupport phone = new BuiltInTestSupport();

    private void logIn(int statusMaxLen) throws Exception {
        phone.logIn("{'server': 'https://s', 'transmit': {'onLogin': true, 'pleaseSelect': 'Choose',"
                + " 'online': 'Online', 'offline': 'Offline', 'done': 'Done.', 'stopped': 'Stopped.', 'stepMs': 100,"
                + " 'statusMaxLen': " + statusMaxLen + ", 'configs': [{'key': 'lan', 'caption': 'LAN',"
                + " 'steps': ['Connecting', 'Receiving']}]}}");
    }

    /** The user touches the spinner and picks the entry (0 is the prompt). */
    private void choose(int position) {
        Spinner spinner = phone.view(R.id.config_spinner);
        phone.touch(spinner);
        // Touched first, the selection counts as the user's pick; 0 is the prompt.
        spinner.setSelection(position);
        phone.settle();
    }

    @Test
    public void startReportsTheStepsAndOkOpensTheModuleMenu() throws Exception {
        logIn(1000);
        assertFalse(phone.view(R.id.startButton).isEnabled());
        choose(1);
        phone.tap(R.id.startButton);
        assertFalse(phone.view(R.id.cancelButton).isEnabled());
        // 500 ms covers both 100 ms steps, so the status ends with Done.
        phone.idleFor(500);
        assertEquals("Connecting\nReceiving\nDone.\n", phone.text(R.id.statusText));
        assertTrue(phone.view(R.id.okButton).isEnabled());
        phone.tap(R.id.okButton);
        assertTrue(phone.top() instanceof ModuleMenuActivity);
    }

    @Test
    public void aPickWithoutTouchDoesNotChooseTheConfiguration() throws Exception {
        logIn(1000);
        ((Spinner) phone.view(R.id.config_spinner)).setSelection(1);
        // Without a touch the same selection is ignored, so Start stays disabled.
        phone.settle();
        assertFalse(phone.view(R.id.startButton).isEnabled());
    }

    @Test
    public void stopEndsTheStepsAndCancelCloses() throws Exception {
        logIn(1000);
        choose(1);
        phone.tap(R.id.offline);
        phone.tap(R.id.startButton);
        // 150 ms at 100 ms a step lets only Connecting show before Stop.
        phone.idleFor(150);
        phone.tap(R.id.stopButton);
        phone.idleFor(500);
        assertEquals("Connecting\nStopped.\n", phone.text(R.id.statusText));
        assertTrue(phone.view(R.id.startButton).isEnabled());
        // Offline, chosen before Start, stays checked after the stop.
        assertTrue(((RadioButton) phone.view(R.id.offline)).isChecked());
        phone.tap(R.id.cancelButton);
        assertTrue(phone.top() instanceof ModuleMenuActivity);
    }

    @Test
    public void theStatusKeepsTheLatestLinesThatFit() throws Exception {
        logIn(16);
        choose(1);
        phone.tap(R.id.startButton);
        phone.idleFor(500);
        // With statusMaxLen 16: the full text is 11 + 10 + 6 = 27 characters, so the oldest line
        // is dropped, leaving Receiving and Done., 16 characters.
        assertEquals("Receiving\nDone.\n", phone.text(R.id.statusText));
    }
}
