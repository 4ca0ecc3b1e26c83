/*
 * Carries a date-and-time edit widget's controller calls across to native code. Each public method
 * makes one native call between beginNativeMethodCall and endNativeMethodCall, and passes the
 * reference from getNativeObjectReference as the last argument. processInput is the only method
 * that reshapes its input: it splits the calendar into six integers. The other methods pass only
 * the reference and return the native result unchanged.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class is the native interop side of a TimeAndDateEditWidget.
 */
public class TimeAndDateEditWidgetInterop extends WidgetInterop<WidgetView>
                                          implements TimeAndDateEditWidgetModelController {

	/**
	 * Constructs a new {@code TimeAndDateEditWidgetInterop}.
	 *
	 * @param screen The DetailScreen interop class.
	 * @param widgetClass The class for the widget view.
	 */
	TimeAndDateEditWidgetInterop(DetailScreenBaseInterop screen,
			Class<? extends WidgetView> widgetClass) {
		// The base constructor looks up the view's constructor by reflection and calls it with
		// this object as the view's controller.
		super(screen, widgetClass);
	}

	@Override
	public ProcessInputReturn processInput(GregorianCalendar time) {
		try {
			beginNativeMethodCall();
			// Calendar.MONTH counts from zero, so one is added to send 1 to 12: a calendar in
			// March (MONTH 2) sends month 3. HOUR_OF_DAY gives the 24-hour hour, so 2:05 PM sends
			// hour 14 and minute 5. A null calendar throws NullPointerException here, before the
			// native call.
			return processInput(time.get(Calendar.YEAR),
								time.get(Calendar.MONTH) + 1,
								time.get(Calendar.DAY_OF_MONTH),
								time.get(Calendar.HOUR_OF_DAY),
								time.get(Calendar.MINUTE),
								time.get(Calendar.SECOND),
								getNativeObjectReference());
		} finally {
			// In finally so the end call pairs with the begin call even when reading the arguments
			// or the native call throws.
			endNativeMethodCall();
		}
	}

	@Override
	public ProcessInputReturn processInputSpecialValue() {
		try {
			beginNativeMethodCall();
			return processInputSpecialValue(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public GregorianCalendar getTimeAndDate() {
		try {
			beginNativeMethodCall();
			return getTimeAndDate(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String dateButtonText() {
		try {
			beginNativeMethodCall();
			return dateButtonText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String timeButtonText() {
		try {
			beginNativeMethodCall();
			return timeButtonText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String timeHourText() {
		try {
			beginNativeMethodCall();
			return timeHourText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String timeMinuteText() {
		try {
			beginNativeMethodCall();
			return timeMinuteText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	@Override
	public String timeSecondText() {
		try {
			beginNativeMethodCall();
			return timeSecondText(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

	private native GregorianCalendar getTimeAndDate(long nativeObjectReference);
	private native ProcessInputReturn processInput(int year,
                                                   int month,
                                                   int date,
                                                   int hourOfDay,
                                                   int minute,
                                                   int second,
                                                   long nativeObjectReference);
	private native ProcessInputReturn processInputSpecialValue(long nativeObjectReference);
	private native String dateButtonText(long nativeObjectReference);
	private native String timeButtonText(long nativeObjectReference);
	private native String timeHourText(long nativeObjectReference);
	private native String timeMinuteText(long nativeObjectReference);
	private native String timeSecondText(long nativeObjectReference);
}
