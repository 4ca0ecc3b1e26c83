package com.pelrolio.standin;

import com.pelrolio.agentry.core.StringFormatType;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetView;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetInterop;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the core's side of every widget (WidgetInterop's natives): name, label, text,
 * placeholder and states from the module file's widget entry. The text is the current record's
 * (see ShadowDetailScreenBaseInterop), else "value"; an action may set it. Shadows of the widget
 * kinds extend this one.
 */
@Implements(WidgetInterop.class)
public class ShadowWidgetInterop {

    @RealObject
    WidgetInterop<?> real;
    final JSONObject json = ScreenSets.pending;
    private final int id = ScreenSets.nextId();
    ShadowDetailScreenBaseInterop screen;
    /** The view of the screen set the widget's screen is in. */
    ScreenSetView view;
    /** The text an action set, or null. */
    String value;

    /** The text the widget shows. */
    protected String text() {
        String recordText = screen == null ? null : screen.recordText(json.optString("name"));
        return value != null ? value : recordText != null ? recordText : json.optString("value", "");
    }

    @Implementation
    protected int getID(long nativeObjectReference) {
        return id;
    }

    @Implementation
    protected String getInternalName(long nativeObjectReference) {
        return json.optString("name", "");
    }

    @Implementation
    protected boolean hasCaption(long nativeObjectReference) {
        return json.has("label");
    }

    @Implementation
    protected String getCaption(long nativeObjectReference) {
        return json.optString("label", "");
    }

    @Implementation
    protected String label(long nativeObjectReference) {
        return json.optString("label", "");
    }

    @Implementation
    protected String getDisplayText(long nativeObjectReference) {
        return text();
    }

    @Implementation
    protected String getPlaceholderText(long nativeObjectReference) {
        return json.optString("placeholder", "");
    }

    @Implementation
    protected boolean enabled(long nativeObjectReference) {
        return json.optBoolean("enabled", true);
    }

    @Implementation
    protected boolean visible(long nativeObjectReference) {
        return json.optBoolean("visible", true);
    }

    @Implementation
    protected boolean readonly(long nativeObjectReference) {
        return json.optBoolean("readOnly", false);
    }

    @Implementation
    protected String getFieldStyleJSONString(long nativeObjectReference) {
        return ScreenSets.DEFAULT_STYLE;
    }

    @Implementation
    protected String getLabelStyleJSONString(long nativeObjectReference) {
        return ScreenSets.DEFAULT_STYLE;
    }

    /** An extension widget's adapter: "extension", a class in com.sap.mobile.platform.client.openui.extensions. */
    @Implementation
    protected String extensionClassName(long nativeObjectReference) {
        return json.optString("extension", "");
    }

    /**
     * "scan": true gives the field a scan button. Scanned codes (Services) land in the scan-enabled
     * field shown last, or in the one whose scan button was pressed.
     */
    @Implementation
    protected boolean getAllowsScanButton(long nativeObjectReference) {
        if (json.optBoolean("scan")) {
            Services.scanInto(this::scanned);
        }
        return json.optBoolean("scan");
    }

    @Implementation
    protected void scanButtonClicked(long nativeObjectReference) {
        Services.scanInto(this::scanned);
    }

    /** True while the special value is chosen (a widget with "special", the special value's label). */
    boolean specialChosen;

    @Implementation
    protected boolean hasSpecialValue(long nativeObjectReference) {
        return json.has("special");
    }

    @Implementation
    protected boolean isSpecialValue(long nativeObjectReference) {
        return specialChosen;
    }

    @Implementation
    protected String getSpecialValueButtonLabel(long nativeObjectReference) {
        return json.optString("special", "");
    }

    /** The special value's text: "specialValue" (none: the label), in the form of the widget's values. */
    @Implementation
    protected String getSpecialValue(long nativeObjectReference) {
        return Fields.specialText(json);
    }

    /** A check box's own text: "text". */
    @Implementation
    protected String displayFormat(long nativeObjectReference) {
        return json.optString("text", "");
    }

    /** "format": phone, email or url (text fields). */
    @Implementation
    protected StringFormatType getStringFormatType(long nativeObjectReference) {
        switch (json.optString("format")) {
            case "phone":
                return StringFormatType.FormatTelephoneNumber;
            case "email":
                return StringFormatType.FormatEmailAddress;
            case "url":
                return StringFormatType.FormatURL;
            default:
                return StringFormatType.FormatDefault;
        }
    }

    /** Multi-line texts: "wordWrap", "carriageReturn" (default true: line breaks kept). */
    @Implementation
    protected boolean useWordWrap(long nativeObjectReference) {
        return json.optBoolean("wordWrap", true);
    }

    @Implementation
    protected boolean allowCarriageReturn(long nativeObjectReference) {
        return json.optBoolean("carriageReturn", true);
    }

    /** Texts of a pop-up's buttons: "done", "cancel" (none: the layout's own). */
    @Implementation
    protected String doneButtonText(long nativeObjectReference) {
        return json.has("done") ? json.optString("done") : null;
    }

    @Implementation
    protected String cancelButtonText(long nativeObjectReference) {
        return json.has("cancel") ? json.optString("cancel") : null;
    }

    private void scanned(String code) {
        value = code;
        real.update();
    }
}
