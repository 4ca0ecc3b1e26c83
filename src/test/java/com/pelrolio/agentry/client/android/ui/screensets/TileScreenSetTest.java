package com.pelrolio.agentry.client.android.ui.screensets;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;

import com.pelrolio.agentry.client.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.stream.Collectors;

import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.start;
import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Tiles on a screen: a tile screen set, a tile display and a tile edit. */
@RunWith(RobolectricTestRunner.class)
public class TileScreenSetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tilesShowTheirScreensAndTheTileEditEndsItsTransaction() throws Exception {
        // The widgets stack by y and height: the tile screen set takes 0 to 200, the display 200
        // to 260 and the edit 260 to 380.
        Activity activity = start(folder, "[{'name': 'main', 'caption': 'Orders', 'screens': [{'name': 'home',"
                + " 'caption': 'Home', 'widgets': ["
                + "{'name': 'set', 'kind': 'tileScreenSet', 'screenSet': 'tiles', 'height': 200},"
                + "{'name': 'show', 'kind': 'tileDisplay', 'y': 200, 'height': 60, 'tile': {'name': 'st', 'caption': 'ST',"
                + " 'widgets': [{'name': 'w', 'kind': 'text', 'value': 'displayed'}]}},"
                + "{'name': 'edit', 'kind': 'tileEdit', 'y': 260, 'height': 120, 'finish': 'Keep', 'cancel': 'Drop',"
                + " 'tile': {'name': 'et', 'caption': 'ET', 'widgets': [{'name': 'w', 'kind': 'text', 'value': 'edited'}]}}]}]},"
                + " {'name': 'tiles', 'kind': 'tile', 'caption': 'Tiles', 'screens': ["
                + "{'name': 't1', 'caption': 'Left', 'widgets': [{'name': 'w', 'kind': 'text', 'value': 'left side'}]},"
                + "{'name': 't2', 'caption': 'Right', 'widgets': [{'name': 'w', 'kind': 'text', 'value': 'right side'}]}]}]");
        View screen = activity.findViewById(R.id.widgetContainer);

        TabHost tabs = screen.findViewById(android.R.id.tabhost);
        // Both screens of the tile set become tabs, captioned Left and Right, and the first tab's
        // content shows first.
        assertEquals(2, tabs.getTabWidget().getTabCount());
        assertNotNull(text(tabs.getTabWidget(), "Right"));
        assertNotNull(text(tabs.getTabContentView(), "left side"));
        tabs.setCurrentTab(1);
        assertNotNull(text(tabs.getTabContentView(), "right side"));
        assertNotNull(text(screen, "displayed"));
        assertNotNull(text(screen, "edited"));
        // The tile edit shows its finish and cancel captions, Keep and Drop, as buttons. Clicking
        // Keep ends the edit's transaction, after which Keep no longer shows.
        View keep = text(screen, "Keep");
        assertNotNull(text(screen, "Drop"));
        keep.performClick();
        assertNull(text(screen, "Keep"));
    }

    @Test
    public void aTileScreenTheCoreActivatesIsReportedToItOnce() throws Exception {
        Activity activity = start(folder, "[{'name': 'main', 'caption': 'Orders', 'screens': [{'name': 'home',"
                + " 'caption': 'Home', 'widgets': [{'name': 'set', 'kind': 'tileScreenSet', 'screenSet': 'tiles', 'height': 300}]}]},"
                + " {'name': 'tiles', 'kind': 'tile', 'caption': 'Tiles', 'screens': [{'name': 't1', 'caption': 'Left',"
                + " 'widgets': [{'name': 'go', 'kind': 'button', 'text': 'Go right', 'action': 'show t2'}]},"
                + "{'name': 't2', 'caption': 'Right', 'widgets': [{'name': 'w', 'kind': 'text', 'value': 'right side'}]}]}]");
        TabHost tabs = activity.findViewById(R.id.widgetContainer).findViewById(android.R.id.tabhost);
        // System.out is swapped for a buffer only around the click and restored in finally, so a
        // failing click cannot leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream core = new ByteArrayOutputStream();
        System.setOut(new PrintStream(core, true));
        try {
            // The button's action 'show t2' has the core switch the tile set to screen t2,
            // captioned Right.
            text(tabs.getTabContentView(), "Go right").performClick(); // the core shows screen t2
        } finally {
            System.setOut(out);
        }
        assertNotNull(text(tabs.getTabContentView(), "right side"));
        // Of all captured lines, only those starting with "core: screen " count. Exactly one must
        // appear and it must name Right, so the activation is reported once.
        assertEquals(Arrays.asList("core: screen Right"), Arrays.stream(core.toString().split("\\R"))
                .filter(line -> line.startsWith("core: screen ")).collect(Collectors.toList()));
    }
}
