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
 *   "modules": [ { "name", "caption",
 *     "screenSets": [ { "name", "kind": "tabbed"|"wizard"|"overlay"|"tile", "caption",
 *       "screens": [ { "name", "caption",
 *         "buttons": [ { "name", "caption", "type", "action" } ],
 *         "widgets": [ { "name", "kind", "label", "value",
 *           "columns": ["label", ...], "rows": [["cell", ...], ...],     lists
 *           "nodes": [ { "text", "children": [...] } ],                  trees
 *           "events": [ { "title", "start", "end" } ] } ] } ] } ] } ],   calendars (ISO date-times)
 *   "transmit": [ { "key", "caption", "steps": ["status line", ...] } ]
 * }
 * A missing text reads as "".
 */
public final class ModuleFile {

    public static final String DEFAULT_PATH = "stubs/core/module.json";

    final String server;
    final String style;
    final Texts serverSelection;
    final Texts login;

    private ModuleFile(JSONObject json) {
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
