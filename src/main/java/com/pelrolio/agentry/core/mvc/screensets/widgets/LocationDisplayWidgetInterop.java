/*
 * Read-only location widget bridge: getValue opens a native call with beginNativeMethodCall, asks
 * this widget's native object for its AgentryLocation, and always closes the call in finally.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.AgentryLocation;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

public class LocationDisplayWidgetInterop
	extends WidgetInterop<WidgetView>
	implements LocationDisplayWidgetModelController
{
	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.LocationDisplayWidgetModelController#getValue()
	 */
	public AgentryLocation getValue()
	{
		try
		{
			beginNativeMethodCall();
			return value(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	/**
	 * This private overload is told apart from the public getValue by its long parameter, which is
	 * this widget's native handle.
	 */
	private native AgentryLocation value(long nativeObjectReference);

	/**
	 * Constructor
	 *
	 * @param screen The parent screen.
	 */
	LocationDisplayWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> viewClass)
	{
		super(screen, viewClass);
	}
}
