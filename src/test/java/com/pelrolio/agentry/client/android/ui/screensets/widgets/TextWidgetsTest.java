/*
 * Tests text, multi-line and label widgets built by start() from field specs, committing typed
 * text with enter() and reading refusals with validation(). NumberWidgetsTest reuses both helpers,
 * so changing them changes those tests as well. Each check compares what the widget shows with
 * getDisplayText() of its model controller, the committed value, and the two can differ: a phone
 * field stores bare digits but shows them formatted. Multi-line fields are edited in a dialog
 * opened by clicking the field, and the tests drive its Done, Cancel and special buttons.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.dialog;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.idle;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Text fields, multi-line fields (their pop-up editor), text displays and labels. */
@RunWith(RobolectricTestRunner.class)
public class TextWidgetsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The user types text into the field and finishes with the keyboard's Done key. */
    static void enter(EditText field, String text) {
        // Focus comes first, as when a user taps the field before typing.
        field.requestFocus();
        field.setText(text);
        // The Done editor action is the commit step the tests rely on, and idle() follows it so
        // the caller's assertions run afterwards.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /** The widget's validation message, or null while none shows. */
    static String validation(Widget<?> widget) {
        // The message view is looked up on the widget by the id 3.
        TextView message = widget.findViewById(3);
        // A message that is set but hidden counts as none, so assertNull checks that no refusal is
        // showing.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : null;
    }

    @Test
    public void textFieldsSendTheTypedTextFormatPhoneNumbersHidePasswordsAndOfferTheSpecialValue() throws Exception {
        // An editable field with a special value, an editable phone field, a password field, a
        // read-only phone display and a label.
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'customer', 'kind': 'textEdit', 'label': 'Customer', 'value': 'Ann', 'special': 'Unknown', 'specialValue': 'n/a'},"
                + "{'name': 'phone', 'kind': 'textEdit', 'label': 'Phone', 'value': '6505551234', 'format': 'phone'},"
                + "{'name': 'pin', 'kind': 'textEdit', 'label': 'PIN', 'password': true},"
                + "{'name': 'shown', 'kind': 'text', 'label': 'Phone', 'value': '6505551234', 'format': 'phone'},"
                + "{'name': 'title', 'kind': 'label', 'value': 'Customer details'}]");
        TextEditWidget customer = (TextEditWidget) widgets.get(0);
        TextEditWidget phone = (TextEditWidget) widgets.get(1);

        enter(customer._editString, "Bob");
        assertEquals("Bob", customer._modelController.getDisplayText());

        // Before any typing, the phone field shows its initial digits formatted as (650) 555-1234.
        assertEquals("(650) 555-1234", phone._editString.getText().toString());
        enter(phone._editString, "4155550000");
        // The model receives the typed digits unformatted, while the field shows them formatted.
        assertEquals("4155550000", phone._modelController.getDisplayText());
        assertEquals("(415) 555-0000", phone._editString.getText().toString());

        // A 'password' spec masks the field through a PasswordTransformationMethod.
        assertTrue(((TextEditWidget) widgets.get(2))._editString.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("(650) 555-1234", ((TextDisplayWidget) widgets.get(3))._contentView.getText().toString());
        assertEquals("Customer details", ((TextView) widgets.get(4).findViewById(R.id.label_display)).getText().toString());

        // Focus and idle() come before the checks because the special button is asserted visible
        // only after focus.
        customer._editString.requestFocus();
        idle();
        assertEquals(View.VISIBLE, customer._specialButton.getVisibility());
        assertEquals("Unknown", customer._specialButton.getText().toString());
        customer._specialButton.performClick();
        idle();
        assertTrue(customer._modelController.isSpecialValue());
        // Pressing the button commits the special value, and the field shows the spec's
        // specialValue, n/a.
        assertEquals("n/a", customer._editString.getText().toString());
    }

    @Test
    public void textFieldsCutTextAtTheirMaximumLengthAndShowTheCoresRefusal() throws Exception {
        // Text must be 2 to 8 characters long.
        TextEditWidget customer = (TextEditWidget) start(folder,
                "[{'name': 'customer', 'kind': 'textEdit', 'label': 'Customer', 'value': 'Ann', 'minLength': 2, 'maxLength': 8}]").get(0);

        // An 11-character entry is cut to its first 8, Christop, and accepted with no message.
        enter(customer._editString, "Christopher");
        assertEquals("Christop", customer._modelController.getDisplayText());
        assertNull(validation(customer));

        // One character is under the minimum of 2, so the model keeps Christop and the message
        // appears.
        enter(customer._editString, "X");
        assertEquals("Christop", customer._modelController.getDisplayText());
        assertEquals("Enter at least 2 characters.", validation(customer));
    }

    @Test
    public void multiLineFieldsAreEditedInTheirPopUpEditor() throws Exception {
        // The editable field has custom 'done' and 'cancel' texts and a special button labelled
        // None that writes '-'; the display's value holds a line break.
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'notes', 'kind': 'multilineEdit', 'label': 'Notes', 'value': 'Ring twice', 'height': 90,"
                + " 'done': 'Keep', 'cancel': 'Drop', 'special': 'None', 'specialValue': '-'},"
                + "{'name': 'history', 'kind': 'multiline', 'label': 'History', 'value': 'Visited twice\\nLast in May', 'height': 90}]");
        MultiLineTextEditWidget notes = (MultiLineTextEditWidget) widgets.get(0);

        // Clicking the field opens the pop-up editor, which dialog() then returns.
        notes._editString.performClick();
        Dialog editor = dialog();
        assertTrue("the editor floats over the screen as the other pop-ups do", editor.getWindow().isFloating());
        EditText text = editor.findViewById(R.id.multi_line_text_edit);
        assertEquals("Ring twice", text.getText().toString());
        // The new text holds a line break, which this field keeps because 'carriageReturn' is not
        // turned off.
        text.setText("Ring twice\nthen knock");
        ((TextView) editor.findViewById(R.id.multi_line_done)).performClick();
        idle();
        // Done commits the editor's text, line break included, to the model and to the field.
        assertEquals("Ring twice\nthen knock", notes._modelController.getDisplayText());
        assertEquals("Ring twice\nthen knock", notes._editString.getText().toString());

        notes._editString.performClick();
        editor = dialog();
        assertEquals("None", ((TextView) editor.findViewById(R.id.multi_line_special_button)).getText().toString());
        // The editor's special button commits the special value, and the field then shows '-'.
        editor.findViewById(R.id.multi_line_special_button).performClick();
        idle();
        assertTrue(notes._modelController.isSpecialValue());
        assertEquals("-", notes._editString.getText().toString());

        // Without 'carriageReturn' set to false, the display keeps the line break.
        assertEquals("Visited twice\nLast in May", ((MultiLineTextDisplayWidget) widgets.get(1))._textDisplay.getText().toString());
    }

    @Test
    public void theMultiLineEditorsCancelKeepsTheTextAndLineBreaksOnlyWhereTheFieldAllowsThem() throws Exception {
        // Both specs set 'carriageReturn' to false.
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'notes', 'kind': 'multilineEdit', 'label': 'Notes', 'value': 'Ring', 'height': 90, 'carriageReturn': false},"
                + "{'name': 'history', 'kind': 'multiline', 'label': 'History', 'value': 'Visited twice\\nLast in May', 'height': 90,"
                + " 'carriageReturn': false}]");
        MultiLineTextEditWidget notes = (MultiLineTextEditWidget) widgets.get(0);

        notes._editString.performClick();
        Dialog editor = dialog();
        EditText text = editor.findViewById(R.id.multi_line_text_edit);
        text.setText("Knock");
        // Cancel closes the editor and discards Knock.
        editor.findViewById(R.id.multi_line_cancel).performClick();
        idle();
        assertSame(null, dialog());
        // The model still holds Ring, as before the edit.
        assertEquals("Ring", notes._modelController.getDisplayText());

        notes._editString.performClick();
        editor = dialog();
        text = editor.findViewById(R.id.multi_line_text_edit);
        // The typed line break is dropped, so the text stays Ring.
        text.append("\n");
        assertEquals("Ring", text.getText().toString());

        // The display shows the stored line break as a space.
        assertEquals("Visited twice Last in May", ((MultiLineTextDisplayWidget) widgets.get(1))._textDisplay.getText().toString());
    }
}
