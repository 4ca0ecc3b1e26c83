/*
 * Tests location display and edit widgets, feeding fixes through the location manager's
 * Robolectric shadow. The before-method enables the network provider. fix sends the same
 * coordinates through both the network and GPS providers, then idles so the widgets get them. The
 * tests check the degree-and-minute text and the controller's display text with five decimals.
 * They also check the special location button, and that a worse later fix does not replace a
 * better one while progress stays until the required accuracy is met.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.pelrolio.agentry.client.android.R;
import com.sap.mobile.platform.core.openui.AgentryLocation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.idle;
import static com.pelrolio.agentry.client.android.ui.screensets.WidgetTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Location displays and location fields, with fixes from the phone's positioning. */
@RunWith(RobolectricTestRunner.class)
public class LocationWidgetsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The phone's positioning uses its network provider too (as the console's phone does). */
    @Before
    public void positioningOn() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is switched on here; the GPS provider is left as the shadow
        // has it.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The phone's positioning reports a fix of this accuracy (metres), this many seconds from now. */
    static void fix(double latitude, double longitude, float accuracy, long seconds) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Each fix goes through both providers, so a listener on either one gets it.
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(accuracy);
            // The time is now plus seconds × 1000 ms; with 20, the fix is 20000 ms newer, so later
            // calls give newer fixes.
            location.setTime(System.currentTimeMillis() + seconds * 1000);
            shadowOf(manager).simulateLocation(location);
        }
        // Idle lets the simulated updates reach the widgets before the caller checks them.
        idle();
    }

    @Test
    public void locationFieldsTakeThePhonesFixOrTheSpecialLocation() throws Exception {
        // site shows a fixed value. here starts empty with a required accuracy of 20 m and a
        // special location named Depot.
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'site', 'kind': 'location', 'label': 'Site', 'value': '47.5,8.25', 'height': 120},"
                + "{'name': 'here', 'kind': 'locationEdit', 'label': 'Here', 'value': '', 'satellites': 4, 'dilution': 12.5,"
                + " 'accuracy': 20, 'height': 120, 'special': 'Depot', 'specialValue': '46.5,7.5'}]");
        LocationDisplayWidget site = (LocationDisplayWidget) widgets.get(0);
        LocationEditWidget here = (LocationEditWidget) widgets.get(1);

        // The fraction 0.5 of 47.5 times 60 gives 30.0 minutes; for 8.25, 0.25 × 60 gives 15.0.
        assertEquals("N 47\u00B0 30.0'", site._latitute.getText().toString());
        assertEquals("E 8\u00B0 15.0'", site._longitude.getText().toString());

        here._getLocation.performClick();
        // Get Location shows the progress view while it waits for a fix.
        assertEquals(View.VISIBLE, here._inProgress.getVisibility());
        fix(47.25, 8.5, 10, 0);
        // The 10 m fix meets the 20 m accuracy, and the display text gives five decimals for each
        // coordinate.
        assertEquals("(47.25000,8.50000)", here._modelController.getDisplayText());
        assertEquals("N 47\u00B0 15.0'", here._latitute.getText().toString());
        assertEquals(View.VISIBLE, here._getLocation.getVisibility());
        AgentryLocation kept = here._modelController.value();
        // The satellites and dilution kept with the value match the definition's 4 and 12.5.
        assertEquals(4, kept.getSatellites());
        assertEquals("the fix's dilution reaches the core", 12.5, kept.getDilution(), 0);

        here._specialButton.performClick();
        // The special button sets the special location's coordinates and shows its name.
        assertEquals("(46.50000,7.50000)", here._modelController.getDisplayText());
        assertEquals("Depot", here._specialValue.getText().toString());

        // with the phone's fix known, Get Location takes it at once and goes on refining it (the progress bar cancels)
        here._getLocation.performClick();
        // The display goes back to the last known fix, 47.25, 8.5, though the special location was
        // set.
        assertEquals("(47.25000,8.50000)", here._modelController.getDisplayText());
        assertEquals(View.VISIBLE, here._inProgress.getVisibility());
        fix(47.5, 8.5, 5, 20);
        // A 5 m fix, 20 s newer, replaces it, and the progress view hides.
        assertEquals("(47.50000,8.50000)", here._modelController.getDisplayText());
        assertEquals(View.GONE, here._inProgress.getVisibility());
        assertEquals(View.VISIBLE, here._getLocation.getVisibility());
    }

    @Test
    public void aLocationShowsItsMinutesWhereTheDecimalSeparatorIsAComma() throws Exception {
        // The default locale is saved, and the finally block restores it so that other tests keep
        // theirs.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            LocationDisplayWidget site = (LocationDisplayWidget) start(folder,
                    "[{'name': 'site', 'kind': 'location', 'label': 'Site', 'value': '47.2525,8.5025', 'height': 120}]").get(0);
            // 0.2525 × 60 gives 15.15 minutes and 0.5025 × 60 gives 30.15; the text keeps a point
            // as its separator under the German locale.
            assertEquals("N 47\u00B0 15.15'", site._latitute.getText().toString());
            assertEquals("E 8\u00B0 30.15'", site._longitude.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aLocationFieldKeepsItsBestFixAndAnEmptyDisplaySaysSo() throws Exception {
        List<Widget<?>> widgets = start(folder, "["
                + "{'name': 'site', 'kind': 'location', 'label': 'Site', 'value': '', 'height': 40},"
                + "{'name': 'here', 'kind': 'locationEdit', 'label': 'Here', 'value': '', 'accuracy': 5, 'height': 40}]");
        LocationEditWidget here = (LocationEditWidget) widgets.get(1);

        // An empty value shows a message in place of coordinates.
        assertEquals("No location information available",
                ((LocationDisplayWidget) widgets.get(0))._locationInfo.getText().toString());

        here._getLocation.performClick();
        fix(47.25, 8.5, 50, 0);
        fix(40.0, 9.0, 900, 10);
        // The 50 m fix is taken though it misses 5 m; the 900 m fix, 10 s newer, is worse and is
        // not taken.
        assertEquals("(47.25000,8.50000)", here._modelController.getDisplayText());
        // The info text joins latitude and longitude with a tab.
        assertEquals("N 47\u00B0 15.0'\tE 8\u00B0 30.0'", here._locationInfo.getText().toString());
        // Progress stays visible because no fix so far meets the 5 m accuracy.
        assertEquals(View.VISIBLE, here.findViewById(R.id.location_progress).getVisibility());
        fix(47.5, 8.5, 4, 20);
        assertEquals("(47.50000,8.50000)", here._modelController.getDisplayText());
        // The 4 m fix meets 5 m, so it is taken and the progress view hides.
        assertEquals(View.GONE, here._inProgress.getVisibility());
    }
}
