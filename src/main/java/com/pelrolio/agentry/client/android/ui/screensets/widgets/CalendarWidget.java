package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.monthview.IMAFCalendarMonthViewListener;
import com.sap.maf.uicontrols.calendar.monthview.IMAFCalendarMonthViewSelectionListener;
import com.sap.maf.uicontrols.calendar.monthview.MAFCalendarMonthView;
import com.sap.maf.uicontrols.calendar.util.MAFDateHelper;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.CalendarWidgetDataProvider;
import com.pelrolio.agentry.core.mvc.screensets.widgets.CalendarWidgetModelController;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * This Calendar Widget is a wrapper for the MAF calendar month view
 */
public class CalendarWidget extends ListWidget<CalendarWidgetModelController> implements IMAFCalendarMonthViewSelectionListener, IMAFCalendarMonthViewListener {
    MAFCalendarMonthView _calendarView;
    CalendarWidgetDataProvider _dataProvider;
    private RelativeLayout _layout;
    private Button _todayButton;

    public CalendarWidget(CalendarWidgetModelController interop) {
        super(interop);
    }

    @Override
    protected View createContentView() {
        _layout = (RelativeLayout) inflateContentView(R.layout.calendar_widget);
        _dataProvider = new CalendarWidgetDataProvider(_modelController, getContext());
        _calendarView = new MAFCalendarMonthView(getContext(), _dataProvider, null, null, true);
        _calendarView.setOnSelectionListener(this);
        _calendarView.setMonthListener(this);

        FrameLayout container = (FrameLayout) _layout.findViewById(R.id.calendarContainer);
        container.addView(_calendarView);

        _todayButton = (Button) _layout.findViewById(R.id.calendarTodayButton);
        _todayButton.setText(_modelController.gotoTodayButtonText());
        _todayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps to the current month, selects today and resets the model's range to today.
                setCalendarWithDate(new GregorianCalendar());
            }
        });

        // set the calendar with the current date selected
        setCalendarWithDate(new GregorianCalendar());

        return _layout;
    }

    @Override
    public void onDaySelected(MAFCalendarMonthView view, Date selectedDate) {
        // A tapped day highlights that whole day, from 00:00:00.000 to 23:59:59.999.
        GregorianCalendar startCal = startOfDay(dateToCalendar(selectedDate));
        GregorianCalendar endCal = endOfDay(dateToCalendar(selectedDate));
        _modelController.setHighlightedTimeAndDateRange(startCal, endCal);
    }

    @Override
    public void onWeekSelected(MAFCalendarMonthView monthView, java.util.Date startDate, java.util.Date endDate, int selectedWeek) {
        // A week runs from the start of its first day to the last millisecond of its last day.
        GregorianCalendar startCal = startOfDay(dateToCalendar(startDate));
        GregorianCalendar endCal = endOfDay(dateToCalendar(endDate));
        _modelController.setHighlightedTimeAndDateRange(startCal, endCal);
    }

    @Override
    public void filteredStateChanged(boolean searchKeyEntered, boolean searchInProgress) {
        // Filtering is not handled by the calendar widget
    }

    @Override
    public void onListItemSelected(IMAFAppointment item) {
        // Not used, items cannot be selected directly
    }

    @Override
    public void onAppointmentCreate(Date selectedDT) {
        // Not used
    }

    @Override
    public void onMoreItemsLabelSelected(List<IMAFAppointment> items) {
        // Not used
    }

    @Override
    public void onDaySelectedLongClick(MAFCalendarMonthView monthView, Date selectedDate) {
        // Not used
    }

    /**
     * IAgentryListListener function to notify the UI that all items have changed. The UI could take this opportunity to reload itself.
     */
    @Override
    public void allItemsChanged() {
        // Every list change reloads the whole view and then applies the model's highlighted range
        // to it again.
        _calendarView.refresh();
        refreshSelection();
    }

    /**
     * IAgentryListListener function to notify the UI that the header has changed. The UI can take this opportunity to reload the header or do nothing. Here nothing is done.
     */
    @Override
    public void headerChanged() {
        // do not reload the calendar
    }

    /**
     * IAgentryListListener to notify the UI that an item has been added to section within the list. The UI could take this opportunity to reload itself.
     * 
     * @param absPosition
     *            is the absolute position for the item added to the list
     * @param section
     *            is the section within the current collection that houses the item
     * @param position
     *            is the position within the section that the item has been added to
     * @param addedSection
     *            is a boolean indicating whether or not a section was added to the collection
     */
    @Override
    public void itemAdded(int absPosition, int section, int position, boolean addedSection) {
        _calendarView.refresh();
        refreshSelection();
    }

    /**
     * IAgentryListListener to notify the UI that an item has been removed from the section within the list. The UI could take this opportunity to reload itself.
     * 
     * @param absPosition
     *            is the absolute position for the item that was remove from the list
     * @param section
     *            is the section within the current collection that housed the item
     * @param position
     *            is the position within the section that the item was at
     * @param removedSection
     *            is a boolean indicating whether or not a section was removed from the collection as well
     */
    @Override
    public void itemRemoved(int absPosition, int section, int position, boolean removedSection) {
        _calendarView.refresh();
        refreshSelection();
    }

    /**
     * IAgentryListListener to notify the UI that an item has in the list has changed. The UI could take this opportunity to reload itself.
     * 
     * @param absPosition
     *            is the absolute position for the item that has changed in the list
     * @param section
     *            is the section within the current collection that the item is in
     * @param position
     *            is the position within the section that the item has been changed to
     */
    @Override
    public void itemChanged(int absPosition, int section, int position) {
        _calendarView.refresh();
        refreshSelection();
    }

    /**
     * Copies the model's highlighted range onto the view. The model stays the source of the
     * selection.
     */
    public void refreshSelection() {
        GregorianCalendar modelCalendarStart = _modelController.getHighlightedRangeStart();
        GregorianCalendar modelCalendarEnd = _modelController.getHighlightedRangeEnd();

        // A range that starts and ends on different days of the year selects a week. For example,
        // Mon 00:00 to Sun 23:59:59.999 gives week mode. A range within one day selects that day.
        boolean weekMode = modelCalendarStart.get(Calendar.DAY_OF_YEAR) != modelCalendarEnd.get(Calendar.DAY_OF_YEAR);

        Date startDate = modelCalendarStart.getTime();
        Date endDate = modelCalendarEnd.getTime();

        // Only times after the epoch with start not after end are applied. An unset range at time
        // 0 leaves the view's selection unchanged.
        if ((startDate.getTime() > 0) && (endDate.getTime() > 0) && (startDate.getTime() <= endDate.getTime())) {
            if (weekMode) {
                _calendarView.selectWeekOfMonth(startDate);
            } else {
                _calendarView.selectDayOfMonth(startDate);
            }
        }
    }

    @Override
    public void onMonthChanged() {
        int calendarYear = _calendarView.getYear();
        int calendarMonth = _calendarView.getMonth();
        GregorianCalendar modelStart = _modelController.getHighlightedRangeStart();

        // The selection is restored only in the month that holds the start of the highlighted
        // range. Other months are left as they are.
        if ((modelStart.get(Calendar.YEAR) == calendarYear) && (modelStart.get(Calendar.MONTH) == calendarMonth)) {
            refreshSelection();
        }

        _calendarView.clearFocus();
    }

    void setCalendarWithDate(java.util.GregorianCalendar date) {
        // Shows the month of date first and then selects the day within it.
        _calendarView.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH));
        _calendarView.selectDayOfMonth(date.getTime());

        // The model range covers the whole selected day, not the time of day in date.
        _modelController.setHighlightedTimeAndDateRange(startOfDay(date), endOfDay(date));
    }

    /**
     * Returns a new calendar in the default time zone, so callers may modify it freely.
     */
    private static GregorianCalendar dateToCalendar(java.util.Date d) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(d);
        return c;
    }

    private static GregorianCalendar startOfDay(GregorianCalendar c) {
        // Builds a new calendar, so the argument c is not modified.
        return dateToCalendar(MAFDateHelper.getDayBoundaryFloor(c.getTime()));
    }

    // Last millisecond of the day
    private static GregorianCalendar endOfDay(GregorianCalendar c) {
        GregorianCalendar endDate = startOfDay(c);
        // Adding one day with Calendar.DATE keeps local midnight across daylight-saving changes.
        // Adding 24 hours would not. Example: 00:00:00.000, plus one day, minus 1 ms, gives
        // 23:59:59.999.
        endDate.add(Calendar.DATE, 1);
        endDate.add(Calendar.MILLISECOND, -1);
        return endDate;
    }

}
