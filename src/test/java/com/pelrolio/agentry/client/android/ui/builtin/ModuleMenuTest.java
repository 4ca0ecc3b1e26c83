/*
 * Checks the module menu reached after login: module entries with and without images, the screen
 * set a picked module opens, the empty text, back, and the options menu items. Module texts are
 * joined from shared pieces: an image path, one screen set and the menu captions.
 */
package com.pelrolio.agentry.client.android.ui.builtin;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.TabbedScreenSetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The module menu after login: the modules, opening one, and its menu. */
@RunWith(RobolectricTestRunner.class)
public class ModuleMenuTest {

    /**
     * Resolved against the test's working directory, so the module text carries a full path.
     */
    private static final String IMAGE = new File("stubs/core/images/module-blue.png").getAbsolutePath();
    /**
     * One screen set with one screen; a module carrying it opens a TabbedScreenSetActivity.
     */
    private static final String SET = "'screenSets': [{'name': 'main', 'caption': 'Orders',"
            + " 'screens': [{'name': 's', 'caption': 'S'}]}]";
    private static final String MENU = "'moduleMenu': {'about': 'About', 'logOut': 'Log out',"
            + " 'changePassword': 'Change password', 'goOffline': 'Work offline', 'goOnline': 'Work online'}";

    @Rule
    public BuiltInTestSupport phone = new BuiltInTestSupport();

    @Test
    public void theModulesShowWithTheirImagesAndAPickedOneOpensItsScreenSet() throws Exception {
        phone.logIn("{'server': 'https://s', " + MENU + ", 'modules': [{'name': 'a', 'caption': 'Service',"
                + " 'image': '" + IMAGE + "'}, {'name': 'b', 'caption': 'Stock', " + SET + "}]}");
        ListView list = phone.view(R.id.list);
        // Entries are read from child 1, so child 0 is not a module; Service is at 1 and Stock at
        // 2.
        View first = list.getChildAt(1);
        View second = list.getChildAt(2);
        assertEquals("Service", ((TextView) first.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.image).getVisibility());
        // Only the module that names an image shows one.
        assertEquals(View.GONE, second.findViewById(R.id.image).getVisibility());

        list.performItemClick(second, 2, list.getItemIdAtPosition(2));
        phone.settle();
        assertTrue(phone.top() instanceof TabbedScreenSetActivity);
        // Checks the screen set stayed up after settle rather than closing.
        assertFalse(phone.top().isFinishing());
    }

    @Test
    public void aLoneModuleOpensByItself() throws Exception {
        // A lone module opens without a pick, so its screen set is in front right after login.
        phone.logIn("{'server': 'https://s', 'modules': [{'name': 'b', 'caption': 'Stock', " + SET + "}]}");
        assertTrue(phone.top() instanceof TabbedScreenSetActivity);
    }

    @Test
    public void withoutModulesTheEmptyTextShows() throws Exception {
        phone.logIn("{'server': 'https://s'}");
        assertEquals(View.VISIBLE, phone.view(R.id.empty).getVisibility());
        assertEquals(View.GONE, phone.view(R.id.list).getVisibility());
    }

    @Test
    public void workOfflineTurnsIntoWorkOnlineAndChangePasswordIsOfferedOnlyWhenAllowed() throws Exception {
        phone.logIn("{'server': 'https://s', " + MENU + "}");
        // This module has no canChangePassword, so the item is not offered.
        assertNull(phone.menu("Change password"));
        // Selecting Work offline retitles that item, so it reads Work online and a second search
        // for Work offline finds nothing.
        assertEquals("Work online", phone.menu("Work offline").getTitle().toString());
        assertNull(phone.menu("Work offline"));
    }

    @Test
    public void backLogsOutToLogin() throws Exception {
        phone.logIn("{'server': 'https://s'}");
        phone.top().onBackPressed();
        phone.settle();
        assertTrue(phone.top() instanceof LoginActivity);
    }
}
