/*
 * Supplies the cell view for each appointment and the header view for each date of the calendar
 * list.
 */
package com.sap.maf.uicontrols.calendar.listview;

import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;

import java.util.Date;

public interface IMAFCalendarListViewProvider {
	public MAFCalendarListCellView getCellItem(IMAFAppointment appointment);
	public MAFCalendarListHeaderView getHeaderItem(Date date);
}
