package com.sap.mobile.platform.core.openui;

/**
 * The format that a duration field is to be displayed in the current skin and framework.
 */
public enum DurationDisplayFormat
{
	/**
	 * The first three name the units shown. DecHour is the only one without separate units.
	 */
	HourMinSec,
	HourMin,
	MinSec,
	DecHour
}
