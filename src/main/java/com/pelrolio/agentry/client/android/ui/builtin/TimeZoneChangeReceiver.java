package com.pelrolio.agentry.client.android.ui.builtin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;

/**
 * This class will listen for a TIMEZONE_CHANGE broadcast and show the
 * logout dialog if the application is running.
 *  
 */
public class TimeZoneChangeReceiver extends BroadcastReceiver
{
	static final String TAG = "AgentryAndroidClient.TZChangeReceiver";
	static final Boolean LOG = false;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The prompt is raised only when some activity is open and the front one is not
		// LoginActivity.
		if (LOG) Log.i(TAG, "Device timezone change broadcast received");
		// Check if the app is already running in the background, 
		// if it is not running, we don't need to show this dialog.
		if (AgentryAndroidClient.getInstance().getActivityCount() > 0 &&
			!(AgentryAndroidClient.getInstance().getFrontActivity() instanceof LoginActivity))
		{
			// Start the LogoutDialogActivity
			Intent dialogIntent = new Intent(context, LogoutDialogActivity.class);
			// Required because the receiver's context is not an Activity, and starting an activity
			// from it needs a new task.
			dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(dialogIntent);
		}
	}
}
