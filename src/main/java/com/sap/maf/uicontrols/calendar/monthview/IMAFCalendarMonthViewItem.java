/*
 * Declares one call that hands an item the day it shows.
 */
package com.sap.maf.uicontrols.calendar.monthview;

import java.util.Date;

public interface IMAFCalendarMonthViewItem
{
	public void setDay(Date day);
}
