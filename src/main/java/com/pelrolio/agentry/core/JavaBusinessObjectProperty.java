/*
 * Wraps a native property object from the client data model and exposes it as an AgentryProperty,
 * so Java callers can read its name, type, typed value and position in the data tree. Each public
 * accessor pairs beginNativeMethodCall with endNativeMethodCall from AgentryManagedObject around
 * one private native call, passing the handle from getNativeObjectReference. Tree navigation
 * returns further AgentryData objects. getProperties is built on top of getDescendantCount and
 * getDescendant rather than on a native call of its own.
 */
package com.pelrolio.agentry.core;

import com.sap.mobile.platform.core.dataapi.AgentryData;
import com.sap.mobile.platform.core.dataapi.AgentryProperty;
import com.sap.mobile.platform.core.openui.AgentryLocation;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class JavaBusinessObjectProperty extends com.pelrolio.agentry.internal.AgentryManagedObject implements com.sap.mobile.platform.core.dataapi.AgentryProperty {
	
	/**
	 * Every native method receives the object handle as objRef; descendant takes the child index
	 * first and the handle second.
	 */
	private native com.sap.mobile.platform.core.dataapi.AgentryData.DataType dataType (long objRef);
	private native java.lang.String displayName(long objRef);
	private native java.lang.String name(long objRef);
	private native com.sap.mobile.platform.core.dataapi.AgentryData root(long objRef);
	private native com.sap.mobile.platform.core.dataapi.AgentryData ancestor(long objRef);
	private native int descendantCount(long objRef);
	private native com.sap.mobile.platform.core.dataapi.AgentryData descendant(int position, long objRef);
	private native com.sap.mobile.platform.core.dataapi.AgentryProperty.PropertyType propertyType(long objRef);
	private native java.lang.String asString(long objRef);
	private native boolean asBoolean(long objRef);
	private native long asLong(long objRef);
	private native double asDouble(long objRef);
	private native com.sap.mobile.platform.core.openui.AgentryLocation asLocation(long objRef);
	private native java.util.GregorianCalendar asDate(long objRef);
	private native java.util.GregorianCalendar asTime(long objRef);
	private native java.util.GregorianCalendar asDateAndTime(long objRef);
	private native void dispose(long objRef);

	@Override
	public AgentryData.DataType getDataType() {
		// endNativeMethodCall sits in finally, so it runs whether the native call returns or
		// throws; the same pairing is repeated in every wrapper below.
		try {
			beginNativeMethodCall();
			return this.dataType(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getDisplayName() {
		try {
			beginNativeMethodCall();
			return this.displayName(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String getName() {
		try {
			beginNativeMethodCall();
			return this.name(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public AgentryData getRoot() {
		try {
			beginNativeMethodCall();
			return this.root(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public AgentryData getAncestor() {
		try {
			beginNativeMethodCall();
			return this.ancestor(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public int getDescendantCount() {
		try {
			beginNativeMethodCall();
			return this.descendantCount(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}
	
	@Override
	public AgentryData getDescendant(int position) {
		try {
			beginNativeMethodCall();
			return this.descendant(position, getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}
	
	@Override
	public AgentryProperty.PropertyType getPropertyType() {
		try {
			beginNativeMethodCall();
			return this.propertyType(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}
	
	@Override
	public String asString() {
		try {
			beginNativeMethodCall();
			return this.asString(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public boolean asBoolean() {
		try {
			beginNativeMethodCall();
			return this.asBoolean(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public long asLong() {
		try {
			beginNativeMethodCall();
			return this.asLong(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}
	
	@Override
	public double asDouble() {
		try {
			beginNativeMethodCall();
			return this.asDouble(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}
	
	@Override
	public AgentryLocation asLocation() {
		try {
			beginNativeMethodCall();
			return this.asLocation(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}
	
	@Override
	public GregorianCalendar asDate() {
		try {
			beginNativeMethodCall();
			return this.asDate(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}
	
	@Override
	public GregorianCalendar asTime() {
		try {
			beginNativeMethodCall();
			return this.asTime(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}
	
	@Override
	public GregorianCalendar asDateAndTime() {
		try {
			beginNativeMethodCall();
			return this.asDateAndTime(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public List<AgentryProperty> getProperties() {
		List<AgentryProperty> props = new ArrayList<AgentryProperty>();
		// The count is re-read on each pass, so every iteration makes an extra bracketed native
		// call.
		for (int i=0; i < this.getDescendantCount();i++)
		{
			AgentryData desc = this.getDescendant(i);
			// Only children of type PROPERTY are kept; for three children of which two are
			// properties, the list holds those two in their original index order.
			if (desc.getDataType() == AgentryData.DataType.PROPERTY)
			{
				// The cast depends on every PROPERTY child returned by the native layer
				// implementing AgentryProperty; any other object would raise ClassCastException
				// here.
				props.add((AgentryProperty) desc);
			}
		}
		// A property with no descendants, or none of type PROPERTY, yields an empty list rather
		// than null.
		return props;
	}
	
	/**
	 * Called when this object is no longer needed and resources should be
	 * cleared up. If the object is called upon again after calling the dispose
	 * method, an exception may be thrown or native crash may occur.
	 */
	@Override
	public void dispose() {
		try {
			beginNativeMethodCall();
			// Passes the current handle to the native layer, using the same begin and end
			// bracketing as the accessors.
			this.dispose(this.getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	};

	@Override
	public boolean isValid()
	{
		// Unlike the other methods, this makes no native call and needs no bracketing; it only
		// asks the base class whether the handle is still valid.
		return this.isNativeObjectValid();
	}
}
