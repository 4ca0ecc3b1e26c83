package com.pelrolio.agentry.core;

/**
 * Holds only nested enums. The first constant of each is the documented default, so keep it first.
 */
public class StringStyle {


	// Alignment for input text boxes that are bigger than one line.
	// Optionally used.
	public enum StringAlignment {
		StringAlignment_Left, // Default.
		StringAlignment_Center, StringAlignment_Right
	}

	// The next attribute can be used to limit the user's input to a certain
	// case (optional; defaults to Mixed). Only useful for input boxes.
	public enum StringCase {
		StringCase_Mixed, // Default.
		StringCase_Insensitive, 
		StringCase_Upper,
		StringCase_Lower
	}
}
