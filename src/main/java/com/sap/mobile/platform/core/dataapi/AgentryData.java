/*
 * Declares a node in a tree of data: each node reaches its ancestor, its root, its descendants
 * (looked up by an int hash code) and its properties. Its DataType's getValue gives the node
 * kind's integer code.
 */
package com.sap.mobile.platform.core.dataapi;

import com.pelrolio.agentry.internal.IntegerEnum;

import java.util.List;

public interface AgentryData 
{
	public enum DataType implements IntegerEnum
	{
		UNKNOWN(-1),
		OBJECT(0),
		PROPERTY(1),
		COLLECTION(2);
		
		private int _value;
		private DataType(int i)
		{
			_value = i;
		}
		public int getValue()
		{
			return _value;
		}
	};
	
	List<AgentryProperty> getProperties();
	int getDescendantCount();
	AgentryData getAncestor();
	AgentryData getDescendant(int hashCode);
	String getDisplayName();
	AgentryData getRoot();
	String getName();
	DataType getDataType();
	boolean isValid();
	void dispose();
}
