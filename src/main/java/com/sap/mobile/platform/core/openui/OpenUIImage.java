/*
 * Read-only image view: bitmap bytes, type, mask color, name and a validity check.
 */
package com.sap.mobile.platform.core.openui;

public interface OpenUIImage
{
	byte[] getBitmapData();
	
	AgentryImage.ImageType getImageType();

	MaskColor getMaskColor();

	String getImageName();

	boolean isValid();
}
