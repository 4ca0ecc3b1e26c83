/*
 * Posts a status-bar notification with a title and message that opens the startup activity when
 * tapped. The overload without a context uses the application instance and delegates to the
 * overload that builds and posts the notification.
 */
package com.pelrolio.agentry.client.android.ui.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.builtin.StartupActivity;

public class AgentryTextNotification {
	/**
	 * Every post reuses this ID, so a new notification replaces the one already shown instead of
	 * stacking beside it.
	 */
	static final int NOTIFICATION_ID = 31458;

	public static void postNotification(String title, String message) {
		Context context = AgentryAndroidClient.getInstance();
		postNotification(context, title, message);
	}

	public static void postNotification(Context context, String title, String message) {
		// The message serves as both the ticker and the body text.
		String notificationTicker = message;
		String notificationTitle = title;
		String notificationText = message;

		Intent notificationIntent = new Intent(context, StartupActivity.class);
		notificationIntent.setAction("notify");
		// The new-task flag is needed because the context may be the application rather than an
		// activity; the other flag keeps the launched screen out of recent apps.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					  | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		// Auto-cancel dismisses the notification once it is tapped.
		Notification notification = new NotificationCompat.Builder(context)
				.setContentTitle(notificationTitle)
				.setContentText(notificationText)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.setTicker(notificationTicker)
				.getNotification();

		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

}
