/*
 * Checks the wizard screen set. Its four buttons take their captions from the set's back, next,
 * finish and cancel entries, Next and Back move between its two screens, and Finish or Cancel ends
 * the activity. states packs the buttons' enabled flags into one string so each step's expected
 * states fit in a single assertion.
 */
package com.pelrolio.agentry.client.android.ui.screensets;

import android.app.Activity;
import android.widget.Button;

import com.pelrolio.agentry.client.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A module's wizard screen set: one screen after another with Back, Next, Finish and Cancel. */
@RunWith(RobolectricTestRunner.class)
public class WizardScreenSetTest {

    /**
     * The captions differ from Back, Next, Finish and Cancel so the test can tell that the set's
     * own captions are used. Each screen's text widget names its step.
     */
    private static final String WIZARD = "[{'name': 'new', 'kind': 'wizard', 'caption': 'New order',"
            + " 'back': 'Previous', 'next': 'Continue', 'finish': 'Done', 'cancel': 'Quit', 'screens': ["
            + "{'name': 'one', 'caption': 'One', 'widgets': [{'name': 'w', 'kind': 'text', 'value': 'step one'}]},"
            + "{'name': 'two', 'caption': 'Two', 'widgets': [{'name': 'w', 'kind': 'text', 'value': 'step two'}]}]}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Button button(Activity wizard, int id) {
        return wizard.findViewById(id);
    }

    /** The buttons' enabled states: back, next, finish, cancel. */
    private static String states(Activity wizard) {
        // Each button adds "+" when enabled and "-" when not, in the order back, next, finish,
        // cancel. So "-+-+" means only Next and Cancel are enabled.
        String states = "";
        for (int id : new int[] {R.id.wizard_screen_back_button, R.id.wizard_screen_next_button,
                R.id.wizard_screen_finish_button, R.id.wizard_screen_cancel_button}) {
            states += button(wizard, id).isEnabled() ? "+" : "-";
        }
        return states;
    }

    private static boolean shows(Activity activity, String text) {
        // Only the screen container is searched, so the button captions never match a step's text.
        return ScreenSetTestSupport.text(activity.findViewById(R.id.screenContainer), text) != null;
    }

    @Test
    public void nextBackAndFinishStepThroughTheScreensWithTheirCaptions() throws Exception {
        Activity wizard = start(folder, WIZARD);

        assertEquals("Previous", button(wizard, R.id.wizard_screen_back_button).getText().toString());
        assertEquals("Continue", button(wizard, R.id.wizard_screen_next_button).getText().toString());
        assertEquals("Done", button(wizard, R.id.wizard_screen_finish_button).getText().toString());
        assertEquals("Quit", button(wizard, R.id.wizard_screen_cancel_button).getText().toString());
        assertTrue(shows(wizard, "step one"));
        // On the first of two screens Back and Finish are off. On the last screen Next is off and
        // the rest are on, giving "+-++".
        assertEquals("-+-+", states(wizard));
        button(wizard, R.id.wizard_screen_next_button).performClick();
        assertTrue(shows(wizard, "step two"));
        assertFalse(shows(wizard, "step one"));
        assertEquals("+-++", states(wizard));
        button(wizard, R.id.wizard_screen_back_button).performClick();
        assertTrue(shows(wizard, "step one"));
        assertEquals("-+-+", states(wizard));
        button(wizard, R.id.wizard_screen_next_button).performClick();
        // Finish is enabled only on the last screen, so the test steps back to it before tapping
        // Finish.
        button(wizard, R.id.wizard_screen_finish_button).performClick();
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void cancelEndsTheWizard() throws Exception {
        Activity wizard = start(folder, WIZARD);

        button(wizard, R.id.wizard_screen_cancel_button).performClick();
        assertTrue(wizard.isFinishing());
    }
}
