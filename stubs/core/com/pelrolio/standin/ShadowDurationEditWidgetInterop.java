/*
 * processDecimalInput takes hours and rounds them to whole seconds, so 1.5 becomes 5400. A refused
 * value is still shown in the field's format, and the range defaults to 0 .. MAX (359999 seconds).
 * show() passes 0 as the reference, which the format lookup ignores.
 */
package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetInterop;
import com.sap.mobile.platform.core.openui.DurationDisplayFormat;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

/**
 * Stand-in for the core's duration fields (DurationEditWidgetInterop's natives): a number of
 * seconds within "min" .. "max" (seconds; 0 .. 99:59:59), shown in the "format" hourMinSec
 * ("1:30:00", the default), hourMin ("1:30"), minSec ("90:00") or decHour (hours, "1.50"). Texts:
 * "title", "hour", "minute", "second" (the slider's; none: its own).
 */
@Implements(DurationEditWidgetInterop.class)
public class ShadowDurationEditWidgetInterop extends ShadowWidgetInterop {

    private static final int MAX = 99 * 3600 + 59 * 60 + 59;

    @Implementation
    protected DurationDisplayFormat getDurationDisplayFormat(long nativeRef) {
        switch (json.optString("format")) {
            case "hourMin":
                return DurationDisplayFormat.HourMin;
            case "minSec":
                return DurationDisplayFormat.MinSec;
            case "decHour":
                return DurationDisplayFormat.DecHour;
            default:
                return DurationDisplayFormat.HourMinSec;
        }
    }

    @Implementation
    protected ProcessInputReturn processInput(int value, long nativeRef) {
        if (value < json.optInt("min", 0) || value > json.optInt("max", MAX)) {
            return Fields.refuse(this, show(value), "Enter a duration from " + show(json.optInt("min", 0))
                    + " to " + show(json.optInt("max", MAX)) + ".");
        }
        return Fields.accept(this, show(value));
    }

    @Implementation
    protected ProcessInputReturn processDecimalInput(double value, long nativeRef) {
        return processInput((int) Math.round(value * 3600), nativeRef);
    }

    @Implementation
    protected ProcessInputReturn processInputSpecialValue(long nativeRef) {
        return Fields.special(this);
    }

    @Implementation
    protected int getNumberMinValue(long nativeRef) {
        return json.optInt("min", 0);
    }

    @Implementation
    protected int getNumberMaxValue(long nativeRef) {
        return json.optInt("max", MAX);
    }

    @Implementation
    protected String durationCaption(long nativeRef) {
        return Fields.optional(json, "title");
    }

    @Implementation
    protected String timeHourText(long nativeRef) {
        return Fields.optional(json, "hour");
    }

    @Implementation
    protected String timeMinuteText(long nativeRef) {
        return Fields.optional(json, "minute");
    }

    @Implementation
    protected String timeSecondText(long nativeRef) {
        return Fields.optional(json, "second");
    }

    /** A number of seconds as the field's format shows it. */
    private String show(int seconds) {
        switch (getDurationDisplayFormat(0)) {
            case HourMin:
                return String.format(Locale.ROOT, "%d:%02d", seconds / 3600, seconds / 60 % 60);
            case MinSec:
                return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
            case DecHour:
                return String.format(Locale.ROOT, "%.2f", seconds / 3600.0);
            default:
                return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
    }
}
