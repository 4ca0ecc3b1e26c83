/*
 * Opens the slider dialogs of date, time and date-and-time edit fields through Robolectric, moves
 * the slider columns, and checks the value the model controller takes on Done, Cancel or the
 * special button. Each step clicks the field's button, gets the open dialog from dialog(), acts on
 * it, and runs idle before reading the controller or the button text. The first test also checks
 * that display-only kinds show their value text unchanged. The second covers an empty date, times
 * on the empty date 01/01/0001, a cancelled slide, and a date past the field's max that the
 * controller refuses with a validation message.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.melvono.widgets.DateSlider.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.dialog;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.idle;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.slide;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.start;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.TextWidgetsTest.validation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Date, time and date-and-time fields (through the date slider), and the displays of dates and times. */
@RunWith(RobolectricTestRunner.class)
public class DateWidgetsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void dateAndTimeFieldsTakeWhatTheSliderShowsAndTheSpecialValue() throws Exception {
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'due', 'kind': 'dateEdit', 'label': 'Due', 'value': '03/15/2024', 'title': 'Due date',"
                + " 'special': 'First of year', 'specialValue': '01/01/2024'},"
                + "{'name': 'start', 'kind': 'timeEdit', 'label': 'Start', 'value': '08:30:00'},"
                + "{'name': 'visit', 'kind': 'dateTimeEdit', 'label': 'Visit', 'value': '03/15/2024 08:30:00'},"
                + "{'name': 'created', 'kind': 'date', 'label': 'Created', 'value': '03/01/2024'},"
                + "{'name': 'opens', 'kind': 'time', 'label': 'Opens', 'value': '07:00:00'},"
                + "{'name': 'sent', 'kind': 'dateTime', 'label': 'Sent', 'value': '03/02/2024 16:45:00'},"
                + "{'name': 'paid', 'kind': 'boolean', 'label': 'Paid', 'value': 'Yes'}]");
        DateEditWidget due = (DateEditWidget) widgets.get(0);
        TimeEditWidget start = (TimeEditWidget) widgets.get(1);
        TimeAndDateEditWidget visit = (TimeAndDateEditWidget) widgets.get(2);

        // The dialog title comes from the field's 'title'. One step of column 0 turns 03/15/2024
        // into 04/15/2024, so on the date slider that column steps months.
        due._btnView.performClick();
        Dialog slider = dialog();
        assertEquals("Due date", ((TextView) slider.findViewById(R.id.dateSliderTitleText)).getText().toString());
        // The field's button text changes together with the controller's value.
        slide(slider, 0, 1);
        slider.findViewById(R.id.dateSliderDoneButton).performClick();
        idle();
        assertEquals("04/15/2024", due._modelController.getDisplayText());
        assertEquals("04/15/2024", due._btnView.getText().toString());

        // On the time slider, column 0 steps hours and column 1 minutes: 08:30 plus one hour minus
        // one minute gives 09:29:00.
        start._btnView.performClick();
        slider = dialog();
        slide(slider, 0, 1);
        slide(slider, 1, -1);
        slider.findViewById(R.id.dateSliderDoneButton).performClick();
        idle();
        assertEquals("09:29:00", start._modelController.getDisplayText());

        // For date and time, column 1 moves 03/15 to 03/16. The time button switches the slider,
        // and two steps of column 2 there turn 08:30 into 10:30.
        visit._btnView.performClick();
        slider = dialog();
        slide(slider, 1, 1);
        slider.findViewById(R.id.timeButton).performClick();
        slide(slider, 2, 2);
        slider.findViewById(R.id.dateSliderDoneButton).performClick();
        idle();
        assertEquals("03/16/2024 10:30:00", visit._modelController.getDisplayText());

        // The special button carries the 'special' label. Choosing it marks the value special and
        // shows the 'specialValue' date on the field's button.
        due._btnView.performClick();
        Button special = dialog().findViewById(R.id.dateSliderSpecialButton);
        assertEquals("First of year", special.getText().toString());
        special.performClick();
        idle();
        assertTrue(due._modelController.isSpecialValue());
        assertEquals("01/01/2024", due._btnView.getText().toString());

        // Date, time, date-and-time and boolean displays show the value text exactly as given.
        assertEquals("03/01/2024", ((TextDisplayWidget) widgets.get(3))._contentView.getText().toString());
        assertEquals("07:00:00", ((TextDisplayWidget) widgets.get(4))._contentView.getText().toString());
        assertEquals("03/02/2024 16:45:00", ((TextDisplayWidget) widgets.get(5))._contentView.getText().toString());
        assertEquals("Yes", ((TextDisplayWidget) widgets.get(6))._contentView.getText().toString());
    }

    @Test
    public void anEmptyDateStartsTheSliderTodayAtItsTimeCancelKeepsTheValueAndTheCoreRefusesADateOutOfRange() throws Exception {
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'due', 'kind': 'dateEdit', 'label': 'Due', 'value': '12/30/2024', 'max': '12/31/2024'},"
                + "{'name': 'next', 'kind': 'dateEdit', 'label': 'Next', 'value': ''},"
                + "{'name': 'opens', 'kind': 'dateTimeEdit', 'label': 'Opens', 'value': '01/01/0001 08:30:00'},"
                + "{'name': 'closes', 'kind': 'dateTimeEdit', 'label': 'Closes', 'value': '01/01/0001 15:30:00'}]");
        DateEditWidget due = (DateEditWidget) widgets.get(0);
        DateEditWidget next = (DateEditWidget) widgets.get(1);

        // Done without any slide on an empty date stores today's date in MM/dd/yyyy form.
        next._btnView.performClick();
        Dialog slider = dialog();
        slider.findViewById(R.id.dateSliderDoneButton).performClick();
        idle();
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), next._modelController.getDisplayText());

        // a time with the empty date (1/1/1) keeps its hour, a morning's and an afternoon's, whatever the hour now
        for (int i = 2; i < 4; i++) {
            ((TimeAndDateEditWidget) widgets.get(i))._btnView.performClick();
            // Done is pressed without moving any column.
            dialog().findViewById(R.id.dateSliderDoneButton).performClick();
            idle();
        }
        // substring(11) drops "MM/dd/yyyy " and leaves only the time, e.g. "08:30:00".
        assertEquals("08:30:00", ((TimeAndDateEditWidget) widgets.get(2))._modelController.getDisplayText().substring(11));
        assertEquals("15:30:00", ((TimeAndDateEditWidget) widgets.get(3))._modelController.getDisplayText().substring(11));

        // A slide followed by Cancel closes the dialog, so dialog() finds none, and the value
        // stays 12/30/2024.
        due._btnView.performClick();
        slider = dialog();
        slide(slider, 1, 1);
        slider.findViewById(R.id.dateSliderCancelButton).performClick();
        idle();
        assertNull(dialog());
        assertEquals("12/30/2024", due._modelController.getDisplayText());

        due._btnView.performClick();
        slider = dialog();
        // Two steps of column 1 push the date past the 'max' of 12/31/2024. The controller keeps
        // 12/30/2024 and reports the limit through the validation text.
        slide(slider, 1, 1);
        slide(slider, 1, 1);
        slider.findViewById(R.id.dateSliderDoneButton).performClick();
        idle();
        assertEquals("12/30/2024", due._modelController.getDisplayText());
        assertEquals("Enter a value up to 12/31/2024.", validation(due));
    }
}
