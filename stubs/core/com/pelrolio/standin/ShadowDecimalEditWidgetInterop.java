package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.DecimalEditWidgetInterop;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

/**
 * Stand-in for the core's decimal fields (DecimalEditWidgetInterop's natives): the core reads the
 * typed text as a number within "min" .. "max" and shows it back with "decimals" places (2).
 */
@Implements(DecimalEditWidgetInterop.class)
public class ShadowDecimalEditWidgetInterop extends ShadowNumericEditBaseWidgetInterop {

    @Implementation
    protected ProcessInputReturn processInput(long nativeRef, String inputText) {
        double number;
        try {
            number = Double.parseDouble(inputText.trim());
        } catch (NumberFormatException e) {
            return Fields.refuse(this, inputText, "Enter a number.");
        }
        String refusal = outOfRange(number);
        return refusal != null ? Fields.refuse(this, inputText, refusal)
                : Fields.accept(this, String.format(Locale.ROOT, "%." + json.optInt("decimals", 2) + "f", number));
    }

    @Implementation
    protected ProcessInputReturn processInputSpecialValue(long nativeRef) {
        return Fields.special(this);
    }
}
