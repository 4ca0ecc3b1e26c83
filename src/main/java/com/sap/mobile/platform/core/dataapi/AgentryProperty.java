/*
 * Extends the data node with a typed value. getPropertyType reports which PropertyType kind it
 * holds, and the as… accessors return the value as a string, boolean, long, double, location or
 * calendar. Each PropertyType has a fixed integer code from getValue, running from -1 for UNKNOWN
 * up to 15 for LOCATION.
 */
package com.sap.mobile.platform.core.dataapi;

import com.sap.mobile.platform.core.openui.AgentryLocation;
import com.pelrolio.agentry.internal.IntegerEnum;

import java.util.GregorianCalendar;

public interface AgentryProperty extends AgentryData
{
	public enum PropertyType implements IntegerEnum
	{
		UNKNOWN(-1),
		IDENTIFIER(0),
		STRING(1),
		INTEGER_NUMBER(2),
		BOOLEAN(3),
		DATE(4),
		TIME(5),
		DURATION(6),
		LIST_SELECTION(7),
		DATA_TABLE_SELECTION(8),
		COMPLEX_TABLE_SELECTION(9),
		SIGNATURE(10),
		DATE_AND_TIME(11),
		DECIMAL_NUMBER(12),
		EXTERNAL_DATA(13),
		IMAGE(14),
		LOCATION(15);
		
		private int _value;
		private PropertyType(int i)
		{
			_value = i;
		}
		public int getValue()
		{
			return _value;
		}
	};
	
	PropertyType getPropertyType();
	String asString();
	boolean asBoolean();
	long asLong();
	double asDouble();
	AgentryLocation asLocation();
	@SuppressWarnings("unused")
	GregorianCalendar asDate();
	@SuppressWarnings("unused")
	GregorianCalendar asTime();
	@SuppressWarnings("unused")
	GregorianCalendar asDateAndTime();
}
