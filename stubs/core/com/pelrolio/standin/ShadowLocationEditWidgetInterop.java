package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.widgets.LocationEditWidgetInterop;
import com.sap.mobile.platform.core.openui.AgentryLocation;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

/**
 * Stand-in for the core's location fields (LocationEditWidgetInterop's natives): the location
 * "latitude,longitude" (shown as "(latitude,longitude)") with its fix's "satellites" and
 * "dilution", kept as the widget hands them over; "accuracy" (metres, default 50) is the fix
 * accuracy at which the widget stops asking the phone for fixes; "specialValue" is a location too.
 */
@Implements(LocationEditWidgetInterop.class)
public class ShadowLocationEditWidgetInterop extends ShadowWidgetInterop {

    int satellites = json.optInt("satellites", 0);
    double dilution = json.optDouble("dilution", 0);

    @Implementation
    protected AgentryLocation value(long nativeObjectReference) {
        AgentryLocation location = ShadowLocationDisplayWidgetInterop.location(text(), satellites, dilution);
        return location != null ? location : new AgentryLocation(false, 0, 0, satellites, dilution);
    }

    @Implementation
    protected ProcessInputReturn processInput(long nativeObjectReference, double latitude, double longitude,
            int satellites, double dilution) {
        this.satellites = satellites;
        this.dilution = dilution;
        StandInCore.log("widget " + json.optString("name") + " fix: " + satellites + " satellites, dilution " + dilution);
        return Fields.accept(this, String.format(Locale.ROOT, "%.5f,%.5f", latitude, longitude));
    }

    @Implementation
    protected double getDilution(long nativeObjectReference) {
        return json.optDouble("accuracy", 50);
    }

    @Override
    @Implementation
    protected String getDisplayText(long nativeObjectReference) {
        return text().isEmpty() ? "" : "(" + text() + ")";
    }
}
