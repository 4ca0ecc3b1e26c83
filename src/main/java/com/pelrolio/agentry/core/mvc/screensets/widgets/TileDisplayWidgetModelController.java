/*
 * Tile contract: build the tile's DetailScreenView, and query the tile screen change as a boolean.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenView;

public interface TileDisplayWidgetModelController extends WidgetModelController
{
	public DetailScreenView createTile();

	public boolean consumeTileScreenChange();
}
