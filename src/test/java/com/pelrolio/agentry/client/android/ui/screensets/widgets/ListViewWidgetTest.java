/*
 * Tests list views built from the module file's rows. Header taps sort the rows, a tap chooses a
 * row and shows its detail, and a long click runs the double-click action. Scan and column filters
 * narrow the rows, while pinch and drag change the column width and order that the core keeps. A
 * special-value row stays on top while only the chosen row is styled bold. The helpers pick
 * filter-spinner entries and test a row's second text for bold.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsSpinner;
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
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidgetTestSupport.drag;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidgetTestSupport.pinch;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidgetTestSupport.row;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidgetTestSupport.rows;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidgetTestSupport.tapRow;
import static com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidgetTestSupport.touch;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** List views: the rows of the module file, sorting, filters, the chosen row, the column layout. */
@RunWith(RobolectricTestRunner.class)
public class ListViewWidgetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void headersSortTheRowsAndTheChosenRowReachesTheCore() throws Exception {
        // The details pair with the rows by index, so Pump goes with "Water pump". doubleClick
        // sets picked to "twice".
        List<Widget<?>> widgets = start(folder, "[{'name': 'picked', 'kind': 'text', 'label': 'Picked', 'value': '-'},"
                + "{'name': 'parts', 'kind': 'listView', 'label': 'Parts', 'height': 300, 'columns': ['Part', 'Qty'],"
                + " 'rows': [['Pump', '1'], ['Valve', '2'], ['Hose', '5']], 'sort': true,"
                + " 'details': ['Water pump', 'Brass valve', 'Rubber hose'], 'doubleClick': 'set picked twice'}]");
        TextDisplayWidget picked = (TextDisplayWidget) widgets.get(0);
        ListViewWidget parts = (ListViewWidget) widgets.get(1);
        ListView list = parts.getListView();
        View content = parts.getContentView();
        assertEquals(asList("Pump | 1", "Valve | 2", "Hose | 5"), rows(list));

        touch(text(content, "Part"));
        // The first header touch sorts ascending by Part: Hose, Pump, Valve; the second touch
        // reverses that order.
        assertEquals(asList("Hose | 5", "Pump | 1", "Valve | 2"), rows(list));
        touch(text(content, "Part"));
        assertEquals(asList("Valve | 2", "Pump | 1", "Hose | 5"), rows(list));

        tapRow(list, "Pump");
        assertEquals("Pump", parts._modelController.getDisplayText());
        // The tap chooses Pump in the core and fills the detail text with its paired detail.
        assertEquals("Water pump", ((TextView) content.findViewById(R.id.list_view_detail_text)).getText().toString());

