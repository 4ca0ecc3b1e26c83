package com.pelrolio.agentry.core;

/**
 * FormatURL validates substrings, while the telephone and email formats validate single
 * characters.
 */
public enum StringFormatType {
	FormatDefault,
	
	
	// These options all specify whether a character is valid
	FormatTelephoneNumber, // '-', '(', ')', '+#'
	FormatEmailAddress, // '@.-_'
	
	// These options specify whether a substring is valid
	FormatURL;
	
}
