/*
 * Registers a ResultCallback that is to receive activity results.
 */
package com.sap.mobile.platform.core.openui;

public interface ResultCallbackHolder {
	public void setOnActivityResult(ResultCallback resultCallback);
}
