/*
 * Checks an overlay screen set opened from a toolbar button of the module's first, tabbed screen
 * set. The button's action opens the second set, whose activity the next helper builds. The test
 * then reads that window's size and feeds it touch events to see which ones close it.
 */
package com.pelrolio.agentry.client.android.ui.screensets;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.pelrolio.agentry.client.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.next;
import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.select;
import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** An overlay screen set, opened by a button of the module's tabbed screen set. */
@RunWith(RobolectricTestRunner.class)
public class OverlayScreenSetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theOverlayShowsAsADialogOfItsSizeAndATapOutsideCancelsIt() throws Exception {
        Activity main = start(folder, "[{'name': 'main', 'caption': 'Orders', 'screens': [{'name': 'list',"
                + " 'caption': 'List', 'buttons': [{'caption': 'Details', 'type': 'toolbar', 'action': 'open details'}]}]},"
                + " {'name': 'details', 'kind': 'overlay', 'caption': 'Details', 'width': 50, 'height': 40,"
                + " 'screens': [{'name': 'd', 'caption': 'D', 'widgets': [{'name': 'w', 'kind': 'text', 'value': 'detail'}]}]}]");
        // select runs the button's action the way a tap on its menu item would, and next builds
        // the activity that action started.
        select(main, "Details");
        Activity overlay = next();

        assertTrue(overlay instanceof OverlayScreenSetActivity);
        assertNotNull(ScreenSetTestSupport.text(overlay.findViewById(R.id.container), "detail"));
        Point size = new Point();
        overlay.getWindowManager().getDefaultDisplay().getSize(size);
        WindowManager.LayoutParams window = overlay.getWindow().getAttributes();
        // The width percentage applies to the display's longer side and the height percentage to
        // its shorter side: on a 480 by 800 display, 50 gives 400 and 40 gives 192.
        assertEquals(Math.max(size.x, size.y) / 2, window.width);
        assertEquals(Math.min(size.x, size.y) * 40 / 100, window.height);
        // A lift at (1, 1) lies inside the window and leaves it open. One at (5000, 5000) lies
        // outside it and finishes only the overlay, not the activity under it.
        overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(overlay.isFinishing());
        overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5000, 5000, 0));
        assertTrue(overlay.isFinishing());
        assertFalse(main.isFinishing());
    }
}
