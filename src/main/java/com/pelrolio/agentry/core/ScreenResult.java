package com.pelrolio.agentry.core;

/**
 * Defines enums for the screen result used by the ButtonBar screens.
 * 
 * 
 */
public enum ScreenResult
{
	/**
	 * The close variants are kept apart so a caller can tell OK or Cancel from an automatic,
	 * navigation or More close.
	 */
	UI_ERR, // An error has occurred.
	UI_OK, // OK is pressed.
	UI_CANCEL, // Cancel is pressed.
	UI_AUTOCLOSE, // Auto-close as there's no input needed.
	UI_CLOSE, // Generic close.
	UI_PENDING, // Awaiting an event, so that the screen can be stored off and
				// resumed later.
	UI_NAVIGATION_CLOSE, // This is a standin for when the close is used once a
							// navigation button has been pressed.
	UI_MORE // This is a standin for when the last "More..." button has been
			// pressed.
}
