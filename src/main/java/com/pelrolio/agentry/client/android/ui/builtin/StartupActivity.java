package com.pelrolio.agentry.client.android.ui.builtin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.helpers.Values;

public class StartupActivity extends Activity
{
	/**
	 * Intent action that marks a start coming from a notification.
	 */
	public final static String NOTIFICATION_STARTUP = "notify";
	static final String TAG = "StartupActivity";
	static final Boolean LOG = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup);
		
		// Handled before the OS check, so startup runs even on an unsupported OS, where only the
		// message is shown.
		processIntent(getIntent());
		
		if (AgentryAndroidClient.getInstance().isInvalidOS())
		{
			// Hide the company logo
			ImageView imageView = (ImageView)findViewById(R.id.SAP_Logo);
	        imageView.setVisibility(View.GONE);
	        
	        // Show a message that the device is not supported
	        TextView textView = (TextView)findViewById(R.id.InvalidDevice);
	        textView.setVisibility(View.VISIBLE);
		}
		else
		{
			// Lock screen orientation if configured.
			Values value = Values.getInstance(this);
			if (value.isScreenOrientationLocked())
			{
				int orietation = value.getScreenOrientation();
				// The stored value goes straight to setRequestedOrientation, so it must be an
				// ActivityInfo screen orientation constant.
				setRequestedOrientation(orietation);
			}
		}	
    }
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// An existing instance that receives a new intent handles it the same way as at creation.
		processIntent(intent);
	}
	
	void processIntent(Intent intent)
	{
		// A notification start after the module menu has been shown just finishes this screen,
		// returning to the running app. Every other start calls startup.
		if (intent != null && intent.getAction() != null && intent.getAction().equals(NOTIFICATION_STARTUP))
		{
			if (AgentryAndroidClient.getModuleMenuShown())
			{
				// Notification and user had worked already, so go back to the application.
				if (LOG) Log.i(TAG, "Interrupted current activity, going back to it.");
				finish();
			}
			else
			{
				// Module menu not shown yet: keep showing the splash screen and start up the client.
				if (LOG) Log.i(TAG, "Module menu not yet seen. Keeping splash screen until CORE brings up login activity.");
				AgentryAndroidClient.getInstance().startup();
			}
		}
		else
		{
			if (LOG) Log.i(TAG, "Regular start of startup activity by user it is assumed.");
			AgentryAndroidClient.getInstance().startup();
		}
	}
}
