/*
 * Packs three input-processing flags (valid, munged and changed) into one BitSet. The constructor
 * sets the flags once, and each has its own getter.
 */
package com.sap.mobile.platform.core.openui;

import java.util.BitSet;

//IMPORTANT : Enumerated types should be used to access the bitset

public class ProcessInputReturn
{
	/**
	 * Each constant's ordinal is its bit index: Valid 0, Munged 1, Changed 2. The constructor and
	 * the getters both use these ordinals, so they stay consistent.
	 */
	private enum processInputReturnValues
	{
		Valid,
		Munged,
		Changed
	};

	/**
	 * Sized for three bits; any bit left unset reads false.
	 */
	private final BitSet _processInputReturnValue = new BitSet(3);

	public ProcessInputReturn(boolean isValid, boolean isMunged, boolean isChanged)
	{
		_processInputReturnValue.set(processInputReturnValues.Valid.ordinal(), isValid);
		_processInputReturnValue.set(processInputReturnValues.Munged.ordinal(), isMunged);
		_processInputReturnValue.set(processInputReturnValues.Changed.ordinal(), isChanged);
	}

	public boolean getValid()
	{
		return _processInputReturnValue.get(processInputReturnValues.Valid.ordinal());
	}

	public boolean getMunged()
	{
		return _processInputReturnValue.get(processInputReturnValues.Munged.ordinal());
	}

	public boolean getChanged()
	{
		return _processInputReturnValue.get(processInputReturnValues.Changed.ordinal());
	}
}
