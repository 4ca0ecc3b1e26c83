package com.pelrolio.standin.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the phone's web engine (stubs/host): a page that a WebView loads starts and finishes
 * loading (its WebViewClient hears of both), a reload loads it again, and the screen shows its text:
 * that of an HTML text, or of a page in a file (file: address); other addresses show as such, for the
 * phone here has no network.
 */
@Implements(WebView.class)
public class PhoneWebView extends ShadowWebView {

    private String page = "";
    private boolean html;

    public PhoneWebView() {
        performSuccessfulPageLoadClientCallbacks();
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        page = url;
        html = false;
        super.loadUrl(url);
    }

    @Override
    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        page = data;
        html = true;
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    @Implementation
    protected void reload() {
        super.reload();
        if (!html) {
            super.loadUrl(page);
        }
    }

    /** A link's address as the page names it, resolved against the page's own address. */
    public static String resolve(WebView view, String link) {
        PhoneWebView engine = Shadow.extract(view);
        try {
            return engine.html || engine.page.isEmpty() ? link : URI.create(engine.page).resolve(link).toString();
        } catch (IllegalArgumentException e) {
            return link;
        }
    }

    /** What the web view shows: the text of its page, or the address of a page it cannot read. */
    public static String shown(WebView view) {
        PhoneWebView engine = Shadow.extract(view);
        String text = engine.page;
        if (!engine.html && text.startsWith("file:")) {
            try {
                text = new String(Files.readAllBytes(Paths.get(URI.create(text))), StandardCharsets.UTF_8);
            } catch (IOException | IllegalArgumentException e) {
                return engine.page + " (cannot be read)";
            }
        } else if (!engine.html) {
            return engine.page;
        }
        return text.replaceAll("(?s)<head>.*</head>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }
}
