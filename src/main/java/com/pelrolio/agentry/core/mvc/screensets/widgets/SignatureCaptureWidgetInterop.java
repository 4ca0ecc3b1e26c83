/*
 * Bridge for a signature capture widget. Each public method opens a native call with
 * beginNativeMethodCall, then invokes a private native method with this widget's handle from
 * getNativeObjectReference. It closes the call in finally, so an exception from the native side
 * still ends it. The getters supply the display value, the capture window title, the size limits,
 * the time and text stamps and the clear button label. processInput passes a captured image, its
 * dimensions and a SignatureEncodeFormat to the native object and returns its ProcessInputReturn.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.SignatureEncodeFormat;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

public class SignatureCaptureWidgetInterop
	extends WidgetInterop<WidgetView>
	implements SignatureCaptureWidgetModelController
{
	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.SignatureCaptureWidgetModelController#valueAsStringForDisplay()
	 */
	public String valueAsStringForDisplay()
	{
		try
		{
			beginNativeMethodCall();
			return valueAsStringForDisplay(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private final native String valueAsStringForDisplay(long nativeReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.SignatureCaptureWidgetModelController#captureWindowTitle()
	 */
	public String captureWindowTitle()
	{
		try
		{
			beginNativeMethodCall();
			return captureWindowTitle(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private final native String captureWindowTitle(long nativeReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.SignatureCaptureWidgetModelController#signatureWindowMaxWidth()
	 */
	public int signatureWindowMaxWidth()
	{
		try
		{
			beginNativeMethodCall();
			// Maximum width and maximum height are separate native calls, each with its own
			// bracket, so a caller that needs both makes two native calls.
			return signatureWindowMaxWidth(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private final native int signatureWindowMaxWidth(long nativeReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.SignatureCaptureWidgetModelController#signatureWindowMaxHeight
	 * ()
	 */
	public int signatureWindowMaxHeight()
	{
		try
		{
			beginNativeMethodCall();
			return signatureWindowMaxHeight(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private final native int signatureWindowMaxHeight(long nativeReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.SignatureCaptureWidgetModelController#signatureTimestamp()
	 */
	public String signatureTimestamp()
	{
		try
		{
			beginNativeMethodCall();
			// The public method is spelled signatureTimestamp, but it calls the native
			// signatureTimeStamp with a capital S. Native methods bind by their exact name, so
			// renaming the native one breaks its link to the implementation.
			return signatureTimeStamp(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private final native String signatureTimeStamp(long nativeReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.SignatureCaptureWidgetModelController#signatureTextStamp()
	 */
	public String signatureTextStamp()
	{
		try
		{
			beginNativeMethodCall();
			return signatureTextStamp(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private final native String signatureTextStamp(long nativeReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.SignatureCaptureWidgetModelController#processInput(byte[],
	 * int, int, int, int, com.pelrolio.agentry.core.SignatureEncodeFormat)
	 */
	public ProcessInputReturn processInput(
		final byte[] image,
		final int imageWidth,
		final int imageHeight,
		final int signatureWidth,
		final int signatureHeight,
		final SignatureEncodeFormat format)
	{
		try
		{
			beginNativeMethodCall();
			// The other native calls here take only the handle, but this one takes it last, after
			// the image data and format, to match the order in the native declaration.
			return processInput(
				image,
				imageWidth,
				imageHeight,
				signatureWidth,
				signatureHeight,
				format,
				getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	/**
	 * The image array and both pairs of sizes are passed on unchanged. imageWidth/imageHeight and
	 * signatureWidth/signatureHeight are independent pairs, and neither is worked out from the
	 * other here.
	 */
	private native ProcessInputReturn processInput(
		final byte[] image,
		final int imageWidth,
		final int imageHeight,
		final int signatureWidth,
		final int signatureHeight,
		final SignatureEncodeFormat format,
		long nativeReference);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.SignatureCaptureWidgetModelController#clearButtonText()
	 */
	public String clearButtonText()
	{
		try
		{
			beginNativeMethodCall();
			return clearButtonText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	private native String clearButtonText(long nativeReference);

	/**
	 * Constructor
	 *
	 * @param screen The parent screen.
	 */
	protected SignatureCaptureWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> viewClass)
	{
		// Protected, so code in this package and subclasses in other packages can construct it.
		super(screen, viewClass);
	}

}
