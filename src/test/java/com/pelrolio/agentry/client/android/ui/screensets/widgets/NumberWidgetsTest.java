/*
 * Drives number, decimal and duration fields built by start() from a list of field specs, through
 * the steps a user takes: typing and committing with Done via enter(), typing a minus through a
 * keyboard connection, working the slider dialog, and pressing the special-value button once the
 * field has focus. Each check compares the text the widget shows with getDisplayText() of its
 * model controller, which holds the committed value. Refusals are read with validation() from
 * TextWidgetsTest. Widgets are taken by index and cast, so the spec order and the casts must
 * match.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;

import com.googlecode.melvono.widgets.DateSlider.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.dialog;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.idle;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.slide;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.start;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.TextWidgetsTest.enter;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.TextWidgetsTest.validation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Whole-number, decimal and duration fields, and the displays of numbers. */
@RunWith(RobolectricTestRunner.class)
public class NumberWidgetsTest {

    /**
     * Each test gets a fresh folder, which it hands to start() together with its specs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void numberFieldsSendTheirNumbersNegateAndEmpty() throws Exception {
        // Two editable fields and two read-only displays; qty's specialValue '0' is what its
        // special button writes, and price's 'negate' lets a typed minus through, which the next
        // test shows a field without it refusing.
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'qty', 'kind': 'integerEdit', 'label': 'Quantity', 'value': '2', 'special': 'None', 'specialValue': '0'},"
                + "{'name': 'price', 'kind': 'decimalEdit', 'label': 'Price', 'value': '9.50', 'negate': true},"
                + "{'name': 'stock', 'kind': 'integer', 'label': 'Stock', 'value': '14'},"
                + "{'name': 'rate', 'kind': 'decimal', 'label': 'Rate', 'value': '0.75'}]");
        IntegerEditWidget qty = (IntegerEditWidget) widgets.get(0);
        DecimalEditWidget price = (DecimalEditWidget) widgets.get(1);

        enter(qty._integerEdit, "12");
        assertEquals("12", qty._modelController.getDisplayText());

        enter(price._decimalEdit, "12.5");
        // The decimal field's display pads to two places, so 12.5 is committed as 12.50.
        assertEquals("12.50", price._modelController.getDisplayText());
        // The caret goes to the end so the minus is typed after the digits; the assertion shows it
        // lands at the front.
        price._decimalEdit.requestFocus();
        price._decimalEdit.setSelection(price._decimalEdit.length());
        // the keyboard types "-" after the digits as styled (composing) text
        InputConnection keyboard = price._decimalEdit.onCreateInputConnection(new EditorInfo());
        keyboard.setComposingText("-", 1);
        keyboard.finishComposingText();
        assertEquals("-12.5", price._decimalEdit.getText().toString());
        // Committing the field's own text stores the negated value, -12.50.
        enter(price._decimalEdit, price._decimalEdit.getText().toString());
        assertEquals("-12.50", price._modelController.getDisplayText());
        // An emptied field commits the empty string, not zero.
        enter(price._decimalEdit, "");
        assertEquals("", price._modelController.getDisplayText());

        // Focus and idle() come before the click, the same order the duration field uses before
        // checking that its special button is visible.
        qty._integerEdit.requestFocus();
        idle();
        qty._specialButton.performClick();
        idle();
        assertTrue(qty._modelController.isSpecialValue());
        // The field then shows the spec's specialValue, 0, in place of the 12 typed before.
        assertEquals("0", qty._integerEdit.getText().toString());

        // Read-only integer and decimal displays show the spec values as given, with no padding to
        // two places.
        assertEquals("14", ((TextDisplayWidget) widgets.get(2))._contentView.getText().toString());
        assertEquals("0.75", ((TextDisplayWidget) widgets.get(3))._contentView.getText().toString());
    }

    @Test
    public void aNumberFieldDropsAMinusItCannotNegateAndShowsTheCoresRangeRefusal() throws Exception {
        // A range of 1 to 99 and no 'negate', unlike price in the previous test.
        IntegerEditWidget qty = (IntegerEditWidget) start(folder,
                "[{'name': 'qty', 'kind': 'integerEdit', 'label': 'Quantity', 'value': '2', 'min': 1, 'max': 99}]").get(0);

        enter(qty._integerEdit, "12");
        qty._integerEdit.requestFocus();
        // Without 'negate' the minus is dropped as it is typed, leaving 12.
        qty._integerEdit.append("-");
        assertEquals("12", qty._integerEdit.getText().toString());

        // 250 is above the max of 99: the model keeps the last accepted 12, and the refusal
        // message shows.
        enter(qty._integerEdit, "250");
        assertEquals("12", qty._modelController.getDisplayText());
        assertEquals("Enter a number from 1 to 99.", validation(qty));
    }

    @Test
    public void durationFieldsTakeTheSlidersDurationOrTypedHoursAndTheSpecialValue() throws Exception {
        // work starts at 1:30:00 with a labelled special button, travel edits hours as a decimal
        // ('decHour'), and planned is a read-only duration.
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'work', 'kind': 'durationEdit', 'label': 'Work', 'value': '1:30:00', 'title': 'Time worked',"
                + " 'special': 'Not yet', 'specialValue': '0:00:00'},"
                + "{'name': 'travel', 'kind': 'durationDecimalEdit', 'label': 'Travel', 'value': '1.50', 'format': 'decHour',"
                + " 'special': 'None', 'specialValue': '0'},"
                + "{'name': 'planned', 'kind': 'duration', 'label': 'Planned', 'value': '2:00:00'}]");
        DurationEditWidget work = (DurationEditWidget) widgets.get(0);
        DurationDecimalEditWidget travel = (DurationDecimalEditWidget) widgets.get(1);

        work._btnView.performClick();
        Dialog slider = dialog();
        // The two slides take 1:30:00 to 2:29:00, one step up on the first column and one step
        // down on the second, which the result shows to be an hour and a minute.
        slide(slider, 0, 1);
        slide(slider, 1, -1);
        // Done writes the chosen duration to the model and to the button's label alike.
        slider.findViewById(R.id.dateSliderDoneButton).performClick();
        idle();
        assertEquals("2:29:00", work._modelController.getDisplayText());
        assertEquals("2:29:00", work._btnView.getText().toString());

        work._btnView.performClick();
        // On a second opening, the dialog's special button carries the spec's 'special' text.
        Button special = dialog().findViewById(R.id.dateSliderSpecialButton);
        assertEquals("Not yet", special.getText().toString());
        special.performClick();
        idle();
        assertTrue(work._modelController.isSpecialValue());

        enter(travel._decimal, "2.25");
        assertEquals("2.25", travel._modelController.getDisplayText());
        travel._decimal.requestFocus();
        idle();
        // The hours field's special button is shown only once the field has focus.
        assertEquals(View.VISIBLE, travel._specialButton.getVisibility());
        travel._specialButton.performClick();
        idle();
        assertTrue("the special value reaches the core", travel._modelController.isSpecialValue());
        // Typing a number afterwards clears the special state and commits 0.50.
        enter(travel._decimal, "0.5");
        assertFalse(travel._modelController.isSpecialValue());
        assertEquals("0.50", travel._modelController.getDisplayText());

        assertEquals("2:00:00", ((TextDisplayWidget) widgets.get(2))._contentView.getText().toString());
    }

    @Test
    public void theDurationSliderStopsAtTheMaximumAndAnEmptiedHoursFieldSendsZero() throws Exception {
        // work has a max of 7200; neither field has a special value.
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'work', 'kind': 'durationEdit', 'label': 'Work', 'value': '1:30:00', 'max': 7200},"
                + "{'name': 'travel', 'kind': 'durationDecimalEdit', 'label': 'Travel', 'value': '1.50', 'format': 'decHour'}]");
        DurationEditWidget work = (DurationEditWidget) widgets.get(0);
        DurationDecimalEditWidget travel = (DurationDecimalEditWidget) widgets.get(1);

        work._btnView.performClick();
        Dialog slider = dialog();
        // One step up from 1:30:00 would give 2:30:00, but the field holds at 2:00:00 under its
        // max.
        slide(slider, 0, 1);
        slider.findViewById(R.id.dateSliderDoneButton).performClick();
        idle();
        assertEquals("2:00:00", work._modelController.getDisplayText());

        // A lone dot commits zero, 0.00, not an empty value.
        enter(travel._decimal, ".");
        assertEquals("0.00", travel._modelController.getDisplayText());
    }
}
