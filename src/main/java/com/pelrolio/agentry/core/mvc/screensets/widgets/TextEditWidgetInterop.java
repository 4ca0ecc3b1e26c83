/*
 * Bridge for a text edit widget. Each public method opens a native call with
 * beginNativeMethodCall, forwards to a same-named private native overload that takes the widget's
 * handle first, and ends the call in finally whatever the native side does. The methods supply the
 * length limits and the password and keyboard flags, send typed text through processInput and send
 * a scan through processInputSpecialValue.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

public class TextEditWidgetInterop extends WidgetInterop<WidgetView> implements TextEditWidgetModelController
{
	/**
	 * Constructor
	 *
	 * @param screen The parent screen.
	 */
	TextEditWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> viewClass)
	{
		// Package-private, so only code in this package can create this widget interop.
		super(screen, viewClass);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TextEditWidgetModelController#getMinLength()
	 */
	public int getMinLength()
	{
		try
		{
			beginNativeMethodCall();
			// Minimum and maximum length come from separate native calls, so reading both makes
			// two bracketed calls.
			return getMinLength(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native int getMinLength(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TextEditWidgetModelController#getMaxLength()
	 */
	public int getMaxLength()
	{
		try
		{
			beginNativeMethodCall();
			return getMaxLength(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native int getMaxLength(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.pelrolio.agentry.core.mvc.screensets.widgets.TextEditWidgetModelController#processInput(java.lang.String)
	 */
	public ProcessInputReturn processInput(final String value)
	{
		try
		{
			beginNativeMethodCall();
			// The string is passed to the native side as given. This method does no trimming or
			// null check, so a null value reaches the native call.
			return processInput(getNativeObjectReference(), value);
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native ProcessInputReturn processInput(long nativeObjectReference, String value);

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.pelrolio.agentry.core.mvc.screensets.widgets.TextEditWidgetModelController#processInputSpecialValue()
	 */
	public ProcessInputReturn processInputSpecialValue()
	{
		try
		{
			beginNativeMethodCall();
			// Only the handle is passed; the scanned value is not an argument of this method.
			return processInputSpecialValue(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native ProcessInputReturn processInputSpecialValue(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TextEditWidgetModelController#isPasswordInput()
	 */
	public boolean isPasswordInput()
	{
		try
		{
			beginNativeMethodCall();
			return isPasswordInput(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native boolean isPasswordInput(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TextEditWidgetModelController#getAllowsKeyboardInput()
	 */
	public boolean getAllowsKeyboardInput()
	{
		try
		{
			beginNativeMethodCall();
			return getAllowsKeyboardInput(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native boolean getAllowsKeyboardInput(long nativeObjectReference);
}
