package com.sap.maf.uicontrols.calendar.monthview;

import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;

import java.util.Date;
import java.util.List;

public interface IMAFCalendarMonthViewSelectionListener {
	/**
	 * 
	 * @param view
	 *            - The MAFCalendarMonthView in which the selection occurred.
	 * @param day
	 *            - The selected day.
	 */
	public void onDaySelected(MAFCalendarMonthView view, Date day);
	
	/**
	 * Long press on a day. The combo view receives this and does nothing with it.
	 */
	public void onDaySelectedLongClick(MAFCalendarMonthView view, Date day);

	/**
	 * {@link IMAFCalendarMonthViewSelectionListener#onDaySelected(MAFCalendarMonthView, Date)}
	 * 
	 * @param view
	 *            - The MAFCalendarMonthView in which the selection occurred.
	 * @param start
	 *            - The first day of the selected week.
	 * @param end
	 *            - The last day of the selected week.
	 * @param weekNumber
	 *            - The number of the selected week.
	 */
	public void onWeekSelected(MAFCalendarMonthView view, Date start, Date end,
			int weekNumber);

	/**
	 * An appointment row was chosen in a list.
	 */
	public void onListItemSelected(IMAFAppointment appointment);

	/**
	 * The label for hidden appointments was tapped. The argument is the full list behind it.
	 */
	public void onMoreItemsLabelSelected(List<IMAFAppointment> appointment);
}
