/*
 * Builds a BitSet by halving the input and setting each odd digit's bit: 6 gives {1, 2}, and zero
 * or a negative value gives an empty set.
 */
package com.pelrolio.agentry.client.android.ui.utils;

import java.util.BitSet;

public class IntegerBitSet {

	public static BitSet integerToBitSet(int input) {
		int remainder;
		int bit;
		BitSet convertedBitSet = new BitSet();
	
		bit = 0;
		while (input>0) {
			remainder = input % 2;
			if (remainder != 0) {
				convertedBitSet.set(bit);
			}
			input = input / 2;
			bit++;
		}
		
		return convertedBitSet;
	}
}
