/*
 * Tile screen set interop typed on the tabbed view. Its createUI stores the UI manager's returned
 * view through setView.
 */
package com.pelrolio.agentry.core.mvc.screensets;

import com.pelrolio.agentry.core.ClientUIManagerInterop;

public class TileScreenSetInterop extends
		ScreenSetInterop<TabbedScreenSetView> implements
		TabbedScreenSetModelController, TabbedScreenSetView {

	@Override
	public void createUI() {
		setView(ClientUIManagerInterop.getInstance().createTileScreenSetUI(this));
	}

}
