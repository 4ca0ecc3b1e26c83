/*
 * Tests three value pickers under Robolectric: a list-selection spinner, a list-search pop-up with
 * its filter-type spinner, and a tree pop-up with Done and Cancel. Each test builds its widgets
 * with start from a quoted definition in the rule's temporary folder. It then drives the views as
 * a user would and checks both the shown text and the model controller's value. The private
 * helpers idle the main looper before reading a view, so that posted layout and selection work has
 * run first.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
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
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.text;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidgetTestSupport.row;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidgetTestSupport.rows;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidgetTestSupport.tapRow;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Lists to pick a value from: the list selection's spinner, the list search's pop-up, the tree's pop-up. */
@RunWith(RobolectricTestRunner.class)
public class ListPickersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theSpinnerOffersThePlaceholderTheSpecialValueAndTheRows() throws Exception {
        // Two list selections. Part has a placeholder and a special value. Bin is disabled and
        // starts at selected index 1, which is row B4 because rows count from 0 (A1 is 0).
        List<Widget<?>> widgets = start(folder, "[{'name': 'part', 'kind': 'listSelection', 'label': 'Part',"
                + " 'placeholder': 'Choose a part', 'special': 'No part', 'columns': ['Part'], 'rows': [['Valve'], ['Pump']]},"
                + "{'name': 'bin', 'kind': 'listSelection', 'label': 'Bin', 'enabled': false, 'columns': ['Bin'],"
                + " 'placeholder': 'No bin', 'rows': [['A1'], ['B4']], 'selected': 1}]");
        ListSelectionWidget part = (ListSelectionWidget) widgets.get(0);
        Spinner spinner = spinner(part);
        // The adapter lists the placeholder first, then the special value, then the rows. Spinner
        // positions are therefore 0 placeholder, 1 special, 2 Valve, 3 Pump.
        assertEquals(asList("Choose a part", "No part", "Valve", "Pump"), entries(spinner));
        assertEquals("Choose a part", shown(spinner));

        // Position 3 is Pump by that order, and the controller's display text follows the
        // spinner's pick.
        pick(spinner, 3);
        assertEquals("Pump", part._modelController.getDisplayText());
        assertEquals("Pump", shown(spinner));
        // Position 1 is the special value, so the controller reports isSpecialValue instead of a
        // row.
        pick(spinner, 1);
        assertTrue(part._modelController.isSpecialValue());
        assertEquals("No part", shown(spinner));

