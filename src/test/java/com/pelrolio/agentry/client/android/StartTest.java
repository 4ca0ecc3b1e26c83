/*
 * Starts the client from StartupActivity on a module file that has only a serverSelection section.
 * It checks that the first activity started is ServerSelectionActivity and that this screen shows
 * the module's button texts and URL hint. Unlike the other tests, it writes the module by hand
 * rather than through ServicesTestSupport.start, and it clears the module property in a finally
 * block.
 */
package com.pelrolio.agentry.client.android;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.pelrolio.agentry.client.android.ui.builtin.ServerSelectionActivity;
import com.pelrolio.agentry.client.android.ui.builtin.StartupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The client starts from its launcher, with the stand-in core, to its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startShowsServerSelectionWithTheModuleTexts() throws IOException {
        // This module has no "server" member, which ServicesTestSupport.start always writes, and
        // the client then opens server selection first.
        File module = folder.newFile("module.json");
        Files.write(module.toPath(), ("{\"serverSelection\": {\"caption\": \"Pick a server\","
                + " \"urlLabel\": \"Where\", \"ok\": \"Go\", \"cancel\": \"Stop\"}}").getBytes(StandardCharsets.UTF_8));
        // The client reads the module path from this JVM-wide property, and the finally block
        // clears it even when an assertion fails.
        System.setProperty("module", module.getPath());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Points the application at the native library folder that the test JVM receives in
            // the native.dir property.
            app.getApplicationInfo().nativeLibraryDir = System.getProperty("native.dir");
            // setup runs the launcher's lifecycle, and the activity it starts is only recorded by
            // the shadow application, not built.
            Robolectric.buildActivity(StartupActivity.class).setup();

            // Takes the first started activity, which must be server selection.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(ServerSelectionActivity.class.getName(), next.getComponent().getClassName());
            // Builds the screen from the same intent the launcher sent, so any extras it carries
            // reach the screen.
            ServerSelectionActivity screen = Robolectric.buildActivity(ServerSelectionActivity.class, next).setup().get();
            assertEquals("Go", ((Button) screen.findViewById(R.id.SS_OK_button)).getText().toString());
            assertEquals("Stop", ((Button) screen.findViewById(R.id.SS_Cancel_button)).getText().toString());
            // The urlLabel text becomes the server field's hint.
            assertEquals("Where", ((EditText) screen.findViewById(R.id.serverText)).getHint().toString());
        } finally {
            System.clearProperty("module");
        }
    }
}
