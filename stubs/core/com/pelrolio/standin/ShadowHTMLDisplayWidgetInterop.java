package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.HTMLDisplayWidgetInterop;

import org.json.JSONArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the core's HTML display widgets (HTMLDisplayWidgetInterop's natives): the value is
 * a page's address (a file named relative to the module file's folder, or a URL) or, with "html":
 * true, the HTML itself. The core keeps the pages the user went to for back and forward; a page
 * whose address holds one of "blocked" is not shown, the widget shows "blockedText" instead;
 * "navigation": false hides the navigation bar.
 */
@Implements(HTMLDisplayWidgetInterop.class)
public class ShadowHTMLDisplayWidgetInterop extends ShadowWidgetInterop {

    private final List<String> pages = new ArrayList<>();
    private int page;
    private String blocked;

    {
        pages.add(json.optBoolean("html", false) ? text() : address(text()));
    }

    /** A file's address (file:) or the URL itself. */
    private static String address(String value) {
        if (value.isEmpty() || value.matches("[a-zA-Z]+:.*")) {
            return value;
        }
        return Paths.get(System.getProperty("module", ModuleFile.DEFAULT_PATH)).toAbsolutePath().getParent()
                .resolve(value).toUri().toString();
    }

    @Implementation
    protected String valueAsStringForDisplay(long nativePeer) {
        return pages.get(page);
    }

    @Implementation
    protected boolean isDisplayValueHTML(long nativePeer) {
        return json.optBoolean("html", false) && page == 0;
    }

    @Implementation
    protected boolean showNavigationBar(long nativePeer) {
        return json.optBoolean("navigation", true);
    }

    /** The user went to url (a link, or a page the widget loaded); a new page updates the view (its buttons). */
    @Implementation
    protected boolean gotoURL(String url, long nativePeer) {
        blocked = null;
        if (url.equals(pages.get(page))) {
            return true;
        }
        JSONArray list = json.optJSONArray("blocked");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (url.contains(list.optString(i))) {
                blocked = url;
                StandInCore.log("widget " + json.optString("name") + " blocked " + url);
                return false;
            }
        }
        pages.subList(page + 1, pages.size()).clear();
        pages.add(url);
        page++;
        StandInCore.log("widget " + json.optString("name") + " went to " + url);
        real.update();
        return true;
    }

    @Implementation
    protected boolean isBlockedURL(long nativePeer) {
        return blocked != null;
    }

    @Implementation
    protected String getWebsiteIsBlockedText(long nativePeer) {
        return json.optString("blockedText", "");
    }

    @Implementation
    protected boolean canMoveBack(long nativePeer) {
        return page > 0;
    }

    @Implementation
    protected boolean canMoveForward(long nativePeer) {
        return page < pages.size() - 1;
    }

    @Implementation
    protected void moveBack(long nativePeer) {
        move(-1);
    }

    @Implementation
    protected void moveForward(long nativePeer) {
        move(1);
    }

    private void move(int by) {
        if (page + by >= 0 && page + by < pages.size()) {
            page += by;
            StandInCore.log("widget " + json.optString("name") + " shows " + pages.get(page));
            real.update();
        }
    }
}
