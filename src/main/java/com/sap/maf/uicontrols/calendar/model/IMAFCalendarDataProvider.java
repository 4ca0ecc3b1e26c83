/*
 * Supplies the appointments for a From to To date range.
 */
package com.sap.maf.uicontrols.calendar.model;

import java.util.Date;
import java.util.List;

public interface IMAFCalendarDataProvider
{
    List<IMAFAppointment> getAppointments(Date From, Date To);
}
