package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.NumericEditBaseWidgetInterop;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's side of the number fields (NumericEditBaseWidgetInterop's natives):
 * "negate" (boolean) lets the user negate the number; an emptied field has no value.
 */
@Implements(NumericEditBaseWidgetInterop.class)
public class ShadowNumericEditBaseWidgetInterop extends ShadowWidgetInterop {

    @Implementation
    protected boolean showNegateButton(long nativeObjectReference) {
        return json.optBoolean("negate", false);
    }

    @Implementation
    protected ProcessInputReturn processInputBlank(long nativeObjectReference) {
        return Fields.accept(this, "");
    }

    /** The refusal of a number outside "min" .. "max", or null. */
    String outOfRange(double number) {
        double min = json.optDouble("min", -Double.MAX_VALUE);
        double max = json.optDouble("max", Double.MAX_VALUE);
        return number >= min && number <= max ? null : "Enter a number" + (json.has("min") ? " from " + json.opt("min") : "")
                + (json.has("max") ? (json.has("min") ? " to " : " up to ") + json.opt("max") : " on") + ".";
    }
}
