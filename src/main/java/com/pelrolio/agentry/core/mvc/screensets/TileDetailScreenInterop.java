/*
 * Tile detail screen interop whose constructor builds its UI through the UI manager and stores it
 * in _screen.
 */
package com.pelrolio.agentry.core.mvc.screensets;

import com.pelrolio.agentry.core.ClientUIManagerInterop;

public class TileDetailScreenInterop extends DetailScreenBaseInterop {

	public TileDetailScreenInterop(ScreenSetView screenSetView) {
		_screen = ClientUIManagerInterop.getInstance().createTileDetailScreenUI(this, screenSetView);
	}

}
