/*
 * Shared bridge for numeric edit widgets. It forwards the negate-button query and blank-input
 * handling to the native object, each inside a begin/end native call bracket that is closed in
 * finally. Because the class is abstract, it can leave the other NumericEditBaseModelController
 * methods, text input and scan input, to concrete subclasses.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Base interop that implements functions shared by the numeric edit widget interops.
 */
public abstract class NumericEditBaseWidgetInterop
	extends WidgetInterop<WidgetView>
	implements NumericEditBaseModelController
{
	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.NumericEditBaseModelController#showNegateButton()
	 */
	public boolean showNegateButton()
	{
		try
		{
			beginNativeMethodCall();
			return showNegateButton(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native boolean showNegateButton(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.NumericEditBaseModelController#processInputBlank()
	 */
	public ProcessInputReturn processInputBlank()
	{
		try
		{
			beginNativeMethodCall();
			return processInputBlank(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native ProcessInputReturn processInputBlank(long nativeObjectReference);

	/**
	 * Constructor
	 *
	 * @param screen The parent screen.
	 */
	NumericEditBaseWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> viewClass)
	{
		// The constructor is package-private and the class is abstract, so only a subclass in this
		// package can create an instance.
		super(screen, viewClass);
	}
}
