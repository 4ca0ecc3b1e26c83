/*
 * Checks that push traffic reaches the core through broadcasts. Signing in asks the Google Play
 * services package for a registration, using the sender id from the test assets' settings. A
 * REGISTRATION broadcast passes the id on to the server, and a RECEIVE broadcast makes the core
 * show its alert and posts a status-bar notice. Registrations that come back with an error, and
 * unregistrations, must leave no id on the server. broadcast idles the main looper so that the
 * receivers have run before any assertion.
 */
package com.pelrolio.agentry.client.android;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelrolio.standin.Services;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the push service's registration ID and messages reach the core through GCMReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Action of the registration result broadcast, used here for a success, an error and an
     * unregistration alike.
     */
    private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearModule() {
        System.clearProperty("module");
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Robolectric delivers the broadcast on the main looper, so idling it runs the receivers
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(application = ServicesTestSupport.TestAssetsClient.class)
    public void registrationReachesTheCoreAndAMessageRaisesANoticeAndTheCoresAlert() throws IOException {
        // The notification section sets the title and text that the core's alert shows when a push
        // message arrives.
        ServicesTestSupport.logIn(ServicesTestSupport.start(folder,
                "\"services\": {\"notification\": {\"title\": \"New work\", \"text\": \"3 orders\"}}").get());
        // the settings' sender id: the login asks the push service for a registration
        Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.google.android.gms", register.getPackage());
        assertEquals("424242", register.getStringExtra("sender"));
        // Builds the activity that the login started, so the client has moved past the login
        // screen before the registration arrives.
        ServicesTestSupport.next();
        broadcast(new Intent(REGISTRATION).putExtra("registration_id", "reg-42"));
        // The registration_id from the broadcast is the value the server records.
        assertEquals("reg-42", Services.registrationId());

        // answer has to be posted before the alert appears. It taps OK once the dialog shows and
        // collects the dialog's texts.
        List<String> alert = ServicesTestSupport.answer("OK");
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("push_msg", "update"));
        assertTrue(alert.toString(), alert.contains("New work") && alert.contains("3 orders"));
        Application app = RuntimeEnvironment.getApplication();
        List<Notification> notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, notices.size());
        // The status-bar notice has its own title, "Update Requested", not the module's "New
        // work".
        assertEquals("Update Requested", notices.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void failedRegistrationsAndUnregistrationsSendNothing() throws IOException {
        ServicesTestSupport.start(folder, "");
        // A broadcast that carries an error is ignored, even though it also carries a
        // registration_id.
        broadcast(new Intent(REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE").putExtra("registration_id", "a"));
        // An unregistered extra marks an unregistration, and that sends nothing either.
        broadcast(new Intent(REGISTRATION).putExtra("unregistered", "com.pelrolio.agentry.client.android"));
        assertNull(Services.registrationId());
    }
}
