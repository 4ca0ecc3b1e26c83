package com.pelrolio.agentry.core;

import com.pelrolio.agentry.core.mvc.LayoutSize;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Provides information about the platform executing the Platform API. 
 */
public class PlatformInformation
{ 
	public final String getPlatformName()
	{
		return _platformName;
	}
 
	public final void setPlatformName(String platformName)
	{
		_platformName = platformName;
	}

	public final LayoutSize getScreenSize()
	{
		return _screenSize;
	}

	public final void setScreenSize(LayoutSize screenSize)
	{
		_screenSize = screenSize;
	}

	/**
	 * Adds other platform specific arbitrary information.
	 * @param name The name of the property to add.
	 * @param value Value of the property.
	 */
	public final void addOtherInformation(String name, String value)
	{
		// Properties rejects a null name or value with NullPointerException; a repeated name
		// replaces the earlier value.
		_otherInformation.put(name, value);
	}

	/**
	 * Returns other platform specific arbitrary information.
	 * @return Platform information keys and values.
	 */
	public final Properties getOtherInformation()
	{
		// Returns the live Properties, so changes made through it show up here and in
		// getOtherInformationAsString.
		return _otherInformation;
	}

	/**
	 * Returns other platform specific arbitrary information.
	 * @return Platform information keys and values.
	 */
	public final String getOtherInformationAsString() throws IOException
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// store always writes a timestamp comment line first, even with null comments, so the
		// output differs between calls.
		_otherInformation.store(os, null);
		// store escapes every character outside printable ASCII, so decoding as ISO-8859-1 loses
		// nothing; a euro sign comes back as a six-character escape.
		return os.toString("ISO-8859-1");
	}
	
	private String _platformName;
	private LayoutSize _screenSize;
	private Properties _otherInformation = new Properties();
}
