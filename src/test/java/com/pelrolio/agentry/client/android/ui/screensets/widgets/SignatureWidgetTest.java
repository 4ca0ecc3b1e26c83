/*
 * Opens a signature field's pad dialog from its pop-up button, draws on it with stroke(), then
 * presses Done, or Clear followed by Done. The spec supplies the dialog title, the text stamp, the
 * clear button's label and the placeholder, and the first test checks that the first three appear
 * on the pad. After Done, the model's display text and the pop-up button's label both report the
 * outcome.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.dialog;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.idle;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.start;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Signature fields: the signature pad, its stamps and buttons. */
@RunWith(RobolectricTestRunner.class)
public class SignatureWidgetTest {

    /**
     * The pad is 300 by 320, and the strokes drawn below stay inside it.
     */
    private static final String SIGNATURE = "[{'name': 'sign', 'kind': 'signature', 'label': 'Customer', 'title': 'Sign here',"
            + " 'textStamp': 'Order 17', 'clear': 'Erase', 'placeholder': 'Not signed', 'padWidth': 300, 'padHeight': 320}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theSignatureDrawnOnThePadReachesTheCore() throws Exception {
        SignatureCaptureWidget sign = (SignatureCaptureWidget) start(folder, SIGNATURE).get(0);
        Button open = sign.findViewById(R.id.pop_up_button);

        open.performClick();
        idle();
        Dialog pad = dialog();
        assertEquals("Sign here", ((TextView) pad.findViewById(R.id.signature_dialog_title)).getText().toString());
        assertEquals("Order 17", ((TextView) pad.findViewById(R.id.signature_text_stamp)).getText().toString());
        assertEquals("Erase", ((TextView) pad.findViewById(R.id.clear)).getText().toString());
        // The points run from x 20 to 120 and y 20 to 60, a span of 101 by 41 pixels counting both
        // ends, which is what the display text reports.
        stroke(pad.findViewById(R.id.content), 20, 20, 60, 40, 120, 60);
        pad.findViewById(R.id.done).performClick();
        idle();

        // Done closes the pad, so no dialog is left open.
        assertNull(dialog());
        assertEquals("Signed (101 x 41)", sign._modelController.getDisplayText());
        assertEquals("Signed (101 x 41)", open.getText().toString());
    }

    @Test
    public void anErasedPadSendsNoSignatureAndTheFieldShowsItsPlaceholder() throws Exception {
        SignatureCaptureWidget sign = (SignatureCaptureWidget) start(folder, SIGNATURE).get(0);
        Button open = sign.findViewById(R.id.pop_up_button);

        open.performClick();
        idle();
        Dialog pad = dialog();
        stroke(pad.findViewById(R.id.content), 20, 20, 60, 40);
        // Clear erases the stroke before Done, so no signature is committed.
        pad.findViewById(R.id.clear).performClick();
        pad.findViewById(R.id.done).performClick();
        idle();

        assertEquals("", sign._modelController.getDisplayText());
        // With nothing signed, the button falls back to the spec's placeholder.
        assertEquals("Not signed", open.getText().toString());
    }
}