        View hose = row(list, "Hose");
        // The item long-click listener is called directly; it chooses Hose and runs the
        // double-click action.
        list.getOnItemLongClickListener().onItemLongClick(list, hose, list.getPositionForView(hose), 0);
        idle();
        assertEquals("Hose", parts._modelController.getDisplayText());
        assertEquals("twice", picked._contentView.getText().toString());
    }

    @Test
    public void filtersNarrowTheRowsAndTheCoreKeepsTheColumnLayout() throws Exception {
        // The scan filter "e" is applied from the start, keeping Valve, Hose and Seal and dropping
        // Pump. The widths give columns 220 and 100.
        List<Widget<?>> widgets = start(folder, "[{'name': 'parts', 'kind': 'listView', 'height': 300, 'columns': ['Part', 'Qty'],"
                + " 'rows': [['Valve', '2'], ['Pump', '1'], ['Hose', '5'], ['Seal', '12']], 'widths': [220, 100], 'reorder': true,"
                + " 'scanFilter': 'e', 'filter': {'set': 'Set', 'clear': 'Clear', 'cancel': 'Cancel', 'edit': 'Edit', 'remove': 'Remove'}}]");
        ListViewWidget parts = (ListViewWidget) widgets.get(0);
        ListView list = parts.getListView();
        View content = parts.getContentView();
        assertEquals(asList("Valve | 2", "Hose | 5", "Seal | 12"), rows(list));
        assertEquals("e", ((TextView) content.findViewById(R.id.list_view_scan_filter_text)).getText().toString());

        // Clearing the scan filter brings back all four rows and hides the scan line.
        content.findViewById(R.id.list_view_clear_scan_filter).performClick();
        assertEquals(4, rows(list).size());
        assertEquals(View.GONE, content.findViewById(R.id.list_view_scan_line).getVisibility());

        content.findViewById(R.id.list_view_add_filter_button).performClick();
        View filter = dialog().getWindow().getDecorView();
        // The filter dialog is set through its three spinners, with the choices the inline
        // comments name.
        pick(filter, R.id.list_filter_popup_filter_spinner, 2); // Qty
        pick(filter, R.id.list_filter_popup_operator_spinner, 5); // >=
        pick(filter, R.id.list_filter_popup_value1_spinner, 2); // 2 (of 1, 2, 5, 12)
        text(filter, "Set").performClick();
        // Seal 12 is kept, so the values compare as numbers; compared as text, "12" would fall
        // before "2". Pump 1 is dropped.
        assertEquals(asList("Valve | 2", "Hose | 5", "Seal | 12"), rows(list));
        // Remove opens a dialog, and its Remove button drops the filter, bringing back all four
        // rows.
        content.findViewById(R.id.list_view_remove_filter_button).performClick();
        text(dialog().getWindow().getDecorView(), "Remove").performClick();
        assertEquals(4, rows(list).size());

        // Spreading two fingers over the Part header by 1.5 widens column 0 past its starting 220.
        pinch(text(content, "Part"), 1.5f);
        assertTrue(parts._modelController.loadColumnWidth(0) > 220);
        drag(text(content, "Part"), text(content, "Qty"));
        // Dropping Part onto Qty swaps them: order {1, 0} puts Qty first, so the first row now
        // reads "2 | Valve".
        assertArrayEquals(new int[] {1, 0}, parts._modelController.loadColumnOrder());
        assertEquals("2 | Valve", rows(list).get(0));
    }

    @Test
    public void withASpecialValueRowTheChosenRowStaysChosenAndAloneStyledAsChosen() throws Exception {
        // special adds a None row, and selectedRowStyle makes the chosen row bold.
        List<Widget<?>> widgets = start(folder, "[{'name': 'parts', 'kind': 'listView', 'label': 'Parts', 'height': 300,"
                + " 'columns': ['Part'], 'rows': [['Pump'], ['Valve'], ['Hose']], 'sort': true, 'special': 'None',"
                + " 'header': 'Order 4711', 'headerStyle': {'isDefault': false, 'textPointSize': 20},"
                + " 'selectedRowStyle': {'isDefault': false, 'fontFace': 'Default', 'textStyle': 'Bold'}}]");
        ListViewWidget parts = (ListViewWidget) widgets.get(0);
        ListView list = parts.getListView();
        // the header's style is the header's own: the label stays as every label is
        assertEquals(Typeface.BOLD, parts.getLabelView().getTypeface().getStyle());
        // The None row is listed above the module rows.
        assertEquals(asList("None", "Pump", "Valve", "Hose"), rows(list));

        tapRow(list, "Valve");
        touch(text(parts.getContentView(), "Part"));
        // Sorting keeps None on top and leaves Valve chosen.
        assertEquals(asList("None", "Hose", "Pump", "Valve"), rows(list));
        assertEquals("Valve", parts._modelController.getDisplayText());
        // Only Valve's row is bold.
        assertTrue(bold(row(list, "Valve")));
        assertFalse(bold(row(list, "Hose")));

        tapRow(list, "None");
        assertTrue(parts._modelController.isSpecialValue());
        // Tapping None chooses the special value, and the selected position is -1, meaning no row.
        assertEquals(-1, parts._modelController.getSelectedPosition());
    }

    /** Picks the entry at a position of a filter dialog's spinner, then lets it lay out. */
    private static void pick(View dialog, int spinner, int position) {
        ((IcsSpinner) dialog.findViewById(spinner)).setSelection(position);
        // Idle lets the selection reach the filter dialog before the next spinner or button.
        idle();
    }

    private static boolean bold(View row) {
        // The row's second child is read as a TextView; a null typeface counts as not bold.
        Typeface face = ((TextView) ((ViewGroup) row).getChildAt(1)).getTypeface();
        return face != null && face.getStyle() == Typeface.BOLD;
    }
}
