/*
 * Single-method callback that hands a processing result back as an Object.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

public interface DoneProcessingInterface {

	public void doneProcessing(Object result);
	
}
