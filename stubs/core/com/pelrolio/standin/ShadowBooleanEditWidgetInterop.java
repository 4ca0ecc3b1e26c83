package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.BooleanEditWidgetInterop;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's check box fields (BooleanEditWidgetInterop's natives): the value is
 * "true" or "false"; "text" is the check box's own text. A read-only field keeps its value.
 */
@Implements(BooleanEditWidgetInterop.class)
public class ShadowBooleanEditWidgetInterop extends ShadowWidgetInterop {

    @Implementation
    protected ProcessInputReturn processInput(boolean boolState, long nativeRef) {
        if (json.optBoolean("readOnly", false)) {
            return Fields.refuse(this, String.valueOf(boolState), "This field is read-only.");
        }
        return Fields.accept(this, String.valueOf(boolState));
    }

    @Implementation
    protected boolean value(long nativeRef) {
        return Boolean.parseBoolean(text());
    }
}
