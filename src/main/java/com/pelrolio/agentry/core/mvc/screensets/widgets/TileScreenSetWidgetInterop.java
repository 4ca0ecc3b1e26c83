/*
 * Bridge for a tile that holds a whole screen set. createScreenSetTile asks the native object for
 * a TabbedScreenSetView, displaySingleScreen returns a boolean flag, and two getters return the
 * tab and button styles as JSON strings. Each method brackets one native call with
 * beginNativeMethodCall and endNativeMethodCall, the latter in finally so it runs even if the
 * native call throws.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;
import com.pelrolio.agentry.core.mvc.screensets.TabbedScreenSetView;

public class TileScreenSetWidgetInterop extends WidgetInterop<WidgetView> implements TileScreenSetWidgetModelController
{
	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TileScreenSetWidgetModelController#createScreenSetTile()
	 */
	public TabbedScreenSetView createScreenSetTile()
	{
		try
		{
			beginNativeMethodCall();
			return createScreenSetTile(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native TabbedScreenSetView createScreenSetTile(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TileScreenSetWidgetModelController#displaySingleScreen()
	 */
	public boolean displaySingleScreen()
	{
		try
		{
			beginNativeMethodCall();
			return displaySingleScreen(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native boolean displaySingleScreen(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TileScreenSetWidgetModelController#getTabStyleJSONString()
	 */
	public String getTabStyleJSONString()
	{
		try
		{
			beginNativeMethodCall();
			// The JSON text is returned exactly as the native side produced it; nothing here
			// parses it, so parsing is left to the caller.
			return getTabStyleJSONString(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native String getTabStyleJSONString(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TileScreenSetWidgetModelController#getButtonStyleJSONString()
	 */
	public String getButtonStyleJSONString()
	{
		try
		{
			beginNativeMethodCall();
			return getButtonStyleJSONString(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native String getButtonStyleJSONString(long nativeObjectReference);

	/**
	 * Constructor
	 *
	 * @param screen The parent screen.
	 */
	protected TileScreenSetWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> viewClass)
	{
		// Protected, so code in this package and subclasses in other packages can construct it.
		super(screen, viewClass);
	}
}
