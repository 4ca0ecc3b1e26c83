/*
 * Tests list tiles, where each row is drawn by a tile screen whose widgets read given columns. The
 * first test walks the section index and a click that sets another field. It goes on to search
 * with its count, and to inline add and edit tiles with Save and Cancel. The second test checks
 * the header style and the long-press chooser of actions. The helpers find the tappable tile view
 * inside a row and type into the open inline tile before tapping its Save.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.show;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.start;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidgetTestSupport.row;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidgetTestSupport.rows;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidgetTestSupport.touch;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** List tiles: a screen a row, sections and their index, search, inline add and edit tiles, actions. */
@RunWith(RobolectricTestRunner.class)
public class ListTileWidgetTest {

    /**
     * The tile shows column 0 in p and column 1 in q. The edit tile is made from it by turning p
     * into a text edit, so only the first column can be typed.
     */
    private static final String TILE = "{'name': 'row', 'caption': 'Row', 'widgets': [{'name': 'p', 'kind': 'text', 'column': 0},"
            + " {'name': 'q', 'kind': 'text', 'column': 1}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tilesShowTheRowsInSectionsAndTheInlineTilesSaveThem() throws Exception {
        // The sections are keyed on column 0, and the click action sets picked to "clicked". The
        // add tile prefills its field with Spring, which typeAndSave overwrites.
        List<Widget<?>> widgets = start(folder, "[{'name': 'picked', 'kind': 'text', 'label': 'Picked', 'value': '-'},"
                + "{'name': 'stock', 'kind': 'listTile', 'height': 300, 'columns': ['Part', 'Qty'], 'sections': 0, 'search': 'Find',"
                + " 'rows': [['Anchor', '4'], ['Axle', '2'], ['Bolt', '50'], ['Cable', '8'], ['Clamp', '6'], ['Drill', '1'],"
                + " ['Elbow', '9'], ['Fuse', '30'], ['Gear', '3'], ['Hinge', '12']], 'click': 'set picked clicked',"
                + " 'tile': " + TILE + ", 'editTile': " + TILE.replace("'text', 'column': 0", "'textEdit', 'column': 0") + ","
                + " 'addTile': {'name': 'new', 'caption': 'New', 'widgets': [{'name': 'p', 'kind': 'textEdit', 'column': 0, 'value': 'Spring'}]}}]");
        TextDisplayWidget picked = (TextDisplayWidget) widgets.get(0);
        ListTileWidget stock = (ListTileWidget) widgets.get(1);
        ListView list = stock._list;
        // A section letter shows only on the first row of its letter: "A | Anchor | 4", then "Axle
        // | 2" without it.
        assertEquals(asList("A | Anchor | 4", "Axle | 2", "B | Bolt | 50"), rows(list).subList(0, 3));

        // the fast-scroll index: a touch low on its letters shows the last sections
        show(list);
        // The x two pixels in from the right edge aims at the index strip on the list's right
        // side.
        touch(list, list.getWidth() - 2, list.getHeight() - 10);
        assertTrue(rows(list).contains("H | Hinge | 12"));

        // Clicking the tile chooses its row in the core and runs the click action.
        tile(row(list, "Hinge")).performClick();
        idle();
        assertEquals("Hinge", stock._modelController.getDisplayText());
        assertEquals("clicked", picked._contentView.getText().toString());

        stock._searchButton.performClick();
        stock._searchField.setText("c");
        assertEquals("3", ((TextView) stock.getContentView().findViewById(R.id.searchCount)).getText().toString());
        // The search "c" finds Anchor, Cable and Clamp and skips Bolt and Drill, so matching
        // ignores case; the count shows 3.
        assertEquals(asList("Anchor | 4", "Cable | 8", "Clamp | 6"), rows(list));
        tile(row(list, "Clamp")).performClick();
        idle();
        assertEquals("Clamp", stock._modelController.getDisplayText());
        // After a row is chosen from the search, all ten rows are back, so choosing ends the
        // search.
        assertEquals(10, list.getAdapter().getCount());

