/*
 * The tests start the client over a temporary folder with a JSON services block. They either log
 * in and read the server log in order, or call the OS manager through ClientOSManagerInterop, by
 * method name through Services.call. The default time zone is saved when the test object is built
 * and put back after every test, together with clearing the module property. The database key
 * lives in the app's default shared preferences, and keystoreValue reads it straight from there.
 */
package com.pelrolio.agentry.client.android;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.pelrolio.agentry.core.ClientOSManagerInterop;
import com.pelrolio.agentry.core.ExternalDataBasePath;
import com.pelrolio.agentry.core.PlatformInformation;
import com.pelrolio.standin.Services;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the core asks of AndroidOSManager about the device: platform information, time zone,
 * device ID, key store, paths; and opening a URL.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * TimeZone.setDefault changes the whole JVM, so the value seen before any change is kept here
     * and restored at 836. Otherwise Tokyo would carry into later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void clear() {
        System.clearProperty("module");
        TimeZone.setDefault(zone);
    }

    /**
     * Returns null when the client has stored no database key.
     */
    private static String keystoreValue() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("AgentryDatabaseKey", null);
    }

    /**
     * The qualifiers give a normal, long, 360x640 dp screen. That is why the first log line
     * expects "Android_Normal 360x640".
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-normal-long-xxhdpi")
    public void afterALoginTheCoreTellsTheServerAboutTheDevice() throws IOException {
        // The zone is set before start, so the report sent at login carries the long display name,
        // then "|", then the ID "Asia/Tokyo".
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        ServicesTestSupport.logIn(ServicesTestSupport.start(folder, "\"services\": {\"deviceId\": \"DEV-7\"}").get());

        // The entries come in a fixed order: device at 0, time zone at 1, device ID at 2.
        assertEquals("device Android_Normal 360x640 " + Build.MODEL, Services.serverLog().get(0));
        assertEquals("time zone " + TimeZone.getDefault().getDisplayName(false, TimeZone.LONG) + "|Asia/Tokyo",
                Services.serverLog().get(1));
        assertEquals("device ID DEV-7", Services.serverLog().get(2));
        String key = keystoreValue();
        // The key created at the first login is stored as 16 comma-separated entries.
        assertEquals(16, key.split(",").length);
        // Connecting again keeps the same key, while resetEverything removes it from the
        // preferences.
        Services.connect(ServicesTestSupport.USER, "https://server.example.com");
        assertEquals(key, keystoreValue());
        Services.resetEverything();
        assertNull(keystoreValue());
    }

    @Test
    public void platformFactsKeyStoreTextAndPaths() throws IOException {
        ServicesTestSupport.start(folder, "");
        ClientOSManagerInterop os = ClientOSManagerInterop.getInstance();
        PlatformInformation platform = (PlatformInformation) Services.call(os, "getPlatformInformation");
        // The ScreenWidthDP entry must be the same number as the screen size's width, written as a
        // string.
        assertEquals(platform.getOtherInformation().getProperty("ScreenWidthDP"),
                String.valueOf(platform.getScreenSize().getWidth()));
        assertTrue(platform.getOtherInformationAsString().contains("Manufacturer=" + Build.MANUFACTURER));

        // Three bytes go in, and they come back as their decimal strings, with -2 still signed.
        // Storing an empty array then gives length 0 and an empty result.
        Services.call(os, "storeValueToKeystore", "k", new byte[] {1, -2, 3});
        assertEquals(3, Services.call(os, "getKeystoreValueLength", "k"));
        assertArrayEquals(new String[] {"1", "-2", "3"}, (String[]) Services.call(os, "retrieveValueFromKeystore", "k"));
        Services.call(os, "storeValueToKeystore", "k", new byte[0]);
        assertEquals(0, Services.call(os, "getKeystoreValueLength", "k"));
        assertEquals(0, ((String[]) Services.call(os, "retrieveValueFromKeystore", "k")).length);

        Application app = RuntimeEnvironment.getApplication();
        // Path_Absolute gives an empty base path. The default kind and Path_Invalid both give the
        // app's files directory.
        assertEquals("", Services.call(os, "getBasePathForExternalData", ExternalDataBasePath.Path_Absolute));
        assertEquals(app.getFilesDir().getAbsolutePath(), Services.call(os, "getBasePathForExternalData",
                Services.call(os, "getDefaultExternalDataBasePath")));
        assertEquals(app.getFilesDir().getAbsolutePath(),
                Services.call(os, "getBasePathForExternalData", ExternalDataBasePath.Path_Invalid));
    }

    @Test
    public void aUrlOpensInTheAppThatHandlesIt() throws IOException {
        ServicesTestSupport.start(folder, "");
        ClientOSManagerInterop os = ClientOSManagerInterop.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        // With no app that can handle the URL, openURL still returns true and shows the
        // app_not_available toast.
        assertTrue(os.openURL("https://server.example.com/help"));
        assertEquals(app.getString(R.string.app_not_available), ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://server.example.com/help"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Once a handler is registered for the view intent, openURL starts an activity whose data
        // is the same URI.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        assertTrue(os.openURL("https://server.example.com/help"));
        assertEquals(view.getData(), shadowOf(app).getNextStartedActivity().getData());
    }
}
