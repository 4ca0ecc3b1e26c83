/*
 * Shows the startup layout and calls AgentryAndroidClient.startup from onCreate, so the client
 * starts each time this activity is created.
 */
package com.pelrolio.agentry.client.android.ui.builtin;

import android.app.Activity;
import android.os.Bundle;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;

public class SplashActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.startup);
		
		AgentryAndroidClient.getInstance().startup();
    }
}
