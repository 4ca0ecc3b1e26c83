/*
 * Opens the about box from the module menu through BuiltInTestSupport, with an 'about' section
 * that differs in each test. The tests check its texts, which reset and export buttons show, where
 * each reset leads, the database export and the trace-level spinner. open signs in with the given
 * section and picks the menu entry captioned "About". Each test then reads views through the rule:
 * top gives the current activity, and settle lets pending work run before an assertion.
 */
package com.pelrolio.agentry.client.android.ui.builtin;

import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.core.mvc.AboutBoxModelController;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceLevel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The about box from the module menu: texts, the allowed resets, export and the trace level. */
@RunWith(RobolectricTestRunner.class)
public class AboutBoxTest {

    @Rule
    public BuiltInTestSupport phone = new BuiltInTestSupport();

    /**
     * The module text is written with single quotes, and its moduleMenu entry is captioned
     * "About", which is the caption menu then picks.
     */
    private void open(String about) throws Exception {
        phone.logIn("{'server': 'https://s', 'moduleMenu': {'about': 'About'}, 'about': " + about + "}");
        phone.menu("About");
    }

    @Test
    public void theTextsAndOnlyTheAllowedResetsShow() throws Exception {
        open("{'appName': 'Orders', 'appVersion': '1.2', 'clientVersion': '7.0', 'copyright': '(c) Example',"
                + " 'reset': 'Reset all', 'resets': ['ClientResetEverything', 'ClientResetUserData']}");
        assertEquals("Orders", phone.text(R.id.App_name_from_server_tv));
        assertEquals("1.2", phone.text(R.id.App_published_ver_from_server_tv));
        assertEquals("7.0", phone.text(R.id.App_build_no_from_server_tv));
        // The 'reset' text becomes the caption of the reset-everything button.
        assertEquals("Reset all", phone.text(R.id.Reset_everything_button));
        assertEquals(View.VISIBLE, phone.view(R.id.Reset_everything_button).getVisibility());
        assertEquals(View.GONE, phone.view(R.id.Reset_demo_button).getVisibility());
        assertEquals(View.GONE, phone.view(R.id.Clear_user_data_button).getVisibility());
        // The export button stays hidden unless the module sets 'export' to true, as the export
        // test does.
        assertEquals(View.GONE, phone.view(R.id.Export_db_button).getVisibility());
        assertEquals(View.GONE, phone.view(R.id.Delete_backup_db_button).getVisibility());
    }

    @Test
    public void resetEverythingClosesTheBoxAndStartsAgainAtServerSelection() throws Exception {
        open("{'resets': ['ClientResetEverything']}");
        phone.tap(R.id.Reset_everything_button);
        // Resetting everything closes the box and leaves server selection as the top activity.
        assertTrue(phone.top() instanceof ServerSelectionActivity);
    }

    @Test
    public void resetDemoStartsAgainAtLoginInDemoMode() throws Exception {
        open("{'resets': ['ClientResetDemo']}");
        phone.tap(R.id.Reset_demo_button);
        assertTrue(phone.top() instanceof LoginActivity);
        // Demo mode shows on the login screen as a visible exit-demo button.
        assertEquals(View.VISIBLE, phone.view(R.id.ExitDemo_button).getVisibility());
    }

    @Test
    public void exportLeavesACopyOfTheDatabaseWhereTheClientSays() throws Exception {
        open("{'export': true, 'exportText': 'Export database'}");
        assertEquals("Export database", phone.text(R.id.Export_db_button));
        phone.tap(R.id.Export_db_button);
        // The export must copy Agentry.db from the app's database folder to the top of external
        // storage, byte for byte.
        File database = RuntimeEnvironment.getApplication().getDatabasePath("Agentry.db");
        File export = new File(Environment.getExternalStorageDirectory(), "Agentry.db");
        assertArrayEquals(Files.readAllBytes(database.toPath()), Files.readAllBytes(export.toPath()));
    }

    @Test
    public void thePickedTraceLevelReachesTheCoreAndShowsAgain() throws Exception {
        open("{}");
        ((Spinner) phone.view(R.id.e2eTraceLevel)).setSelection(2);
        // settle lets the selection listener run before the level is read back from the core;
        // position 2 gives Medium.
        phone.settle();
        AboutBoxModelController core = ((AboutBoxActivity) phone.top()).getModelController();
        assertEquals(AgentryE2ETraceLevel.Medium, core.getUserE2ETracingLevel());

        // Closing and reopening the box builds a new activity, so the position it shows must come
        // from the level the core kept.
        phone.top().finish();
        phone.settle();
        phone.menu("About");
        assertEquals(2, ((Spinner) phone.view(R.id.e2eTraceLevel)).getSelectedItemPosition());
    }
}
