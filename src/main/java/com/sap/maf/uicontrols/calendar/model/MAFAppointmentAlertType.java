/*
 * Lists the alert choices an appointment can carry, from None upward.
 */
package com.sap.maf.uicontrols.calendar.model;

public enum MAFAppointmentAlertType {
	None, Minutes5, Minutes15, Minutes30, OneHour, TwoHours, OneDay, TwoDays, OnTime
}
