package com.pelrolio.agentry.client.android.ui.builtin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.ui.helpers.AgentryTextNotification;

/**
 * Handle the messages that are sent from Google cloud messaging server
 */
public class GCMReceiver extends BroadcastReceiver {

	static final String TAG = "AgentryAndroidClient.GCMReceiver";
	static final Boolean LOG = false; 
	
	@Override
	public void onReceive(final Context context, final Intent intent) {

		// Only the two c2dm actions are handled. Any other action is ignored.
		String action = intent.getAction();

		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			// When a server ok's the reg id, we get this
			handleRegistration(context, intent);

		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			// When this is called, we have been messaged by the Google
			// Messaging server
			String messageRecd = intent.getStringExtra("push_msg");
			if (LOG) {
				Log.i(TAG, "Received message from SERVER via GCM: " + messageRecd);
			}
			// The notification text is fixed. The push_msg payload is only logged, never shown.
			AgentryTextNotification.postNotification(context, "Update Requested", "Agentry has an update ready to push");
			AgentryAndroidClient.handleRemoteNotification();
			

		}

	}

	/**
	 * Error cases are at most logged, with no retry or other action. An intent with no error and
	 * no unregistered extra counts as a successful registration. An unregistration intent does
	 * nothing.
	 */
	private void handleRegistration(final Context context, final Intent intent) {
		String error = intent.getStringExtra("error");

		if (error != null) {
			if (LOG) {
				Log.e(TAG, "Registration failed: " + error);
			}
			// Handle the different registration errors
			if (error.equals("SERVICE_NOT_AVAILABLE")) {
				// We tried to reg a device by sending device info to the GCM
				// server. This failed due to the server being not available.

			} else if (error.equals("ACCOUNT_MISSING")) {
				// The user account wasn't active/not set-up on the phone

			} else if (error.equals("AUTHENTICATION_FAILED")) {
				// The ID of the agentry server wasn't set up properly/not
				// enabled for push notification

			} else if (error.equals("TOO_MANY_REGISTRATIONS")) {
				// Number of registrations has exceeded the number of devices
				// allowable for push notification

			} else if (error.equals("INVALID_SENDER")) {
				// The sender isn't recognized

			} else if (error.equals("PHONE_REGISTRATION_ERROR")) {
				// A non google messaging device is trying to reg for push
				// notification
			}
		} else if (intent.getStringExtra("unregistered") == null) {
			// When successfully registered, GCM gives us a unique ID this
			// device. .
			// We then need to send this ID to the Agentry Server so we can be
			// messaged at a later date
			String registration = intent.getStringExtra("registration_id");
			// Passed on as received, which is null if the registration_id extra is absent.
			AgentryAndroidClient.gcmSendRegIdToServer(registration);
		}
	}
}
