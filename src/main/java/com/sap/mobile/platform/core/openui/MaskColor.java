/*
 * Immutable red, green and blue components of a mask color. The int constructor narrows each value
 * to short, so out-of-range input wraps, e.g. 70000 becomes 4464. isValid accepts only components
 * from 1 to 255.
 */
package com.sap.mobile.platform.core.openui;

public final class MaskColor
{
	private short _red;
	private short _green;
	private short _blue;
	
	public MaskColor(short red, short green, short blue)
	{
		_red = red;
		_green = green;
		_blue = blue;
	}
	
	public MaskColor(int red, int green, int blue) {
		_red = (short) red;
		_green = (short) green;
		_blue = (short) blue;
	}
	
	public short getRed()
	{
		return _red;
	}
	
	public short getGreen()
	{
		return _green;
	}
	
	public short getBlue()
	{
		return _blue;
	}
	
	public boolean isValid()
	{
		return _green > 0 && _green <= 255 && _blue > 0 && _blue <= 255 && _red > 0 && _red <= 255;
	}

}
