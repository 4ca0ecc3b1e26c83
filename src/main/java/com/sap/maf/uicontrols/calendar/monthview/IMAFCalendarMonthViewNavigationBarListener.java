/*
 * Callbacks for stepping the month view forward or back one month.
 */
package com.sap.maf.uicontrols.calendar.monthview;

interface IMAFCalendarMonthViewNavigationBarListener
{
	void onNextMonth();
	void onPrevMonth();
}
