/*
 * Checks the tabbed screen set, which is the module's first set. It covers the action bar title
 * and subtitle, and how toolbar, action, menu and popup buttons land in the options menu. It also
 * covers how the count of enabled screens picks standard, tab or list navigation or a drawer, how
 * records are stepped through, and what back does with an open transaction. Each test builds its
 * module text with screen and set, starts it through login and the module menu, then drives the
 * activity and reads its window.
 */
package com.pelrolio.agentry.client.android.ui.screensets;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.widget.ListView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetInterop;
import com.pelrolio.agentry.internal.AgentryManagedObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.answerDialog;
import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.item;
import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.menu;
import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.select;
import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.start;
import static com.pelrolio.agentry.client.android.ui.screensets.ScreenSetTestSupport.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A module's tabbed screen set, opened from the module menu. */
@RunWith(RobolectricTestRunner.class)
public class TabbedScreenSetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A screen named and captioned name whose text widget w shows "on name". */
    private static String screen(String name, String more) {
        // more goes right after the widgets array inside the screen object, so it must be empty or
        // start with a comma, as in ", 'buttons': [...]".
        return "{'name': '" + name + "', 'caption': '" + name + "', 'widgets': [{'name': 'w', 'kind': 'text',"
                + " 'value': 'on " + name + "'}]" + more + "}";
    }

    private static String set(String more, String... screens) {
        // The set is always named main and captioned Orders, and names its actions and app
        // submenus Actions and Menu. more is spliced in before 'screens' and likewise must be
        // empty or start with a comma.
        return "[{'name': 'main', 'caption': 'Orders', 'actionsMenu': 'Actions', 'appMenu': 'Menu'" + more
                + ", 'screens': [" + String.join(",", screens) + "]}]";
    }

    private static boolean shows(Activity activity, String text) {
        // Searching from the decor view covers the action bar as well as the screen, but only
        // visible views count.
        return ScreenSetTestSupport.text(activity.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void oneScreenShowsItsCaptionAsSubtitleAndItsButtonsRunTheirActions() throws Exception {
        // Toolbar buttons stay top-level menu items, action buttons go under the Actions submenu
        // and menu buttons go under Menu. The action button with onMenu set lands in the submenu
        // of the popup head More before it.
        Activity activity = start(folder, set("", screen("Order", ", 'buttons': ["
                + "{'caption': 'Save', 'type': 'toolbar', 'action': 'set w saved'},"
                + "{'caption': 'Locked', 'type': 'toolbar', 'enabled': false, 'action': 'set w unlocked'},"
                + "{'caption': 'Approve', 'type': 'action', 'action': 'set w approved'},"
                + "{'caption': 'Reject', 'type': 'action', 'action': 'set w rejected'},"
                + "{'caption': 'More', 'type': 'toolbar', 'popup': true},"
                + "{'caption': 'Help', 'type': 'menu', 'action': 'set w helped'},"
                + "{'caption': 'Copy', 'type': 'action', 'onMenu': true, 'action': 'set w copied'}]")));

        ActionBar bar = activity.getActionBar();
        assertEquals("Orders", bar.getTitle().toString().trim());
        assertEquals("Order", bar.getSubtitle().toString());
        // A single screen gets no tabs, and its caption shows as the subtitle instead.
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, bar.getNavigationMode());
        assertTrue(shows(activity, "on Order"));
        Menu menu = menu(activity);
        assertFalse(item(menu, "Locked").isEnabled());
        assertNotNull(item(item(menu, "Actions").getSubMenu(), "Reject"));
        // a popup entry belongs to the popup head before it, not to a plain menu button between
        assertTrue("More holds its popup entries", item(menu, "More").hasSubMenu());
        assertNotNull(item(item(menu, "More").getSubMenu(), "Copy"));
        assertNotNull(item(item(menu, "Menu").getSubMenu(), "Help"));
        // Each action 'set w X' makes the text widget show X, which is how the test sees that the
        // right action ran.
        select(activity, "Save");
        assertTrue(shows(activity, "saved"));
        select(activity, "Reject");
        assertTrue(shows(activity, "rejected"));
        select(activity, "Help");
        assertTrue(shows(activity, "helped"));
        select(activity, "Copy");
        assertTrue(shows(activity, "copied"));
    }

    @Test
    public void aScreenSetTheCoreHasDroppedKeepsItsMenusWithEmptyTitles() throws Exception {
        TabbedScreenSetActivity activity = (TabbedScreenSetActivity) start(folder, set("", screen("Order", ", 'buttons': ["
                + "{'caption': 'Reject', 'type': 'action', 'action': 'set w rejected'},"
                + "{'caption': 'Help', 'type': 'menu', 'action': 'set w helped'}]")));

        // the core destroys the screen set's peer
        Method drop = AgentryManagedObject.class.getDeclaredMethod("setNativeObjectReference", long.class);
        // Setting the managed object's reference to 0 is how the test makes the core seem to have
        // dropped the screen set.
        drop.setAccessible(true);
        drop.invoke(activity.getModelController(), 0L);
        Menu menu = menu(activity);
        // Item 0 is the actions submenu and item 1 is the app submenu. Both still hold their
        // entries, but their titles are empty.
        assertNotNull(item(menu.getItem(0).getSubMenu(), "Reject"));
        assertEquals("", menu.getItem(0).getTitle().toString());
        assertNotNull(item(menu.getItem(1).getSubMenu(), "Help"));
        assertEquals("", menu.getItem(1).getTitle().toString());
    }

    @Test
    public void upToFiveScreensShowAsTabs() throws Exception {
        Activity activity = start(folder, set("", screen("A", ""), screen("B", ""), screen("C", ", 'enabled': false")));

        ActionBar bar = activity.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        // Screen C is disabled, so only A and B become tabs, and in tab mode no subtitle is set.
        assertEquals(2, bar.getTabCount());
        assertEquals("B", bar.getTabAt(1).getText().toString());
        assertNull(bar.getSubtitle());
        bar.selectTab(bar.getTabAt(1));
        assertTrue(shows(activity, "on B"));
        assertFalse(shows(activity, "on A"));
    }

    @Test
    public void moreThanFiveScreensShowAsAList() throws Exception {
        Activity activity = start(folder, set("", screen("A", ""), screen("B", ""), screen("C", ""), screen("D", ""),
                screen("E", ""), screen("F", "")));

        ActionBar bar = activity.getActionBar();
        // Six screens exceed the five that show as tabs, so the bar switches to a list holding all
        // six, where item 5 is F.
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
        assertEquals(6, bar.getNavigationItemCount());
        bar.setSelectedNavigationItem(5);
        assertTrue(shows(activity, "on F"));
    }

    @Test
    public void theNavigationDrawerListsTheScreensAndShowsThePickedOne() throws Exception {
        Activity activity = start(folder, set(", 'drawer': true", screen("A", ""), screen("B", "")));

        assertTrue(activity.findViewById(R.id.tab_screen_drawer_layout) instanceof DrawerLayout);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(2, drawer.getAdapter().getCount());
        assertTrue(shows(activity, "on A"));
        // Position 1 picks B. In drawer mode the picked screen's caption replaces the set's
        // caption as the title.
        drawer.performItemClick(null, 1, 0);
        assertTrue(shows(activity, "on B"));
        assertEquals("B", activity.getActionBar().getTitle().toString().trim());
    }

    @Test
    public void theDrawerListsOnlyTheScreensTheCoreLeavesEnabled() throws Exception {
        TabbedScreenSetActivity activity = (TabbedScreenSetActivity) start(folder,
                set(", 'drawer': true", screen("A", ""), screen("B", ""), screen("C", "")));
        ListView drawer = activity.findViewById(R.id.left_drawer);

        // the core disables screen A
        ((ScreenSetInterop<?>) activity.getModelController()).setScreenEnabledStates(0b110);
        ((DrawerLayout) activity.findViewById(R.id.tab_screen_drawer_layout)).openDrawer(drawer);
        // The mask 0b110 has bit 0 clear and bits 1 and 2 set, so A goes off while B and C stay
        // on. The clock must run before the opened drawer lays out its rows.
        WidgetTestSupport.idle();
        // With A disabled, the set shows B, and the drawer holds just two rows, for B and C.
        assertTrue(shows(activity, "on B"));
        assertEquals(2, drawer.getChildCount());
        assertNotNull(ScreenSetTestSupport.text(drawer.getChildAt(0), "B"));
        assertNotNull(ScreenSetTestSupport.text(drawer.getChildAt(1), "C"));
    }

    @Test
    public void recordNavigationStepsThroughTheRecordsByButtonsAndSwipes() throws Exception {
        Activity activity = start(folder, set("", screen("A", ""),
                screen("B", ", 'records': [{'w': 'first'}, {'w': 'second'}, {'w': 'third'}]")));
        ActionBar bar = activity.getActionBar();
        bar.selectTab(bar.getTabAt(1));

        // The records belong to screen B, which the tab selection above made active. On the first
        // record, Prev is disabled.
        assertTrue(shows(activity, "first"));
        assertFalse(item(menu(activity), "Prev").isEnabled());
        select(activity, "Next");
        assertTrue(shows(activity, "second"));
        // A swipe to the left moves to the next record as Next does, and a swipe to the right
        // moves back. At the last record, Next is disabled.
        swipe(activity.findViewById(R.id.widgetContainer), true);
        assertTrue(shows(activity, "third"));
        assertFalse(item(menu(activity), "Next").isEnabled());
        swipe(activity.findViewById(R.id.widgetContainer), false);
        assertTrue(shows(activity, "second"));
        assertTrue(item(menu(activity), "Prev").isEnabled());
    }

    @Test
    public void backSavesTheOpenTransactionAndEndsTheScreenSet() throws Exception {
        // An empty transaction saves without complaint, so back finishes the activity.
        Activity activity = start(folder, set(", 'transaction': {}", screen("A", "")));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithATransactionThatFailsValidationShowsItsMessageAndStays() throws Exception {
        Activity activity = start(folder, set(", 'transaction': {'failure': 'Enter a date.'}", screen("A", "")));

        activity.onBackPressed();
        // A transaction with a failure keeps the activity open and shows the failure text as a
        // toast.
        assertEquals("Enter a date.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWithAWarningAsksAndEndsOnlyWhenTheUserGoesOn() throws Exception {
        Activity activity = start(folder, set(", 'transaction': {'warning': 'No date. Save?', 'ignore': 'Save',"
                + " 'abort': 'Stay'}", screen("A", "")));

        // The warning dialog waits in a nested loop inside onBackPressed, so the answer must be
        // posted before back is pressed. Stay keeps the screen set open, and Save lets it end.
        answerDialog("Stay");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        answerDialog("Save");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
