package com.pelrolio.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the application definitions that the native core loads: the module file, a JSON
 * file (stubs/core/module.json, or the path in the system property "module").
 *
 * Format. Keys marked * are read now; the rest is the layout that later work reads.
 * {
 *  *"server": "https://host/app",  server URL; empty or absent: the start opens server selection
 *  *"style": {...},                 application tab style; absent: {"properties":{"isDefault":true}}
 *  *"serverSelection": {...},       texts: caption, urlLabel, urlHint, ok, cancel, errorCaption, errorMessage
 *  *"login": {...},                 texts: caption, userIdLabel, userIdHint, passwordLabel, passwordHint, ok,
 *                                   exit, exitDemo, about, changePassword, errorCaption, errorMessage;
 *                                   "userId" (prefilled), "userIdCase" (MIXED|UPPER|LOWER), "demo" (boolean)
 *  *"modules": [ { "name", "caption", "image" (module menu: caption, else name; image file),
 *    *"screenSets": [ {               the first opens with the module; see ScreenSets
 *       "name", "kind": "tabbed"|"wizard"|"overlay"|"tile" (a tile widget's), "caption",
 *       tabbed: "actionsMenu", "appMenu" (submenu texts), "drawer" (boolean: navigation drawer);
 *       wizard: "back", "next", "finish", "cancel" (captions), "cancelable" (default true);
 *       overlay: "width", "height" (percent of the landscape screen; 0: not sized);
 *       "transaction": { "title", "failure" | "warning", "ok", "ignore", "abort" } (an open
 *         transaction, saved by back and Finish: a failure shows and keeps the set, a warning asks),
 *      *"screens": [ { "name", "caption", "enabled" (default true), "labelsOnTop" (boolean),
 *         "focus" (widget name), "records": [ { "widget name": "text", ... } ] (record navigation),
 *        *"buttons": [ { "caption", "type": "toolbar"|"action"|"menu"|"separator", "enabled",
 *           "popup" (head) | "onMenu" (entry), "action": "open SET"|"close"|"show SCREEN"|"set WIDGET TEXT" } ],
 *        *"widgets": [ { "name", "kind" (see Widgets), "label", "value", "placeholder", "enabled",
 *           "visible", "readOnly", "x", "y", "width", "height" (pixels; default: one a row, full width),
 *           "screenSet" (tileScreenSet: a tile set's name), "single" (boolean: one screen, no tabs),
 *           "tile": { screen } (tileDisplay, tileEdit), "finish", "cancel", "transaction", "hideButtons" (tileEdit),
 *           "extension" (stringEditExtension: the adapter's class in ...openui.extensions), "maxLength",
 *           field widgets (see their Shadow...WidgetInterop): "special" (a special value's label), "specialValue"
 *             (its text), "text" (check box, button), "format" (phone|email|url; duration: hourMinSec|hourMin|
 *             minSec|decHour), "minLength", "password", "keyboard", "wordWrap", "carriageReturn", "negate",
 *             "min", "max" (numbers, seconds, dates in the value's form), "decimals", "title", "timeTitle",
 *             "hour", "minute", "second", "done", "cancel", "style" (push|checkbox|radio), "group", "image",
 *             "action" (push), "satellites", "dilution", "accuracy" (locations), "browse", "types", "capture"
 *             (both|file|camera|neither), "camera", "loadFailed", "prefix", "actualSize", "grid", "selected",
 *             "multiple", "highlight", "highlightColor" (embedded images), "clear", "textStamp", "timeStamp",
 *             "padWidth", "padHeight" (signature), "html", "blocked", "blockedText", "navigation" (HTML);
 *             dates MM/dd/yyyy, times HH:mm:ss, locations "latitude,longitude"; files relative to this file's folder
 *           "columns": ["label", ...], "rows": [["cell", ...], ...],     lists (see ShadowListWidgetInterop):
 *             "selected" (row chosen at first), "special", "widths", "order", "sort", "sortColumn", "reorder",
 *             "header", "headerStyle", "details", "detailHeight", "filter": {texts}, "scanFilter", "doubleClick",
 *             "selectedRowStyle", "sections" (column), "index", "search"; list search: "initial", "hint", "chars";
 *             list tile: "tile", "selectedTile", "searchTile", "addTile", "editTile" ({ screen }; a widget's
 *             "column" shows its row's cell), "add", "edit", "click" (actions); "done", "cancel" (pop-ups)
 *           "nodes": [ { "text", "detail", "children": [...] } ], "selected": [path]   trees
 *           "events": [ { "title", "start", "end" } ], "today" } ] } ] } ] } ],   calendars (ISO date-times)
 *  *"transmit": {...},              texts: pleaseSelect, start, stop, ok, cancel, online, offline (none: no
 *                                   online/offline choice), done, stopped; "onLogin" (boolean: a transmit
 *                                   follows each login, then the module menu), "config" (key chosen at
 *                                   first), "stepMs" (500), "statusMaxLen" (4000),
 *                                   "configs": [ { "key", "caption", "steps": ["status line", ...] } ]
 *  *"moduleMenu": {...},            texts: caption, about, logOut, changePassword, goOffline, goOnline;
 *                                   "image", "canChangePassword" (boolean). Images: PNG/JPEG/GIF files,
 *                                   named relative to the module file's folder
 *  *"app": {...},                   "idleTimeoutSecs" (0: none; set by the transmit screen); texts:
 *                                   logoutMessage (none: log out without asking), logoutButton, cancelButton,
 *                                   timeZoneTitle
 *  *"about": {...},                 texts: title, appName, appVersion, clientVersion, copyright, reset,
 *                                   resetDemo, exportText; "image", "export" (boolean), "resets" (names of
 *                                   ClientResetType: ClientResetEverything, ClientResetUserData, ClientResetDemo)
 *  *"passwordChange": {...},        texts: title, note, oldHint, newHint, confirmHint, done, cancel, ok;
 *                                   refusals: wrongOld, empty, mismatch
 *  *"idleTimeout": {...}            texts: passwordLabel, passwordHint, ok, exit, errorCaption, errorMessage
 *  *"services": {...}               the server's side of the device services: deviceId, certificate, host,
 *                                   auth, notification, ipc (see Services); a widget's "scan": true gives it
 *                                   a scan button, and scanned codes land in it
 * }
 * A missing text reads as "".
 */
public final class ModuleFile {

    public static final String DEFAULT_PATH = "stubs/core/module.json";

    /** The whole file, for the parts that read their own section. */
    final JSONObject json;
    final String server;
    final String style;
    final Texts serverSelection;
    final Texts login;

    private ModuleFile(JSONObject json) {
        this.json = json;
        server = json.optString("server", "");
        JSONObject styleJson = json.optJSONObject("style");
        style = styleJson != null ? styleJson.toString() : "{\"properties\":{\"isDefault\":true}}";
        serverSelection = new Texts(json.optJSONObject("serverSelection"));
        login = new Texts(json.optJSONObject("login"));
    }

    /** Reads the module file that the "module" system property names, or the default one. */
    public static ModuleFile read() {
        String path = System.getProperty("module", DEFAULT_PATH);
        try {
            return new ModuleFile(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the module file " + path, e);
        }
    }

    /** One section of named texts and flags. */
    static final class Texts {
        private final JSONObject json;

        Texts(JSONObject json) {
            this.json = json != null ? json : new JSONObject();
        }

        String text(String key) {
            return json.optString(key, "");
        }

        boolean flag(String key) {
            return json.optBoolean(key, false);
        }
    }
}
