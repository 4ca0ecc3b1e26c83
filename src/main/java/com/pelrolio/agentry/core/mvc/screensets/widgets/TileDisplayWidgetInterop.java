/*
 * Bridge for a tile display widget. createTile asks the native object to build a DetailScreenView
 * for the tile, and consumeTileScreenChange returns a boolean from the native object. Each call
 * runs inside a begin/end native call bracket that is closed in finally.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenView;

public class TileDisplayWidgetInterop extends WidgetInterop<WidgetView> implements TileDisplayWidgetModelController
{
	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TileDisplayWidgetModelController#createTile()
	 */
	public DetailScreenView createTile()
	{
		try
		{
			beginNativeMethodCall();
			// This method keeps no reference to the returned view, so each call is a separate
			// native request for a tile.
			return createTile(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native DetailScreenView createTile(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TileDisplayWidgetModelController#consumeTileScreenChange()
	 */
	public boolean consumeTileScreenChange()
	{
		try
		{
			beginNativeMethodCall();
			return consumeTileScreenChange(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native boolean consumeTileScreenChange(long nativeObjectReference);

	/**
	 * Constructor
	 *
	 * @param screen The parent screen.
	 */
	TileDisplayWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> viewClass)
	{
		super(screen, viewClass);
	}
}
