/*
 * Drives the core's notification externals through ClientUIManagerInterop, with Robolectric
 * shadows recording the media player, the vibrator and the notification manager. In the first test
 * a notification with both leading flags true plays a sound at once. The vibrator starts only
 * after the main looper advances past the sound's length, and stopNotificationExternals cancels
 * it. In the second test the login screen is paused and stopped, and a titled notification then
 * also posts a status-bar notice. A later notification with no title leaves that same notice
 * first.
 */
package com.pelrolio.agentry.client.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.ExternalNotification;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The core's notification externals (AndroidUIManager.doNotificationExternals): sound, vibration, status-bar text; stop. */
@RunWith(RobolectricTestRunner.class)
public class NotificationExternalsTest {

    /**
     * Holds the module file that each test's start writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearModule() {
        // Clears the JVM-wide module path that start sets.
        System.clearProperty("module");
    }

    private static ShadowVibrator vibrator() {
        // Fetches the shadow on every call so each assertion sees the vibrator's current state.
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
    }

    /**
     * Returns every notification posted so far, and the tests check both the count and object
     * identity.
     */
    private static List<Notification> notices() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void soundThenVibrationUntilTheCoreStopsThem() throws IOException {
        ServicesTestSupport.start(folder, "");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener collects every MediaPlayer shadow created from here on, so the size check
        // below proves that exactly one player was made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ClientUIManagerInterop ui = ClientUIManagerInterop.getInstance();

        ui.doNotificationExternals(new ExternalNotification(true, true, 1, 0, "3 orders", "New work"));
        assertEquals(1, players.size());
        assertTrue(players.get(0).isReallyPlaying());
        assertFalse(vibrator().isVibrating());
        // start gives every sound a length of 300 ms. Only after the main looper advances 400 ms,
        // past that length, is the vibrator running, here for 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(vibrator().isVibrating());
        assertEquals(500, vibrator().getMilliseconds());
        // While the login screen is in front, no status-bar notice is posted.
        assertTrue(notices().isEmpty());

        ui.stopNotificationExternals();
        assertTrue(vibrator().isCancelled());
    }

    @Test
    public void whileTheClientIsHiddenATitledTextGoesToTheStatusBar() throws IOException {
        ActivityController<Activity> login = ServicesTestSupport.start(folder, "");
        // Pausing and stopping the login screen leaves no client activity showing, and that is the
        // case in which a notice goes to the status bar.
        login.pause().stop();
        ClientUIManagerInterop ui = ClientUIManagerInterop.getInstance();

        // With the first flag false, the vibrator runs straight away, and no looper advance is
        // needed.
        ui.doNotificationExternals(new ExternalNotification(false, true, 1, 0, "3 orders", "New work"));
        assertTrue(vibrator().isVibrating());
        assertEquals(1, notices().size());
        Notification notice = notices().get(0);
        assertEquals("3 orders", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // This notification has a null title, and the first notice is still the very same object
        // afterwards.
        ui.doNotificationExternals(new ExternalNotification(false, false, 1, 0, "no title", null));
        assertSame(notice, notices().get(0));
    }
}
