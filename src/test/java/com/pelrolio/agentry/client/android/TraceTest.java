/*
 * Checks end-to-end tracing between the core and the supportability library. After Services.trace
 * is called with the user and a level, the test reads the library's trace level and the document
 * the server received. At High, that document names the package and the user, records the login
 * and sync requests, and no BTX.xml is left in the app's files. At Off nothing is uploaded, and a
 * failed upload through a custom sender reports a hint to the listener and keeps BTX.xml on disk.
 */
package com.pelrolio.agentry.client.android;

import android.app.Application;

import com.pelrolio.agentry.core.supportability.AgentryE2ETraceLevel;
import com.pelrolio.standin.Services;
import com.sap.smp.client.supportability.E2ETraceException;
import com.sap.smp.client.supportability.E2ETraceLevel;
import com.sap.smp.client.supportability.E2ETraceManager;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.supportability.UploadListener;
import com.sap.smp.client.supportability.UploadResult;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** End-to-end trace: the core traces its requests through AgentryE2ETraceManager; the document is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class TraceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearModule() {
        System.clearProperty("module");
    }

    @Test
    public void aTracedSessionsDocumentReachesTheServer() throws IOException {
        ServicesTestSupport.start(folder, "");
        Application app = RuntimeEnvironment.getApplication();
        // The core's level High must appear as the library's E2ETraceLevel.HIGH, as the next
        // assertion checks.
        Services.trace(ServicesTestSupport.USER, AgentryE2ETraceLevel.High);

        assertEquals(E2ETraceLevel.HIGH, Supportability.getInstance().getE2ETraceManager(app).getE2ETraceLevel());
        String document = Services.uploadedTrace();
        // The trace name is the package name and the user name, joined by a space.
        assertTrue(document, document.contains(" name=\"" + app.getPackageName() + " worker\""));
        assertTrue(document, document.contains("requestLine=\"POST /login HTTP/1.1\" returnCode=\"200\""));
        assertTrue(document, document.contains("requestLine=\"POST /sync HTTP/1.1\""));
        // After a successful upload, the document file is gone from the app's files.
        assertFalse(app.getFileStreamPath("BTX.xml").exists());
    }

    @Test
    public void noTraceAtLevelOffAndAFailedUploadKeepsTheDocument() throws IOException, E2ETraceException {
        ServicesTestSupport.start(folder, "");
        // At Off no document is uploaded, so uploadedTrace stays null.
        Services.trace(ServicesTestSupport.USER, AgentryE2ETraceLevel.Off);
        assertNull(Services.uploadedTrace());

        Application app = RuntimeEnvironment.getApplication();
        E2ETraceManager manager = Supportability.getInstance().getE2ETraceManager(app);
        // Starts a transaction directly on the manager before the upload.
        manager.startTransaction("t");
        List<String> hints = new ArrayList<>();
        // The sender reports failure on every call, with status 404 and a null hint of its own.
        manager.uploadBTX((headers, payload, listener) -> listener.onFinished(false, new UploadResult() {
            @Override
            public Integer getResponseStatusCode() {
                return 404;
            }

            @Override
            public String getHint() {
                return null;
            }
        }), new UploadListener() {
            @Override
            public void onUploadSuccess() {
                hints.add("success");
            }

            @Override
            public void onUploadFailure(UploadResult result) {
                hints.add(result.getHint());
            }
        });
        // The listener receives this hint even though the sender's result returned none, and
        // onUploadSuccess is never called.
        assertEquals("[Missing or wrong registration ID]", hints.toString());
        // After the failed upload, BTX.xml stays in the app's files, unlike after the successful
        // upload.
        assertTrue(app.getFileStreamPath("BTX.xml").exists());
    }
}
