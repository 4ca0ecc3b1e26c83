package com.sap.maf.uicontrols.calendar.dayview.interfaces;

import com.sap.maf.uicontrols.calendar.dayview.MAFAppointmentView;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;

/**
 * The provider interface serves as a mean for cell view reuse. The implementor of this interface is responsible for providing dedicated views for 
 * rendering the corresponding appointments.
 */
public interface IMAFCalendarDayViewProvider {
	/**
	 * Called once per appointment; returns the view that will render that appointment in the day
	 * view.
	 */
	MAFAppointmentView getAppointmentClientView(IMAFAppointment appointment);
}
