/*
 * Checks that detail screens put their widgets at the bounds the core gives and focus the widget
 * the screen names. One screen is shown in a tabbed screen set, then built again as a list tile
 * and a list transaction tile through ScreenSets.tile. layOut measures and lays out each tile by
 * hand at 320 pixels wide before its bounds are read.
 */
package com.pelrolio.agentry.client.android.ui.screensets;

import android.view.View;

import com.pelrolio.agentry.core.mvc.screensets.ListTileDetailScreenInterop;
import com.pelrolio.agentry.core.mvc.screensets.ListTransactionTileDetailScreenInterop;
import com.pelrolio.standin.ScreenSets;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Detail screens place their widgets where the core lays them out, and focus the one it asks for. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    /**
     * Widget a gives no bounds, b gives 20,100 and 150x30; focus names b.
     */
    private static final String SCREEN = "{'name': 's', 'caption': 'S', 'focus': 'b', 'widgets': ["
            + "{'name': 'a', 'kind': 'text', 'value': 'A'},"
            + "{'name': 'b', 'kind': 'text', 'value': 'B', 'x': 20, 'y': 100, 'width': 150, 'height': 30}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Widget i's left, top, width and height. */
    private static String bounds(DetailScreenBase<?> screen, int i) {
        View widget = screen._widgets.get(i);
        // Formatted as left,top widthxheight, e.g. 20,100 150x30 for widget b.
        return widget.getLeft() + "," + widget.getTop() + " " + widget.getWidth() + "x" + widget.getHeight();
    }

    private static void layOut(DetailScreenBase<?> screen) {
        View view = screen.getView();
        // Exactly 320 wide with unbounded height, so the measured height follows the content.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 320, view.getMeasuredHeight());
    }

    @Test
    public void detailAndListTileScreensPlaceTheirWidgetsWhereTheCoreSaysAndFocusTheAskedOne() throws Exception {
        TabbedScreenSetActivity activity = (TabbedScreenSetActivity) start(folder,
                "[{'name': 'main', 'caption': 'C', 'screens': [" + SCREEN + "]}]");
        // The screen set shows its one screen as the active DetailScreen.
        DetailScreen screen = activity.getActiveScreen();
        int row = screen.getMinimumLayoutRowHeight();

        // A widget without bounds takes the full 320 width at the top, one minimum row high.
        assertEquals("0,0 320x" + row, bounds(screen, 0));
        assertEquals("20,100 150x30", bounds(screen, 1));
        assertSame(screen._widgets.get(1), screen.getCurrentFocusWidget());

        // The screen text again with single quotes turned to double quotes, as JSON for the tiles.
        JSONObject tile = new JSONObject(SCREEN.replace('\'', '"'));
        ListTileDetailScreen listTile = (ListTileDetailScreen) ScreenSets.tile(tile, activity,
                () -> new ListTileDetailScreenInterop(activity)).getUI();
        layOut(listTile);
        assertEquals("0,0 320x" + listTile.getMinimumLayoutRowHeight(), bounds(listTile, 0));
        assertEquals("20,100 150x30", bounds(listTile, 1));
        ListTransactionTileDetailScreen transactionTile = (ListTransactionTileDetailScreen) ScreenSets.tile(tile,
                activity, () -> new ListTransactionTileDetailScreenInterop(activity)).getUI();
        layOut(transactionTile);
        assertEquals("0,0 320x" + transactionTile.getMinimumLayoutRowHeight(), bounds(transactionTile, 0));
        assertEquals("20,100 150x30", bounds(transactionTile, 1));
        assertSame(transactionTile._widgets.get(1), transactionTile.getCurrentFocusWidget());
    }
}