        // the inline tiles' fields take the typing: an emptied one is refused and the tile stays open
        stock._addButton.performClick();
        idle();
        // Saving an emptied field is refused, and add mode stays on.
        typeAndSave(list, "");
        assertTrue(stock.inAddMode());
        typeAndSave(list, "Swivel");
        assertFalse(stock.inAddMode());
        assertEquals("Swivel", stock._modelController.getDisplayText());
        // The new row joins a section S of its own; its Qty is empty, hence the empty trailing
        // text.
        assertTrue(rows(list).contains("S | Swivel | "));

        // A long click opens the edit tile in place of the row, with Save and Cancel in it.
        tile(row(list, "Hinge")).performLongClick();
        idle();
        assertTrue(stock.inEditMode());
        assertEquals("Hinge", stock._modelController.getDisplayText());
        assertTrue(rows(list).contains("H | Hinge | 12 | Save | Cancel"));
        typeAndSave(list, "Hinge pin");
        assertFalse(stock.inEditMode());
        // The edited text replaces Hinge in the row, and Qty 12 is kept.
        assertTrue(rows(list).contains("H | Hinge pin | 12"));
        tile(row(list, "Swivel")).performLongClick();
        idle();
        // findViewById on the list finds the Cancel of the one open inline tile.
        list.findViewById(R.id.inline_cancel).performClick();
        idle();
        assertFalse(stock.inEditMode());
        Thread.sleep(600); // half a second on, the list no longer scrolls to the edit tile it dropped
        idle();
    }

    @Test
    public void aLongPressOffersTheEditAndSingleClickActions() throws Exception {
        // With both a click and an edit action set, a long press offers a chooser of the two.
        List<Widget<?>> widgets = start(folder, "[{'name': 'action', 'kind': 'text', 'label': 'Action', 'value': '-'},"
                + "{'name': 'jobs', 'kind': 'listTile', 'label': 'Jobs', 'height': 200, 'columns': ['Job', 'Hours'],"
                + " 'rows': [['Service boiler', '2'], ['Fit valve', '1']], 'tile': " + TILE + ", 'click': 'set action opened',"
                + " 'edit': 'set action editing', 'header': 'Today', 'headerStyle': {'isDefault': false, 'textPointSize': 20}}]");
        TextDisplayWidget action = (TextDisplayWidget) widgets.get(0);
        ListTileWidget jobs = (ListTileWidget) widgets.get(1);
        // the header's style is the header's own: the label stays as every label is
        assertEquals(Typeface.BOLD, jobs.getLabelView().getTypeface().getStyle());

        tile(row(jobs._list, "Fit valve")).performLongClick();
        AlertDialog chooser = (AlertDialog) dialog();
        assertNotNull(chooser);
        ListView items = chooser.getListView();
        // The chooser holds two items; item 0 is the edit action.
        assertEquals(2, items.getCount());
        items.performItemClick(items.getChildAt(0), 0, 0); // Edit Action
        idle();
        // Choosing the edit action chooses Fit valve and sets action to "editing".
        assertEquals("Fit valve", jobs._modelController.getDisplayText());
        assertEquals("editing", action._contentView.getText().toString());
    }

    /** The user types into the open inline tile's field, then taps its Save. */
    private static void typeAndSave(ListView list, String text) {
        // findViewById returns the first match in the list, so only one inline tile may be open
        // when this runs.
        EditText field = list.findViewById(R.id.edit_text_for_string_integer_decimal);
        // The field takes focus first, as it would for a user's typing.
        field.requestFocus();
        field.setText(text);
        list.findViewById(R.id.inline_save).performClick();
        idle();
    }

    /** The tile (its screen's view, which takes the taps) in a row of the list. */
    private static View tile(View row) {
        // Walks down from the row: the first clickable view is the tile.
        if (row.isClickable()) {
            return row;
        }
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View child = ((ViewGroup) row).getChildAt(i);
            if (child instanceof ViewGroup) {
                // Only the first ViewGroup child is searched, so a tile nested in a later group is
                // not found.
                return tile(child);
            }
        }
        // Reached when no clickable view lies on that path.
        throw new AssertionError("No tile in the row");
    }
}
