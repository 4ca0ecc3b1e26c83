/*
 * Receives an Android activity result: the request code, the result code and the returned Intent.
 */
package com.sap.mobile.platform.core.openui;

import android.content.Intent;

public interface ResultCallback {
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
