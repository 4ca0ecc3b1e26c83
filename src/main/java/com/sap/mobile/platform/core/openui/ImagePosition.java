/*
 * Nine image anchor positions plus Unknown, each with a fixed integer code from getValue: -1 for
 * Unknown, 0 for Center, then 1 to 8 row by row from the upper left.
 */
package com.sap.mobile.platform.core.openui;

import com.pelrolio.agentry.internal.IntegerEnum;

public enum ImagePosition implements IntegerEnum
{
	ImagePosition_Unknown(-1),
	ImagePosition_Center(0),
	ImagePosition_UpperLeft(1),
	ImagePosition_UpperMiddle(2),
	ImagePosition_UpperRight(3),
	ImagePosition_MiddleLeft(4),
	ImagePosition_MiddleRight(5),
	ImagePosition_LowerLeft(6),
	ImagePosition_LowerMiddle(7),
	ImagePosition_LowerRight(8);
	
	private int _value;
	private ImagePosition(int i)
	{
		_value = i;
	}
	public int getValue()
	{
		return _value;
	}
}
