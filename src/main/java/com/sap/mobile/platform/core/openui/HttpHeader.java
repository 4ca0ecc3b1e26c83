package com.sap.mobile.platform.core.openui;

/**
 * One HTTP header field: its name and its value, as passed between the core and the credential
 * manager.
 */
public final class HttpHeader
{
	private String _name;
	private String _value;

	public HttpHeader(String name, String value)
	{
		_name = name;
		_value = value;
	}

	public String getName()
	{
		return _name;
	}

	public String getValue()
	{
		return _value;
	}
}
