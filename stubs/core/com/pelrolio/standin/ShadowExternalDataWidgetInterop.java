package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.ExternalDataWidgetInterop;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.json.JSONArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Paths;
import java.util.Locale;

/**
 * Stand-in for the core's external data fields (ExternalDataWidgetInterop's natives): the path of
 * a file the user picked (in the module file: relative to its folder); "browse" is the Browse
 * button's text; "types" (file endings such as ".pdf") limit the files the core takes; the file
 * must exist.
 */
@Implements(ExternalDataWidgetInterop.class)
public class ShadowExternalDataWidgetInterop extends ShadowWidgetInterop {

    {
        // a file of the module file is named relative to its folder
        if (!text().isEmpty() && !new File(text()).isAbsolute()) {
            value = Paths.get(System.getProperty("module", ModuleFile.DEFAULT_PATH)).toAbsolutePath().getParent()
                    .resolve(text()).toString();
        }
    }

    @Implementation
    protected String browserButtonTitle(long nativePeer) {
        return json.optString("browse", "");
    }

    @Implementation
    protected ProcessInputReturn processInput(long nativePeer, String inputText) {
        String refusal = refusal(inputText);
        return refusal != null ? Fields.refuse(this, String.valueOf(inputText), refusal) : Fields.accept(this, inputText);
    }

    @Implementation
    protected String valueAsStringForDisplay(long nativePeer) {
        return text();
    }

    /** Why the core does not take this file, or null when it does. */
    String refusal(String path) {
        if (path == null || !new File(path).isFile()) {
            return "The file " + path + " cannot be read.";
        }
        JSONArray types = json.optJSONArray("types");
        StringBuilder names = new StringBuilder();
        for (int i = 0; types != null && i < types.length(); i++) {
            if (path.toLowerCase(Locale.ROOT).endsWith(types.optString(i).toLowerCase(Locale.ROOT))) {
                return null;
            }
            names.append(i > 0 ? ", " : "").append(types.optString(i));
        }
        return types == null ? null : "Pick a file of the types " + names + ".";
    }
}
