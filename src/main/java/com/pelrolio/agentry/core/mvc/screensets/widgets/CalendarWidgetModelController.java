package com.pelrolio.agentry.core.mvc.screensets.widgets;

import java.util.GregorianCalendar;

/**
 * Represents a Calendar widget model controller
 */
public interface CalendarWidgetModelController extends ListWidgetModelController
{

    /**
     * Returns the indexes of the events within the given date range
     */
    public abstract int[] eventsFromDateRange(GregorianCalendar eventRangeStart, GregorianCalendar eventRangeFinish, boolean eventStartOnly);

    /**
     * Returns the title of the event at the given index
     */
    public abstract String titleForEventAtIndex(int eventRef);

    /**
     * Returns the start of the event at the given index
     */
    public abstract GregorianCalendar startForEventAtIndex(int eventRef);

    /**
     * Returns the end of the event at the given index
     */
    public abstract GregorianCalendar endForEventAtIndex(int eventRef);

    /**
     * Sets the highlighted time and date range
     */
    public abstract void setHighlightedTimeAndDateRange(GregorianCalendar rangeStart, GregorianCalendar rangeFinish);
    
    /**
     * Returns the text of the go to today button
     */
    public abstract String gotoTodayButtonText();

    /**
     * Returns the start of the highlighted date range
     * @return <code>GregorianCalendar</code> range start
     */
    public abstract GregorianCalendar getHighlightedRangeStart();

    /**
     * Returns the end of the highlighted date range
     * @return <code>GregorianCalendar</code> range end
     */
    public abstract GregorianCalendar getHighlightedRangeEnd();

}
