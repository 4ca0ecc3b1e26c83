package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.TextEditWidgetInterop;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's text edit widgets (TextEditWidgetInterop's natives): the text the user
 * enters becomes the widget's text; "maxLength" (default 0: none); "minLength" (shorter input is refused).
 */
@Implements(TextEditWidgetInterop.class)
public class ShadowTextEditWidgetInterop extends ShadowWidgetInterop {

    @Implementation
    protected int getMaxLength(long nativeObjectReference) {
        return json.optInt("maxLength", 0);
    }

    @Implementation
    protected ProcessInputReturn processInput(long nativeObjectReference, String input) {
        if (input.length() < json.optInt("minLength", 0)) {
            return Fields.refuse(this, input, "Enter at least " + json.optInt("minLength") + " characters.");
        }
        if (json.has("special") && input.equals(Fields.specialText(json))) {
            return Fields.special(this);
        }
        specialChosen = false;
        boolean changed = !input.equals(text());
        value = input;
        StandInCore.log("widget " + json.optString("name") + " input \"" + input + "\"");
        return new ProcessInputReturn(true, false, changed);
    }

    @Implementation
    protected ProcessInputReturn processInputSpecialValue(long nativeObjectReference) {
        return Fields.special(this);
    }

    /** "password": true hides what is typed. */
    @Implementation
    protected boolean isPasswordInput(long nativeObjectReference) {
        return json.optBoolean("password", false);
    }

    /** "keyboard": false leaves a field with a scan button to the scanner alone. */
    @Implementation
    protected boolean getAllowsKeyboardInput(long nativeObjectReference) {
        return json.optBoolean("keyboard", true);
    }
}
