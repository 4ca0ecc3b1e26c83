/*
 * A base activity that sets or clears FLAG_SECURE on each resume, depending on whether the
 * database is encrypted, and then registers itself with the client. On pause it cancels the
 * client's pending toasts and tasks. It also shows dialog fragments under the fixed tag "Dialog",
 * removing any earlier one first.
 */
package com.pelrolio.agentry.client.android.ui;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.WindowManager;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.core.ClientAppManagerInterop;

public class AgentryActivity extends FragmentActivity {
	@Override
	public void onResume() {
		// Secure the window when the database is encrypted.
		if (ClientAppManagerInterop.getInstance().isEncryptDatabase()) {
			Log.i(getClass().getName(), "Client application is encrypt database and set windows secure flag.");
			// FLAG_SECURE keeps the window's content out of screenshots and off non-secure
			// displays.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		}
		else {
			// The flag is cleared explicitly because the window keeps it across resumes, and the
			// encryption setting may have changed since then.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		// The window flags are set before super.onResume, so they are in place when the activity
		// becomes visible.
		super.onResume();
		AgentryAndroidClient.getInstance().setActivityResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//Cancel any pending toasts and tasks
	    ((AgentryAndroidClient)getApplicationContext()).getToastManager().cancel();
		((AgentryAndroidClient)getApplicationContext()).getTaskManager().cancel();
	}
	
	/**
	 * Shows the specified dialog fragment.
	 * @param dialogFragment The dialog fragment to show.
	 */
	public void showDialogFragment(DialogFragment dialogFragment) {
		
		//Lock the screen orientation
		AgentryAndroidClient.getInstance().lockScreenOrientation(this);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
	    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    // The same tag is used for lookup and for show, so this activity holds at most one such
	    // dialog at a time.
	    Fragment prev = fragmentManager.findFragmentByTag("Dialog");
	    if (prev != null) {
	        fragmentTransaction.remove(prev);
	    }
	 
	    // Adding the transaction to the back stack lets Back pop the dialog and undo the removal
	    // of the earlier one.
	    fragmentTransaction.addToBackStack(null);
	    
	    // show commits the transaction, including the removal above.
	    dialogFragment.show(fragmentTransaction, "Dialog");
	}
}
