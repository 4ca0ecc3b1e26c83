/*
 * Editable location widget bridge. Each public method brackets one native call with
 * beginNativeMethodCall and endNativeMethodCall, passing this widget's native handle. processInput
 * breaks the AgentryLocation into latitude, longitude, satellite count and dilution, because the
 * native method takes those primitives rather than the object.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.AgentryLocation;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

public class LocationEditWidgetInterop extends WidgetInterop<WidgetView> implements LocationEditWidgetModelController
{
	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.LocationEditWidgetModelController#processInput
	 * (com.sap.mobile.platform.core.openui.AgentryLocation)
	 */
	public ProcessInputReturn processInput(final AgentryLocation aLoc)
	{
		try
		{
			beginNativeMethodCall();
			// The four getters run after beginNativeMethodCall, so a null location throws
			// NullPointerException inside the try, and the finally still calls
			// endNativeMethodCall.
			return processInput(
				getNativeObjectReference(),
				aLoc.getLatitude(),
				aLoc.getLongitude(),
				aLoc.getSatellites(),
				aLoc.getDilution());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	/**
	 * Native arguments are matched by position: the handle comes first, then latitude, longitude,
	 * satellites and dilution, so this order must match the native implementation.
	 */
	private native ProcessInputReturn processInput(
		long nativeObjectReference,
		double latitude,
		double longitude,
		int satellites,
		double dilution);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.LocationEditWidgetModelController#value()
	 */
	public AgentryLocation value()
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
	private native AgentryLocation value(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.LocationEditWidgetModelController#getDilution()
	 */
	public double getDilution()
	{
		try
		{
			beginNativeMethodCall();
			// Returns the dilution directly as a double, without building an AgentryLocation the
			// way value does.
			return getDilution(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native double getDilution(long nativeObjectReference);

	/**
	 * Constructor
	 *
	 * @param screen The parent screen.
	 */
	LocationEditWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> viewClass)
	{
		super(screen, viewClass);
	}
}
