package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

import java.util.GregorianCalendar;

/**
 * This class is the native interop side of a TimeDisplayWidget.
 */

public class TimeDisplayWidgetInterop  extends WidgetInterop<WidgetView> implements TimeDisplayWidgetModelController {

	/**
	 * Constructs a new {@code TimeDisplayWidgetInterop}.
	 *
	 * @param screen The DetailScreen interop class.
	 * @param widgetClass The class for the widget view.
	 */
	public TimeDisplayWidgetInterop(DetailScreenBaseInterop screen,
			Class<? extends WidgetView> widgetClass) {
		super(screen, widgetClass);
	}

	/**
 	 * @return The current time stored by this widget
 	 */
	@Override
	public GregorianCalendar getTime() {
		// The native object reference is read only after beginNativeMethodCall.
		// endNativeMethodCall runs in the finally block even if the native getter throws.
		try {
			beginNativeMethodCall();
			return getTime(getNativeObjectReference());
		} finally {
			endNativeMethodCall();
		}
	}

    private native GregorianCalendar getTime(long nativeObjectReference);
}