        // a disabled list selection shows its row and takes no input
        ListSelectionWidget binWidget = (ListSelectionWidget) widgets.get(1);
        Spinner bin = spinner(binWidget);
        // The spinner itself is disabled, following 'enabled': false in the definition.
        assertFalse(bin.isEnabled());
        assertEquals("B4", shown(bin));
        // the core's row is cleared (by the no-row input -1, as list tiles send it): the placeholder shows
        binWidget._modelController.processInput(-1);
        // The spinner follows a change made on the core's side, not only a pick made in the
        // spinner.
        assertEquals("No bin", shown(bin));
    }

    @Test
    public void thePopUpSearchesByTheFilterTypeAndDoneSendsTheRow() throws Exception {
        // Placeholder is the button's text until a row is sent, and hint becomes the search
        // field's hint in the pop-up.
        List<Widget<?>> widgets = start(folder, "[{'name': 'customer', 'kind': 'listSearch', 'label': 'Customer',"
                + " 'placeholder': 'Find a customer', 'done': 'Done', 'hint': 'Name or city', 'columns': ['Name', 'City'],"
                + " 'rows': [['Miller and Sons', 'Leeds'], ['Baker Ltd', 'York'], ['Cole & Co', 'Hull']]}]");
        ListSearchWidget customer = (ListSearchWidget) widgets.get(0);
        Button button = customer.getSelectedText();
        assertEquals("Find a customer", button.getText().toString());

        // The click opens the pop-up; idle lets the dialog show before its views are read.
        button.performClick();
        idle();
        assertEquals("Name or city", customer.getSearchField().getHint().toString());
        // With the search field still empty, all three rows are listed.
        assertEquals(3, rows(customer.getListView()).size());
        customer.getSearchField().setText("le");
        assertEquals(asList("Miller and Sons | Leeds", "Cole & Co | Hull"), rows(customer.getListView()));
        ((Spinner) dialog().findViewById(R.id.list_search_filter_type_spinner)).setSelection(1); // City
        idle();
        // Only the Leeds row is left, so the match ignores case: "le" finds "Leeds", which starts
        // with a capital L.
        assertEquals(asList("Miller and Sons | Leeds"), rows(customer.getListView()));

        Button done = (Button) dialog().findViewById(R.id.list_search_done);
        // Done stays disabled until a row is tapped.
        assertFalse(done.isEnabled());
        // tapRow finds a row by any text it shows, so the city column locates the Miller row.
        tapRow(customer.getListView(), "Leeds");
        done.performClick();
        idle();
        // dialog() gives null once no dialog is showing, so Done closed the pop-up; the button
        // then shows the row's first column.
        assertNull(dialog());
        assertEquals("Miller and Sons", button.getText().toString());
    }

    @Test
    public void theTreeOpensAndClosesNodesDoneSendsTheChosenNodeAndCancelKeepsTheOld() throws Exception {
        // Two top nodes, each with children carrying a detail text that the pop-up shows when a
        // child is clicked.
        List<Widget<?>> widgets = start(folder, "[{'name': 'site', 'kind': 'tree', 'label': 'Site', 'placeholder': 'Choose a site',"
                + " 'done': 'Done', 'cancel': 'Cancel', 'nodes': ["
                + "{'text': 'North', 'children': [{'text': 'Leeds depot', 'detail': '12 Mill Road'}, {'text': 'York yard', 'detail': '3 Wall Street'}]},"
                + "{'text': 'South', 'children': [{'text': 'Bristol', 'detail': 'Harbour side'}]}]}]");
        TreeWidget site = (TreeWidget) widgets.get(0);
        Button launch = (Button) site.getContentView().findViewById(R.id.treeWidgetLaunchButton);
        assertEquals("Choose a site", launch.getText().toString());

        launch.performClick();
        Dialog popUp = dialog();
        ListView tree = (ListView) popUp.findViewById(R.id.mainTreeView);
        // Each row reads marker then text: "+" is a closed node with children, "-" an open one,
        // and a leaf has an empty marker, hence " | Bristol".
        assertEquals(asList("+ | North", "+ | South"), rows(tree));
        // Done stays disabled until a node is chosen.
        assertFalse(popUp.findViewById(R.id.Done_button).isEnabled());
        tapRow(tree, "South");
        assertEquals(asList("+ | North", "- | South", " | Bristol"), rows(tree));
        // Clicking the leaf's text view, rather than the row, chooses it and fills the detail
        // text.
        text(popUp.getWindow().getDecorView(), "Bristol").performClick();
        assertEquals("Harbour side", ((TextView) popUp.findViewById(R.id.tree_detail_text)).getText().toString());
        tapRow(tree, "South");
        // Closing South hides Bristol, yet the choice survives: Done still sends Bristol.
        assertEquals(asList("+ | North", "+ | South"), rows(tree));
        popUp.findViewById(R.id.Done_button).performClick();
        idle();
        assertEquals("Bristol", launch.getText().toString());

        launch.performClick();
        popUp = dialog();
        tree = (ListView) popUp.findViewById(R.id.mainTreeView);
        // Reopening opens the tree down to the chosen node, though South was closed when Done was
        // pressed.
        assertEquals(asList("+ | North", "- | South", " | Bristol"), rows(tree));
        tapRow(tree, "North");
        // York yard is chosen in the pop-up, but Cancel must leave both the button and the core at
        // Bristol.
        text(row(tree, "York yard"), "York yard").performClick();
        popUp.findViewById(R.id.Cancel_button).performClick();
        idle();
        assertEquals("Bristol", launch.getText().toString());
        assertEquals("Bristol", site._modelController.getDisplayText());
    }

    /**
     * The spinner is the content view's first child; idle first so the content has been laid out.
     */
    private static Spinner spinner(ListSelectionWidget widget) {
        idle();
        return (Spinner) ((android.view.ViewGroup) widget.getContentView()).getChildAt(0);
    }

    /** The spinner's entries, as its drop-down lists them. */
    private static List<String> entries(Spinner spinner) {
        // Reads the adapter rather than drop-down views, so the entries are listed whether or not
        // the drop-down is open.
        List<String> entries = new java.util.ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            entries.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return entries;
    }

    /** The text the closed spinner shows. */
    private static String shown(Spinner spinner) {
        idle();
        // getSelectedView is the view the closed spinner shows for its current selection.
        return ((TextView) spinner.getSelectedView()).getText().toString();
    }

    /** A finger touches the spinner, then picks the entry at this position. */
    private static void pick(Spinner spinner, int position) {
        long time = SystemClock.uptimeMillis();
        // A down then a cancel at the same instant puts the spinner through a touch; the cancel
        // ends it without a click opening the drop-down.
        spinner.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // setSelection makes the pick directly; idle then lets the spinner's item-selected
        // callback reach the widget.
        spinner.setSelection(position);
        idle();
    }
}
