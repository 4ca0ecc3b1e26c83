/*
 * Editable tile bridge built on TileDisplayWidgetInterop, so createTile and
 * consumeTileScreenChange come from the parent class. It adds the transaction query and commands
 * isTransactionActive, finishTransaction and cancelTransaction. It also reports whether to hide
 * the OK and Cancel buttons and supplies the finish and cancel labels. Each method wraps one
 * native call between beginNativeMethodCall and endNativeMethodCall, with the end call in finally.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

public class TileEditWidgetInterop
	extends TileDisplayWidgetInterop
	implements TileEditWidgetModelController
{

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TileEditWidgetModelController#isTransactionActive()
	 */
	public boolean isTransactionActive()
	{
		try
		{
			beginNativeMethodCall();
			// This is only a query; it calls nothing else, so a caller that wants to finish or
			// cancel must call finishTransaction or cancelTransaction itself.
			return isTransactionActive(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native boolean isTransactionActive(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TileEditWidgetModelController#finishTransaction()
	 */
	public boolean finishTransaction()
	{
		try
		{
			beginNativeMethodCall();
			// Returns the native object's boolean unchanged. This class keeps no transaction state
			// of its own, so a later isTransactionActive asks the native side again.
			return finishTransaction(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native boolean finishTransaction(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TileEditWidgetModelController#cancelTransaction()
	 */
	public boolean cancelTransaction()
	{
		try
		{
			beginNativeMethodCall();
			return cancelTransaction(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native boolean cancelTransaction(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TileEditWidgetModelController#hideOKCancelButtons()
	 */
	public boolean hideOKCancelButtons()
	{
		try
		{
			beginNativeMethodCall();
			return hideOKCancelButtons(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native boolean hideOKCancelButtons(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TileEditWidgetModelController#finishButtonText()
	 */
	public String finishButtonText()
	{
		try
		{
			beginNativeMethodCall();
			return finishButtonText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native String finishButtonText(long nativeObjectReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.TileEditWidgetModelController#cancelButtonText()
	 */
	public String cancelButtonText()
	{
		try
		{
			beginNativeMethodCall();
			return cancelButtonText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native String cancelButtonText(long nativeObjectReference);

	/**
	 * Constructor
	 *
	 * @param screen The parent screen.
	 */
	TileEditWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> viewClass)
	{
		// Package-private; it passes the screen and view class up through TileDisplayWidgetInterop
		// to WidgetInterop.
		super(screen, viewClass);
	}
}
