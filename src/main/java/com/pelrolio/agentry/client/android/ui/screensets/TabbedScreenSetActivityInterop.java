/*
 * Creates the tabbed screen set UI by asking the client singleton to display
 * TabbedScreenSetActivity with a generated id; the assertion expects no view yet.
 */
package com.pelrolio.agentry.client.android.ui.screensets;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.core.mvc.screensets.TabbedScreenSetInterop;

public class TabbedScreenSetActivityInterop extends TabbedScreenSetInterop {
	@Override
	public void createUI() {
		assert _view == null : "Attempt to create Activity twice";

		AgentryAndroidClient.getInstance().displayManagedActivity(
			this, TabbedScreenSetActivity.class, AgentryAndroidClient.GENERATE_ID);
	}	
}
