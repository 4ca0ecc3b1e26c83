/*
 * Carries a time-only edit widget's controller calls across to native code, with one native call
 * per public method. Each call sits between beginNativeMethodCall and endNativeMethodCall, with
 * the native reference passed last. processInput sends just hour, minute and second from the
 * calendar. The other methods pass only the reference and return what native code gives back.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class is the native interop side of a TimeEditWidget.
 */

public class TimeEditWidgetInterop extends WidgetInterop<WidgetView> implements
												TimeEditWidgetModelController {

	/**
	 * Constructs a new {@code TimeEditWidgetInterop}.
	 *
	 * @param screen The DetailScreen interop class.
	 * @param widgetClass The class for the widget view.
	 */
	TimeEditWidgetInterop(DetailScreenBaseInterop screen,
			Class<? extends WidgetView> widgetClass) {
		super(screen, widgetClass);
	}

	@Override
	public ProcessInputReturn processInput(GregorianCalendar time) {
		try {
			beginNativeMethodCall();
			// Only the time fields are read, and the year, month and day in the calendar are
			// ignored. HOUR_OF_DAY gives 0 to 23, so 11:30:00 PM sends 23, 30, 0. A null calendar
			// fails here with NullPointerException before any native call.
			return processInput(time.get(Calendar.HOUR_OF_DAY),
								time.get(Calendar.MINUTE),
								time.get(Calendar.SECOND),
								getNativeObjectReference());
		} finally {
			// Runs even when the call throws, so every begin stays matched by an end.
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
	public GregorianCalendar getTime() {
		try {
			beginNativeMethodCall();
			// Reads the time from native code; the controller interface inherits this getter from
			// TimeDisplayWidgetModelController.
			return getTime(getNativeObjectReference());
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

	private native GregorianCalendar getTime(long nativeObjectReference);
	private native ProcessInputReturn processInput(int hourOfDay,
				int minute,
				int second,
				long nativeObjectReference);
	private native ProcessInputReturn processInputSpecialValue(long nativeObjectReference);
	private native String timeButtonText(long nativeObjectReference);
	private native String timeHourText(long nativeObjectReference);
	private native String timeMinuteText(long nativeObjectReference);
	private native String timeSecondText(long nativeObjectReference);
}
