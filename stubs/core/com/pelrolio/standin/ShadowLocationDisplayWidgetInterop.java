package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.LocationDisplayWidgetInterop;
import com.sap.mobile.platform.core.openui.AgentryLocation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's location display widgets (LocationDisplayWidgetInterop's natives): the
 * value "latitude,longitude" (none: no location), shown as "(latitude,longitude)".
 */
@Implements(LocationDisplayWidgetInterop.class)
public class ShadowLocationDisplayWidgetInterop extends ShadowWidgetInterop {

    @Implementation
    protected AgentryLocation value(long nativeObjectReference) {
        return location(text(), json.optInt("satellites", 0), json.optDouble("dilution", 0));
    }

    @Override
    @Implementation
    protected String getDisplayText(long nativeObjectReference) {
        return text().isEmpty() ? "" : "(" + text() + ")";
    }

    /** The location in "latitude,longitude", or null for an empty text. */
    static AgentryLocation location(String text, int satellites, double dilution) {
        if (text.isEmpty()) {
            return null;
        }
        String[] parts = text.split(",");
        return new AgentryLocation(true, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                satellites, dilution);
    }
}
