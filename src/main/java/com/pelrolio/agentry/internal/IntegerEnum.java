/*
 * Gives implementers one method, getValue, that returns their integer value.
 */
package com.pelrolio.agentry.internal;

public interface IntegerEnum {
	public int getValue();
}
