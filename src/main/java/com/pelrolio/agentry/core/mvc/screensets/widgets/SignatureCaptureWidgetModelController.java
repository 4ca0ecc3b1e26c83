package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.SignatureEncodeFormat;

/**
 * Contract for signature capture: window title and maximum size, stamps, clear-button text, and
 * submitting the captured image.
 */
public interface SignatureCaptureWidgetModelController extends WidgetModelController
{
	public String valueAsStringForDisplay();

	public String captureWindowTitle();

	public int signatureWindowMaxWidth();

	public int signatureWindowMaxHeight();

	public String signatureTimestamp();

	public String signatureTextStamp();

	public ProcessInputReturn processInput(
		final byte[] image,
		final int imageWidth,
		final int imageHeight,
		final int signatureWidth,
		final int signatureHeight,
		final SignatureEncodeFormat format);

	public String clearButtonText();
}
