/*
 * Combines a month grid and an appointment list, inflated from one layout, into a single view that
 * also shares one data provider between them. Picking a day in the month narrows the list to that
 * day's range, and moving to another month empties the list. The view registers itself as the
 * month view's selection and month listener, then passes those callbacks on to the listeners given
 * through its setters. In landscape the month view gets the layout's navigation bar, and when the
 * month view gains focus its last focused tile is focused again.
 */
package com.sap.maf.uicontrols.calendar.monthview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.listview.IMAFCalendarListViewSelectionListener;
import com.sap.maf.uicontrols.calendar.listview.MAFCalendarListView;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendarDataProvider;
import com.sap.maf.uicontrols.calendar.util.MAFCalendarHelper;
import com.sap.maf.uicontrols.calendar.util.MAFDateHelper;
import com.sap.maf.tools.formatters.ResourceIdResolver;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MAFCalendarMonthComboView extends LinearLayout implements IMAFCalendarMonthViewSelectionListener, IMAFCalendarMonthViewListener, View.OnFocusChangeListener {
	/**
	 * Set by setMonthListener; onAppointmentCreate calls it without a null check, so it must be
	 * set before the month view asks to create an appointment.
	 */
	private IMAFCalendarMonthViewListener monthviewListener;
	protected View gutterView;
	protected MAFCalendarMonthView monthView;
	protected MAFCalendarListView listView;
	/**
	 * Receives the forwarded day, week, list item and more-items callbacks; the last two are
	 * called without a null check, so it must be set before those arrive.
	 */
	protected IMAFCalendarMonthViewSelectionListener listener;
	protected IMAFCalendarListViewSelectionListener selectionListener;
	private static MAFColorPalette cp = MAFColorPalette.getInstance();
	protected IMAFCalendarDataProvider dataProvider;
	protected String flavor = "Default";
	protected Context context;

	/**
	 * init must run before setDataProvider, which hands the provider to the views that init
	 * creates; flavor is set first because init's updateStyles reads it. A null flavor keeps the
	 * default.
	 */
	public MAFCalendarMonthComboView(Context context, IMAFCalendarDataProvider dataProvider, String flavor) {
		super(context);

		this.context = context;
		this.dataProvider = dataProvider;
		if (flavor != null)
			this.flavor = flavor;

		init(context);
		setDataProvider(dataProvider);
	}

	/**
	 * Used when inflated from XML: no data provider is set and the flavor stays the default until
	 * setDataProvider is called.
	 */
	public MAFCalendarMonthComboView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		cp = MAFColorPalette.getInstance();
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with this view as root attaches the layout's children here, so the
		// findViewById calls below find them.
		View view = inflater.inflate(MAFCalendarHelper.getLayout(context, "maf_calendar_monthcomboview"), this);

		monthView = (MAFCalendarMonthView) view
				.findViewById(MAFCalendarHelper.getId(context, "MAFCalendarMonthComboViewMonth"));
		monthView.setOnSelectionListener(this);
		monthView.setMonthListener(this);

		monthView.setFocusable(true);
		monthView.setFocusableInTouchMode(true);
		monthView.setOnFocusChangeListener(this);


		listView = (MAFCalendarListView) view.findViewById(MAFCalendarHelper.getId(context, "MAFCalendarMonthComboViewList"));

		// do not show the day headers in a combination view
		listView.setShowDayHeaders(false);
		listView.setOnFocusChangeListener(this);
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);

		// Moving focus up from the list goes to the month view.
		listView.setNextFocusUpId(monthView.getId());
		setOnFocusChangeListener(this);

		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			MAFCalendarMonthViewNavigationBar naviBar = (MAFCalendarMonthViewNavigationBar) view
					.findViewById(MAFCalendarHelper.getId(context, "maf_monthview_navibar"));
			monthView.setExternalNaviBar(naviBar);
		}
		
		updateStyles();
	}

	/**
	 * The list shows the selected date's whole day. Its end is the ceiling of that day's noon,
	 * since the ceiling of a midnight is that midnight itself.
	 */
	public void selectDayOfMonth(Date date) {
		monthView.selectDayOfMonth(date);
		Date dayStart = MAFDateHelper.getDayBoundaryFloor(date);
		Date dayEnd = MAFDateHelper.getDayBoundaryCeil(new Date(dayStart.getTime() + 12 * 60 * 60 * 1000));

		listView.setDateRange(dayStart, dayEnd);
	}

	/**
	 * The Calendar keeps the current time of day, so floor and ceiling are taken from that moment
	 * directly rather than through the noon step of the Date overload.
	 */
	public void selectDayOfMonth(int d) {
		monthView.selectDayOfMonth(d);

		Calendar cal = Calendar.getInstance();
		cal.set(monthView.getYear(), monthView.getMonth(), d);
		Date date = cal.getTime();

		Date dayStart = MAFDateHelper.getDayBoundaryFloor(date);
		Date dayEnd = MAFDateHelper.getDayBoundaryCeil(date);

		listView.setDateRange(dayStart, dayEnd);
	}

	/**
	 * Selects day 1 in the month view only; the list's date range is left unchanged.
	 */
	public void setDataProvider(IMAFCalendarDataProvider dataProvider) {
		this.dataProvider = dataProvider;

		monthView.setDataProvider(dataProvider);
		listView.setDataProvider(dataProvider);

		monthView.selectDayOfMonth(1);
	}

	/**
	 * Clearing the list keeps it from showing a day of the previous month.
	 */
	public void set(int year, int month) {
		monthView.set(year, month);

		clearList();
	}

	public int getYear() {
		return monthView.getYear();
	}

	public int getMonth() {
		return monthView.getMonth();
	}

	/**
	 * The list range is updated before forwarding, so the outside listener sees the list already
	 * narrowed to the selected day.
	 */
	@Override
	public void onDaySelected(MAFCalendarMonthView view, Date day) {
		Date dayStart = MAFDateHelper.getDayBoundaryFloor(day);
		Date dayEnd = MAFDateHelper.getDayBoundaryCeil(day);
		listView.setDateRange(dayStart, dayEnd);

		if (listener != null)
			listener.onDaySelected(monthView, day);
	}

	@Override
	public void onWeekSelected(MAFCalendarMonthView view, Date start, Date end, int weekNumber) {
		if (listener != null)
			listener.onWeekSelected(monthView, start, end, weekNumber);
	}

	// an empty range (start after end) clears the list
	private void clearList() {
		listView.setDateRange(new Date(1), new Date(0));
	}

	/**
	 * Method called when the month changes.
	 */
	@Override
	public void onMonthChanged() {
		// Clears the list before forwarding, so an outside listener reacting to the new month
		// starts from an empty list.
		clearList();
		this.requestLayout();
		if(monthviewListener!=null)
			monthviewListener.onMonthChanged();
	}

	public void setOnMonthSelectionListener(IMAFCalendarMonthViewSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * The list view delivers its selections straight to this listener, so they do not pass through
	 * this class.
	 */
	public void setOnListSelectionListener(IMAFCalendarListViewSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
		listView.setOnSelectionListener(this.selectionListener);
	}

	private void updateStyles() {
		cp = MAFColorPalette.getInstance();
		setBackgroundColor(cp.getCalendarListViewCellBackgroundColor(flavor));
		if(gutterView != null)
			gutterView.setBackgroundColor(cp.getCalendarMonthViewBackground(flavor));
	}
		
	/**
	 * Only the month view is refreshed; the list keeps its current range.
	 */
	public void refresh() {
		this.monthView.refresh();
		this.invalidate();
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view == monthView) {
			
			if(hasFocus) {
				this.monthView.refocusLastFocusedTile();
			}
		}
	}

	/**
	 * Registers this view with the month view again and stores the outside listener, so month
	 * callbacks reach it only through onMonthChanged and onAppointmentCreate.
	 */
	public void setMonthListener(IMAFCalendarMonthViewListener listener)
	{
		MAFCalendarMonthView mv = (MAFCalendarMonthView)findViewById(ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.id, "MAFCalendarMonthComboViewMonth"));
		mv.setMonthListener(this);
		this.monthviewListener=listener;
	}
	
	@Override
	public void onListItemSelected(IMAFAppointment appointment) {
		listener.onListItemSelected(appointment);
	}

	@Override
	public void onMoreItemsLabelSelected(List<IMAFAppointment> appointments) {
		listener.onMoreItemsLabelSelected(appointments);
	}

	@Override
	public void onAppointmentCreate(Date selectedDay) {
		monthviewListener.onAppointmentCreate(selectedDay);
	}

	@Override
	public void onDaySelectedLongClick(MAFCalendarMonthView view, Date day) {
	}
}
