package com.pelrolio.agentry.core;

/**
 * Specifies whether the user name should be forced to upper or lower case while typing
 * or just left as is (mixed case).  This setting is configured in the Application Model and
 * handled by the Client.
 *
 */
public enum UserNameCase
{
	/**
	 * Case is forced while typing, so MIXED leaves the entered text unchanged.
	 */
	MIXED,   // Default.  Control field data as entered.
	UPPER,   // Translate control field string to upper case.
	LOWER    // Translate control field string to lower case.
}
