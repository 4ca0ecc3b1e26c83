/*
 * A Runnable that calls requestLayout on a view passed in or found by id in an activity. A null or
 * unfound view is logged only when the client's LOG flag is on, and run then does nothing.
 */
package com.pelrolio.agentry.client.android.ui.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;

public class LayoutForcer implements Runnable {

	private static boolean LOG = AgentryAndroidClient.LOG;
	private static String TAG = "AgentryAndroidClient";
	
	private View _targetView;
	
	public LayoutForcer(View targetView) {
		_targetView = targetView;
		if (_targetView == null && LOG) {
			Log.e(TAG, "", new IllegalArgumentException("Cannot have null targetView"));
		}
	}
	
	public LayoutForcer(Activity act, int viewId) {
		_targetView = act.findViewById(viewId);
		if (_targetView == null && LOG) {
			Log.e(TAG, "", new IllegalArgumentException("Supplied viewId could not be found in the activity"));
		}
	}

	@Override
	public void run() {
		if (_targetView != null) {
			_targetView.requestLayout();
		}
	}

}
