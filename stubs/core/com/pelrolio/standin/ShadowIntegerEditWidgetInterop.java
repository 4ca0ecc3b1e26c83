package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.IntegerEditWidgetInterop;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's whole-number fields (IntegerEditWidgetInterop's natives): the core reads
 * the typed text as a whole number within "min" .. "max" and shows it back.
 */
@Implements(IntegerEditWidgetInterop.class)
public class ShadowIntegerEditWidgetInterop extends ShadowNumericEditBaseWidgetInterop {

    @Implementation
    protected ProcessInputReturn processInput(long nativePeer, String inputText) {
        int number;
        try {
            number = Integer.parseInt(inputText.trim());
        } catch (NumberFormatException e) {
            return Fields.refuse(this, inputText, "Enter a whole number.");
        }
        String refusal = outOfRange(number);
        return refusal != null ? Fields.refuse(this, inputText, refusal) : Fields.accept(this, Integer.toString(number));
    }

    @Implementation
    protected ProcessInputReturn processInputSpecialValue(long nativePeer) {
        return Fields.special(this);
    }
}
