/*
 * Loads HTML display widgets in Robolectric and checks navigation and the current address the
 * model controller reports, using PhoneWebView.shown to read the text the web view shows. manual()
 * writes two pages and builds a widget on the first one, with a blocked address and replacement
 * text. follow imitates a tapped link: it asks the web view client whether it takes over the URL
 * and loads the URL itself only if the client does not. The tests cover links, back, forward and
 * reload, reloads without a page or interrupted by pause and resume, and a blocked page replaced
 * by the core's text.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelrolio.standin.host.PhoneWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.idle;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HTML displays: pages from files, the user's links, back, forward and reload; blocked pages. */
@RunWith(RobolectricTestRunner.class)
public class HTMLWidgetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HTMLDisplayWidget manual() throws Exception {
        // Writes pages/start.html and pages/parts.html, then starts the widget on start.html. It
        // runs idle before returning so the first page is already shown when callers check it.
        folder.newFolder("pages");
        Files.write(new File(folder.getRoot(), "pages/start.html").toPath(),
                "<html><head><title>Start</title></head><body><h1>Manual</h1></body></html>".getBytes("UTF-8"));
        Files.write(new File(folder.getRoot(), "pages/parts.html").toPath(),
                "<html><body><p>Valve, seal</p></body></html>".getBytes("UTF-8"));
        HTMLDisplayWidget html = (HTMLDisplayWidget) start(folder, "[{'name': 'manual', 'kind': 'html', 'label': 'Manual',"
                + " 'value': 'pages/start.html', 'blocked': ['example.com/private'], 'blockedText': '<p>Not for this device</p>',"
                + " 'height': 200}]").get(0);
        idle();
        return html;
    }

    /** The user follows a link of the page to url. */
    private static void follow(HTMLDisplayWidget html, String url) {
        // When the client returns true it has handled the URL itself, as with a blocked page, so
        // loadUrl is skipped to avoid loading the page anyway.
        if (!shadowOf(html._webView).getWebViewClient().shouldOverrideUrlLoading(html._webView, url)) {
            html._webView.loadUrl(url);
        }
        idle();
    }

    @Test
    public void anHTMLDisplayShowsAPageFromAFileFollowsLinksAndGoesBackAndForward() throws Exception {
        HTMLDisplayWidget html = manual();
        // Addresses are compared as file URIs, the form the controller reports for the pages.
        String start = new File(folder.getRoot(), "pages/start.html").toPath().toUri().toString();
        String parts = new File(folder.getRoot(), "pages/parts.html").toPath().toUri().toString();
        assertEquals("Manual", PhoneWebView.shown(html._webView));
        // With only the first page shown, back is disabled.
        assertFalse(html._prevButton.isEnabled());

        follow(html, parts);
        assertEquals("Valve, seal", PhoneWebView.shown(html._webView));
        assertEquals(parts, html._modelController.valueAsStringForDisplay());
        assertTrue(html._prevButton.isEnabled());

        html._prevButton.performClick();
        idle();
        assertEquals(start, html._modelController.valueAsStringForDisplay());
        assertEquals("Manual", PhoneWebView.shown(html._webView));
        html._nextButton.performClick();
        idle();
        assertEquals("Valve, seal", PhoneWebView.shown(html._webView));

        // Reload calls the web view's reload exactly once and keeps parts.html as the value.
        html._reloadButton.performClick();
        idle();
        assertEquals(1, shadowOf(html._webView).getReloadInvocations());
        assertEquals(parts, html._modelController.valueAsStringForDisplay());
    }

    @Test
    public void reloadsWithoutAPageOrPausedBeforeThePageStartsLetLaterPagesShow() throws Exception {
        HTMLDisplayWidget html = (HTMLDisplayWidget) start(folder, "[{'name': 'note', 'kind': 'html', 'html': true,"
                + " 'value': '<p>Call the office</p>', 'height': 200}]").get(0);
        html._reloadButton.performClick(); // only HTML text shows, no page is loaded
        idle();
        // After a reload that had no page to load, a followed link still loads and becomes the
        // value.
        follow(html, "https://example.com/office");
        assertEquals("https://example.com/office", html._modelController.valueAsStringForDisplay());

        // the user leaves the screen before the reloaded page starts, and comes back
        html._reloadButton.performClick();
        // The screen pauses before the reloaded page starts and then resumes. Back afterwards
        // still returns to the HTML text, which the web view then shows.
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(html.getScreenSetActivity());
        idle();
        phone.callActivityOnResume(html.getScreenSetActivity());
        html._prevButton.performClick();
        idle();
        assertEquals("Call the office", PhoneWebView.shown(html._webView));
    }

    @Test
    public void aBlockedPageShowsTheCoresTextInstead() throws Exception {
        HTMLDisplayWidget html = manual();
        String start = new File(folder.getRoot(), "pages/start.html").toPath().toUri().toString();

        // The blocked page shows the 'blockedText' instead. The value stays start.html, and back
        // is not available.
        follow(html, "https://example.com/private/prices");
        assertEquals("Not for this device", PhoneWebView.shown(html._webView));
        assertEquals(start, html._modelController.valueAsStringForDisplay());
        assertFalse(html._modelController.canMoveBack());
    }
}
