package com.sap.maf.uicontrols.calendar.listview;

import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;

/**
 * All list view cell classes must implement this interface
 */
public interface IMAFCalendarListViewItem {
	/**
	 * Binds the cell to an appointment, and the cell refreshes its labels from it.
	 */
	void setAppointment(IMAFAppointment appointment);
}
