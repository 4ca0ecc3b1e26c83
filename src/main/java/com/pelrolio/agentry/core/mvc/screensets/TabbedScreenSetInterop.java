/*
 * Tabbed screen set interop that only supplies createUI, which asks the UI manager to build a
 * tabbed UI for this object.
 */
package com.pelrolio.agentry.core.mvc.screensets;

import com.pelrolio.agentry.core.ClientUIManagerInterop;

public class TabbedScreenSetInterop extends
		ScreenSetInterop<TabbedScreenSetView> implements
		TabbedScreenSetModelController, TabbedScreenSetView {

	@Override
	public void createUI() {
		ClientUIManagerInterop.getInstance().createTabbedScreenSetUI(this);
	}

}
