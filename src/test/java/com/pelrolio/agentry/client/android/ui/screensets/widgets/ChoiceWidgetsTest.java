/*
 * Builds boolean-edit fields, a text display and button widgets from module descriptions, and
 * checks that clicks reach each model controller and come back as the shown state. The first test
 * clicks each kind in turn. For buttons with an action, it runs idle before reading the status
 * display that the action changes. The second test marks the same kinds read-only and checks that
 * taps change neither values nor the status.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.CheckableImageButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.idle;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.start;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Check box fields and button widgets (push, check box, radio, image). */
@RunWith(RobolectricTestRunner.class)
public class ChoiceWidgetsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void checkBoxesAndButtonsTellTheCoreAndShowItsState() throws Exception {
        // The photo button's 'image' names blue.png, so the picture is copied into the module
        // folder before start builds the widgets.
        Files.copy(Paths.get("stubs/core/images/module-blue.png"), new File(folder.getRoot(), "blue.png").toPath());
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'urgent', 'kind': 'booleanEdit', 'label': 'Urgent', 'text': 'Call first', 'value': 'false'},"
                + "{'name': 'status', 'kind': 'text', 'label': 'Status', 'value': 'open'},"
                + "{'name': 'done', 'kind': 'button', 'text': 'Mark done', 'action': 'set status done'},"
                + "{'name': 'insured', 'kind': 'button', 'style': 'checkbox', 'text': 'Insured', 'value': 'false'},"
                + "{'name': 'morning', 'kind': 'button', 'style': 'radio', 'text': 'Morning', 'group': 'slot', 'value': 'true'},"
                + "{'name': 'evening', 'kind': 'button', 'style': 'radio', 'text': 'Evening', 'group': 'slot', 'value': 'false'},"
                + "{'name': 'photo', 'kind': 'button', 'image': 'blue.png', 'action': 'set status photographed'}]");
        BooleanEditWidget urgent = (BooleanEditWidget) widgets.get(0);
        TextDisplayWidget status = (TextDisplayWidget) widgets.get(1);

        assertEquals("Call first", urgent._button.getText().toString());
        // One click flips the controller's value from "false" to "true" and checks the box.
        urgent._button.performClick();
        assertEquals("true", urgent._modelController.getDisplayText());
        assertTrue(urgent._button.isChecked());

        ((ButtonDisplayWidget) widgets.get(2))._button.performClick();
        // The push button's action 'set status done' shows in the status display only after idle.
        idle();
        assertEquals("done", status._contentView.getText().toString());

        // With style 'checkbox', the widget's _button is a CheckBox; otherwise this cast would
        // throw.
        CheckBox insured = (CheckBox) ((ButtonDisplayWidget) widgets.get(3))._button;
        insured.performClick();
        assertTrue(insured.isChecked());
        assertTrue(((ButtonDisplayWidget) widgets.get(3))._modelController.isSelected());

        // Both radio buttons share the group 'slot'. Morning starts checked from its 'true' value,
        // and clicking evening unchecks it.
        RadioButton morning = (RadioButton) ((ButtonDisplayWidget) widgets.get(4))._button;
        RadioButton evening = (RadioButton) ((ButtonDisplayWidget) widgets.get(5))._button;
        assertTrue(morning.isChecked());
        evening.performClick();
        assertTrue(evening.isChecked());
        assertFalse(morning.isChecked());

        // A button given an 'image' gets a checkable image button, and its action sets the status
        // just as the push button's does.
        ImageButton photo = (ImageButton) ((ButtonDisplayWidget) widgets.get(6))._button;
        assertTrue(photo instanceof CheckableImageButton);
        photo.performClick();
        idle();
        assertEquals("photographed", status._contentView.getText().toString());
    }

    @Test
    public void readOnlyCheckBoxesAndButtonsTakeNoInput() throws Exception {
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'billed', 'kind': 'booleanEdit', 'label': 'Billed', 'text': 'Billed', 'value': 'true', 'readOnly': true},"
                + "{'name': 'status', 'kind': 'text', 'label': 'Status', 'value': 'open'},"
                + "{'name': 'done', 'kind': 'button', 'text': 'Mark done', 'action': 'set status done', 'readOnly': true}]");
        BooleanEditWidget billed = (BooleanEditWidget) widgets.get(0);

        // The read-only box is disabled. After a tap, its check state and the controller's value
        // both stay "true".
        assertFalse(billed._button.isEnabled());
        tap(billed._button);
        assertTrue(billed._button.isChecked());
        assertEquals("true", billed._modelController.getDisplayText());

        // The read-only button's action does not run, so the status stays "open".
        Button done = (Button) ((ButtonDisplayWidget) widgets.get(2))._button;
        tap(done);
        assertEquals("open", ((TextDisplayWidget) widgets.get(1))._contentView.getText().toString());
    }
}
