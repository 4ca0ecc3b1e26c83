/*
 * Each screen takes its JSON from ScreenSets.pending, and a fresh id, when it is constructed, so
 * pending must be set before the screen is created. Moving to another record updates every widget.
 * The navigation methods return whether a further step in the same direction is still possible,
 * and widget() throws for an unknown name.
 */
package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetInterop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the core's detail screens (DetailScreenBaseInterop's natives): caption, enabled
 * state and label position from the module file. A screen with "records" steps through them; each
 * record names the texts its widgets show.
 */
@Implements(DetailScreenBaseInterop.class)
public class ShadowDetailScreenBaseInterop {

    final JSONObject json = ScreenSets.pending;
    private final int id = ScreenSets.nextId();
    ShadowScreenSetInterop set;
    List<WidgetInterop<?>> widgets = new ArrayList<>();
    private int record;

    /** This screen's widget with the given name. */
    WidgetInterop<?> widget(String name) {
        for (WidgetInterop<?> widget : widgets) {
            if (name.equals(((ShadowWidgetInterop) Shadow.extract(widget)).json.optString("name"))) {
                return widget;
            }
        }
        throw new IllegalArgumentException("No widget " + name);
    }

    /** The current record's text for a widget, or null. */
    String recordText(String widgetName) {
        JSONArray records = json.optJSONArray("records");
        JSONObject current = records == null ? null : records.optJSONObject(record);
        return current == null || !current.has(widgetName) ? null : current.optString(widgetName);
    }

    @Implementation
    protected String getCaption(long nativeObjectReference) {
        return json.optString("caption", "");
    }

    @Implementation
    protected String getInternalName(long nativeObjectReference) {
        return json.optString("name", "");
    }

    @Implementation
    protected int getID(long nativeObjectReference) {
        return id;
    }

    @Implementation
    protected boolean isEnabled(long nativeObjectReference) {
        return json.optBoolean("enabled", true);
    }

    @Implementation
    protected boolean isLabelPositionTop(long nativeObjectReference) {
        return json.optBoolean("labelsOnTop", false);
    }

    @Implementation
    protected boolean allowRecordNavigation(long nativeObjectReference) {
        return json.has("records");
    }

    @Implementation
    protected boolean recordNavigationNextEnabled(long nativeObjectReference) {
        JSONArray records = json.optJSONArray("records");
        return records != null && record < records.length() - 1;
    }

    @Implementation
    protected boolean recordNavigationPreviousEnabled(long nativeObjectReference) {
        return record > 0;
    }

    @Implementation
    protected boolean recordNavigationNext(long nativeObjectReference) {
        if (recordNavigationNextEnabled(nativeObjectReference)) {
            toRecord(record + 1);
        }
        return recordNavigationNextEnabled(nativeObjectReference);
    }

    @Implementation
    protected boolean recordNavigationPrevious(long nativeObjectReference) {
        if (record > 0) {
            toRecord(record - 1);
        }
        return record > 0;
    }

    private void toRecord(int index) {
        record = index;
        StandInCore.log("record " + (index + 1));
        for (WidgetInterop<?> widget : widgets) {
            widget.update();
        }
    }
}
