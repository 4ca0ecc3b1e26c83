/*
 * Mutable holder for a position fix: a validity flag, latitude, longitude, satellite count and
 * dilution, each with a getter and a setter. Values are stored exactly as given, so nothing here
 * limits latitude to ±90 or satellites to non-negative. The constructor's decDilution argument
 * becomes the dilution field.
 */
package com.sap.mobile.platform.core.openui;

public class AgentryLocation
{
	private boolean _isValid;
	private double _latitude;
	private double _longitude;
	private int _satellites;
	private double _dilution;
	
	public AgentryLocation(boolean isValid, double latitude, double longitude, int satellites, double decDilution)
	{
		_isValid = isValid;
		_latitude = latitude;
		_longitude = longitude;
		_satellites = satellites;
		_dilution = decDilution;
	}
	
	public boolean isValid()
	{
		return _isValid;
	}
	
	public void setValid(boolean isValid)
	{
		_isValid = isValid;
	}
	
	public double getLatitude()
	{
		return _latitude;
	}
	
	public void setLatitude(double latitude)
	{
		_latitude = latitude;
	}
	
	public double getLongitude()
	{
		return _longitude;
	}
	
	public void setLongitude(double longitude)
	{
		_longitude = longitude;
	}
	
	public int getSatellites()
	{
		return _satellites;
	}
	
	public void setSatellites(int satellites)
	{
		_satellites = satellites;
	}
	
	public double getDilution()
	{
		return _dilution;
	}
	
	public void setDilution(double dilution)
	{
		_dilution = dilution;
	}
}
