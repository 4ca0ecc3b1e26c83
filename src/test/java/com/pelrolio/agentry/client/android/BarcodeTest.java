/*
 * Each test opens a screen set with one scan-enabled text field through
 * ServicesTestSupport.openScreenSet, puts a code in by one of the input paths, and then reads what
 * the field shows. The scan helper plays the whole camera round trip: it clicks the scan button,
 * checks that CaptureActivity was started for a result, runs that activity with the same intent,
 * types or cancels, and hands its result back to the screen. Both helpers idle the main looper, so
 * the client's handling has finished before the test checks the field.
 */
package com.pelrolio.agentry.client.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.sap.mobile.platform.client.openui.altinput.example.BroadcastScannerAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Barcode input: the scan button's scanner, a scanner device's broadcasts, an adapter named in AgentryClient.properties. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

    /**
     * A text field with scanning on and a limit of 10 characters. The second test makes its
     * variant by replacing the exact text "\"scan\": true", so that part of the string must stay
     * as written.
     */
    private static final String FIELD = "[{\"name\": \"code\", \"kind\": \"textEdit\", \"label\": \"Code\", \"scan\": true, \"maxLength\": 10}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Clears the module system property after every test, so the next test starts without it.
     */
    @After
    public void clearModule() {
        System.clearProperty("module");
    }

    private static String field(Activity screen) {
        return ((TextView) screen.findViewById(R.id.edit_text_for_string_integer_decimal)).getText().toString();
    }

    /**
     * The broadcast is handled on the main looper. Without idle() the assertion after it would
     * still read the old field text.
     */
    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scanner the scan button started: the user enters the code (or goes back); its result returns. */
    private static void scan(Activity screen, String code) {
        screen.findViewById(R.id.barcode_scan).performClick();
        // This pops the newest started-for-result request, so each scan call uses up one click of
        // the button.
        IntentForResult request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        // setup() takes the scanner through create, start and resume, so its entry views exist
        // before the helper touches them.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        if (code != null) {
            ((TextView) scanner.findViewById(R.id.scan_entry_text)).setText(code);
            scanner.findViewById(R.id.scan_entry_ok).performClick();
        } else {
            // Backing out cancels the scanner. The test at 705 expects a cancelled scan to leave
            // the field unchanged.
            scanner.onBackPressed();
        }
        ShadowActivity result = shadowOf(scanner);
        // Delivers the scanner's result code and intent to the screen as the answer to the
        // original request.
        shadowOf(screen).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScanButtonsCodeLandsInTheField() throws IOException {
        // The camera feature is turned on before the screen opens. The test then expects the scan
        // button to be visible.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Activity screen = ServicesTestSupport.openScreenSet(folder, FIELD);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.barcode_scan).getVisibility());
        // 13 characters go in, and the 10-character limit keeps the first 10: "4006381333".
        scan(screen, "4006381333931"); // longer than the field takes
        assertEquals("4006381333", field(screen));
        scan(screen, null);
        assertEquals("4006381333", field(screen));
    }

    @Test
    public void aScannerOnlyFieldTakesNoTypingButTakesScans() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Activity screen = ServicesTestSupport.openScreenSet(folder, FIELD.replace("\"scan\": true", "\"scan\": true, \"keyboard\": false"));
        // The core enables the field after initializing it; that must not let the keyboard in.
        View edit = screen.findViewById(R.id.edit_text_for_string_integer_decimal);
        // Both flags must be false, so neither a key press nor a touch can give the field focus
        // for typing.
        assertFalse("keyboard focus", edit.isFocusable());
        assertFalse("touch focus", edit.isFocusableInTouchMode());
        scan(screen, "0012345");
        assertEquals("0012345", field(screen));
    }

    @Test
    public void aScannerDevicesBroadcastReachesTheCore() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Activity screen = ServicesTestSupport.openScreenSet(folder, FIELD);
        // This test has no adapter configured, and a broadcast with this action and a "scan" extra
        // reaches the field.
        broadcast(new Intent("com.restock.serialmagic.gears.action.SCAN").putExtra("scan", "0012345"));
        assertEquals("0012345", field(screen));
    }

    @Test
    @Config(application = ServicesTestSupport.TestAssetsClient.class)
    public void anAdapterNamedInThePropertiesReplacesTheScanner() throws IOException {
        Activity screen = ServicesTestSupport.openScreenSet(folder, FIELD);
        // With TestAssetsClient the same broadcast no longer fills the field. Only the example
        // adapter's action, with its "data" extra, does, which shows the adapter has taken over
        // input.
        broadcast(new Intent("com.restock.serialmagic.gears.action.SCAN").putExtra("scan", "0012345"));
        assertEquals("", field(screen));
        broadcast(new Intent(BroadcastScannerAdapter.SCAN_ACTION).putExtra("data", "A-77"));
        assertEquals("A-77", field(screen));
    }
}
