/*
 * Connects a calendar widget, a kind of list widget, to native code. It queries events in a date
 * range, reads an event's title, start and end by eventRef, and sets or reads the highlighted
 * range. Calendars going to native code are split into six int fields each, while calendars coming
 * back are built on the native side and returned whole. Every public method calls its native
 * counterpart between beginNativeMethodCall and endNativeMethodCall in try/finally.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Represents the interoperability layer of a calendar widget
 */
public class CalendarWidgetInterop extends ListWidgetInterop implements CalendarWidgetModelController
{

    /**
     * Constructor
     */
    CalendarWidgetInterop(DetailScreenBaseInterop screen, Class<? extends ListWidgetView> widgetClass)
    {
        // The constructor takes a ListWidgetView class, not a plain WidgetView, because it passes
        // it on to the ListWidgetInterop superclass.
        super(screen, widgetClass);
    }

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.CalendarWidgetModelController#eventsFromDateRange(GregorianCalendar, GregorianCalendar, boolean)
     */
    public int[] eventsFromDateRange(GregorianCalendar eventRangeStart, GregorianCalendar eventRangeFinish, boolean eventStartOnly)
    {
        try
        {
            // Fields are read with Calendar.get, which gives them in that calendar's own time
            // zone, and HOUR_OF_DAY gives a 0 to 23 hour. A March calendar reads MONTH as 2 and is
            // sent as 3, and 2:05:09 pm is sent as 14, 5, 9. Milliseconds are not sent. A null
            // calendar throws NullPointerException while the arguments are built, which happens
            // inside the try, so endNativeMethodCall still runs.
            beginNativeMethodCall();

            // Months are passed 1-based to the native side
            return eventsFromDateRange(
                    eventRangeStart.get(Calendar.YEAR), eventRangeStart.get(Calendar.MONTH) + 1, eventRangeStart.get(Calendar.DAY_OF_MONTH), eventRangeStart.get(Calendar.HOUR_OF_DAY), eventRangeStart.get(Calendar.MINUTE), eventRangeStart.get(Calendar.SECOND),
                    eventRangeFinish.get(Calendar.YEAR), eventRangeFinish.get(Calendar.MONTH) + 1, eventRangeFinish.get(Calendar.DAY_OF_MONTH), eventRangeFinish.get(Calendar.HOUR_OF_DAY), eventRangeFinish.get(Calendar.MINUTE), eventRangeFinish.get(Calendar.SECOND),
                    eventStartOnly,
                    getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    /**
     * The twelve ints are start year, month, day, hour, minute and second, then the same six for
     * the finish, followed by startOnly and the native reference. The order must match the native
     * signature, because natives bind by name and signature.
     */
    private native int[] eventsFromDateRange(int rangeStartYear, int rangeStartMonth, int rangeStartDay, int rangeStartHour, int rangeStartMin, int rangeStartSec,
            int rangeFinishYear, int rangeFinishMonth, int rangeFinishDay, int rangeFinishHour, int rangeFinishMin, int rangeFinishSec, 
            boolean startOnly, 
            long nativeObjectReference);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.CalendarWidgetModelController#titleForEventAtIndex(int)
     */
    public String titleForEventAtIndex(int eventRef)
    {
        try
        {
            beginNativeMethodCall();

            // eventRef is passed through without any check on the Java side.
            return titleForEventAtIndex(eventRef, getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native String titleForEventAtIndex(int eventRef, long nativeObjectReference);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.CalendarWidgetModelController#startForEventAtIndex(int)
     */
    public GregorianCalendar startForEventAtIndex(int eventRef)
    {
        try
        {
            beginNativeMethodCall();

            // The returned GregorianCalendar comes straight from native code; it is not assembled
            // from fields here, unlike the calendars this class sends.
            return startForEventAtIndex(eventRef, getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native GregorianCalendar startForEventAtIndex(int eventRef, long nativeObjectReference);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.CalendarWidgetModelController#endForEventAtIndex(int)
     */
    public GregorianCalendar endForEventAtIndex(int eventRef)
    {
        try
        {
            beginNativeMethodCall();

            return endForEventAtIndex(eventRef, getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native GregorianCalendar endForEventAtIndex(int eventRef, long nativeObjectReference);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.CalendarWidgetModelController#setHighlightedTimeAndDateRange(GregorianCalendar, GregorianCalendar)
     */
    public void setHighlightedTimeAndDateRange(GregorianCalendar rangeStart, GregorianCalendar rangeFinish)
    {
        try
        {
            // This uses the same twelve-field layout as eventsFromDateRange, without the startOnly
            // flag; seconds are sent but milliseconds are dropped.
            beginNativeMethodCall();

            // Months are passed 1-based to the native side
            setHighlightedTimeAndDateRange(
                    rangeStart.get(Calendar.YEAR), rangeStart.get(Calendar.MONTH) + 1, rangeStart.get(Calendar.DAY_OF_MONTH), rangeStart.get(Calendar.HOUR_OF_DAY), rangeStart.get(Calendar.MINUTE), rangeStart.get(Calendar.SECOND),
                    rangeFinish.get(Calendar.YEAR), rangeFinish.get(Calendar.MONTH) + 1, rangeFinish.get(Calendar.DAY_OF_MONTH), rangeFinish.get(Calendar.HOUR_OF_DAY), rangeFinish.get(Calendar.MINUTE), rangeFinish.get(Calendar.SECOND),
            getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native void setHighlightedTimeAndDateRange(int fromYear, int fromMonth, int fromDay, int fromHour, int fromMin, int fromSec, int toYear, int toMonth, int toDay, int toHour, int toMin, int toSec, long nativeObjectReference);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.CalendarWidgetModelController#gotoTodayButtonText()
     */
	public String gotoTodayButtonText() {
        try
        {
            // The go-to-today label is read from native code on each call; nothing is cached here.
            beginNativeMethodCall();

            return gotoTodayButtonText(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
	}

	private native String gotoTodayButtonText(long nativeObjectReference);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.CalendarWidgetModelController#getHighlightedRangeStart()
     */
    public GregorianCalendar getHighlightedRangeStart()
    {
        try
        {
            beginNativeMethodCall();
            // The highlighted range is read back as whole calendar objects, even though the setter
            // above sends it as split int fields.
            return getHighlightedRangeStart(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native GregorianCalendar getHighlightedRangeStart(long nativeObjectReference);

    /**
     * @see com.pelrolio.agentry.core.mvc.screensets.widgets.CalendarWidgetModelController#getHighlightedRangeEnd()
     */
    public GregorianCalendar getHighlightedRangeEnd()
    {
        try
        {
            beginNativeMethodCall();
            return getHighlightedRangeEnd(getNativeObjectReference());
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native GregorianCalendar getHighlightedRangeEnd(long nativeObjectReference);
}
