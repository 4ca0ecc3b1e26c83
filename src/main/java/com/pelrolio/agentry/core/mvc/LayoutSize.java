package com.pelrolio.agentry.core.mvc;

/**
 * A width and a height, in whatever unit the caller measured (pixels or dp).
 */
public final class LayoutSize
{
	private int _width;
	private int _height;

	public LayoutSize(int width, int height)
	{
		_width = width;
		_height = height;
	}

	public int getWidth()
	{
		return _width;
	}

	public int getHeight()
	{
		return _height;
	}
}
