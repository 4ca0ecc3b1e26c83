/*
 * Bridge for a time and date display widget: getTimeAndDate returns the native object's value as a
 * GregorianCalendar, inside a native call bracket whose end runs in finally.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

import java.util.GregorianCalendar;

public class TimeAndDateDisplayWidgetInterop
	extends WidgetInterop<WidgetView>
	implements TimeAndDateDisplayWidgetModelController
{

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.pelrolio.agentry.core.mvc.screensets.widgets.TimeAndDateDisplayWidgetModelController#getTimeAndDate()
	 */
	public GregorianCalendar getTimeAndDate()
	{
		try
		{
			beginNativeMethodCall();
			return getTimeAndDate(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native GregorianCalendar getTimeAndDate(long nativeObjectReference);

	/**
	 * Constructor
	 *
	 * @param screen The parent screen.
	 */
	public TimeAndDateDisplayWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> viewClass)
	{
		// Unlike most widget interop constructors here, which are package-private or protected,
		// this one is declared public.
		super(screen, viewClass);
	}
}
