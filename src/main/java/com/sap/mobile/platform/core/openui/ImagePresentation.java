/*
 * Ways to fit an image, each with a fixed integer code from getValue: -1 for Unknown, then 0 to 3
 * from LockAspectRatio to FullSize.
 */
package com.sap.mobile.platform.core.openui;

import com.pelrolio.agentry.internal.IntegerEnum;

public enum ImagePresentation implements IntegerEnum
{
	ImagePresentation_Unknown(-1),
	ImagePresentation_LockAspectRatio(0),
	ImagePresentation_StretchToFit(1),
	ImagePresentation_CropToFit(2),
	ImagePresentation_FullSize(3);
	
	private int _value;
	private ImagePresentation(int i)
	{
		_value = i;
	}
	public int getValue()
	{
		return _value;
	}
}
