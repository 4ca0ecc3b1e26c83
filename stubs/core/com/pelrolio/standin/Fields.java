package com.pelrolio.standin;

import android.os.Handler;
import android.os.Looper;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Stand-in for the core's handling of a field's input (for the field widgets' shadows): the core
 * takes the new value, which becomes the text the widget shows, or refuses it and tells the view
 * why; the special value ("special": its button's label, "specialValue": its text, by default the
 * label) is taken likewise.
 */
final class Fields {

    /** The forms of the core's date and time texts (as the date slider reads them too). */
    static final String DATE = "MM/dd/yyyy";
    static final String TIME = "HH:mm:ss";

    private Fields() {
    }

    static ProcessInputReturn accept(ShadowWidgetInterop field, String text) {
        boolean changed = field.specialChosen || !text.equals(field.text());
        field.value = text;
        field.specialChosen = false;
        StandInCore.log("widget " + field.json.optString("name") + " = \"" + text + "\"");
        tell(field, true, "");
        return new ProcessInputReturn(true, false, changed);
    }

    static ProcessInputReturn special(ShadowWidgetInterop field) {
        boolean changed = !field.specialChosen;
        field.value = specialText(field.json);
        field.specialChosen = true;
        StandInCore.log("widget " + field.json.optString("name") + " = special value \"" + field.value + "\"");
        tell(field, true, "");
        return new ProcessInputReturn(true, false, changed);
    }

    static ProcessInputReturn refuse(ShadowWidgetInterop field, String input, String message) {
        StandInCore.log("widget " + field.json.optString("name") + " refused \"" + input + "\": " + message);
        tell(field, false, message);
        return new ProcessInputReturn(false, false, false);
    }

    /** The core tells the view whether the input was valid once the view has finished handling it. */
    private static void tell(ShadowWidgetInterop field, boolean valid, String message) {
        new Handler(Looper.getMainLooper()).post(() -> field.real.updateValidationMessage(valid, message));
    }

    /** A date or time (text of the form pattern) within the entry's "min" .. "max" (same form). */
    static ProcessInputReturn moment(ShadowWidgetInterop field, GregorianCalendar moment, String pattern) {
        String text = format(moment.getTime(), pattern);
        GregorianCalendar min = calendar(field.json.optString("min"), pattern);
        GregorianCalendar max = calendar(field.json.optString("max"), pattern);
        if ((min != null && moment.before(min)) || (max != null && moment.after(max))) {
            return refuse(field, text, "Enter a value" + (min != null ? " from " + field.json.optString("min") : "")
                    + (max != null ? (min != null ? " to " : " up to ") + field.json.optString("max") : " on") + ".");
        }
        return accept(field, text);
    }

    /** The special value's text. */
    static String specialText(JSONObject json) {
        return json.optString("specialValue", json.optString("special", ""));
    }

    /** A text of the entry, or null when it has none (the view keeps its own). */
    static String optional(JSONObject json, String key) {
        return json.has(key) ? json.optString(key) : null;
    }

    /** The date or time in text (of the form pattern), or null for an empty or unreadable text. */
    static GregorianCalendar calendar(String text, String pattern) {
        if (text.isEmpty()) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(format.parse(text));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
