/*
 * Shows a title-less activity whose only content is a yes/no logout prompt, with every text taken
 * from the ClientAppManagerInterop singleton. The positive button swaps in the startup layout,
 * shuts the client down and finishes the activity. The negative button only finishes it.
 */
package com.pelrolio.agentry.client.android.ui.builtin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.core.ClientAppManagerInterop;

public class LogoutDialogActivity extends Activity
{
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		String msg = ClientAppManagerInterop.getInstance().getLogoutPromptMessage();
		String title = ClientAppManagerInterop.getInstance().getTimeZoneDialogTitle();
		String yes_button = ClientAppManagerInterop.getInstance().getLogoutButtonText();
		String no_button = ClientAppManagerInterop.getInstance().getCancelButtonText();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Because the dialog is not cancelable, back presses and outside taps do not dismiss it,
		// so it closes only through its two buttons, each of which also finishes the activity.
		builder.setTitle(title).setMessage(msg).setCancelable(false);

		// setup the yes and no buttons
		builder.setPositiveButton(yes_button, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
				// The startup layout is put in place before shutDown runs, so the activity does
				// not sit empty behind the closing dialog.
				setContentView(R.layout.startup);
				ClientAppManagerInterop.getInstance().shutDown();
				finish();
			}
		});

		builder.setNegativeButton(no_button, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
				finish();
			}
		});

		final AlertDialog alert = builder.create();
		alert.show();
	}
}
