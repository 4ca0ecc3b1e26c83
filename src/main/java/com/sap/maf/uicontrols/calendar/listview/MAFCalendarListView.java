package com.sap.maf.uicontrols.calendar.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendarDataProvider;
import com.sap.maf.uicontrols.calendar.util.MAFCalendarHelper;
import com.sap.maf.uicontrols.calendar.util.MAFDateHelper;
import com.sap.maf.uicontrols.view.MAFListView;

import java.util.Date;

/**
 * This control shows a list of all the appointments for a certain date range
 * it allows developers to provide a view for each calendar appointment but
 * also can be used to show a default representation of each appointment
 * if no implementation of view is provided.
 * 
 */
public class MAFCalendarListView extends LinearLayout implements IMAFCalendarListViewProvider {

	/**
	 * The palette is static, so every instance shares it, and init() fetches it again on each
	 * construction.
	 */
	private static MAFColorPalette cp = MAFColorPalette.getInstance();
	private Context context;
	private MAFListView listView;
	private IMAFCalendarListViewProvider viewProvider;
	private IMAFCalendarDataProvider dataProvider;
	private MAFCalendarListViewAdapter adapter;
	private IMAFCalendarListViewSelectionListener listener;
	private Date startDate;
	private Date endDate;
	private String flavor = "Default";
	private boolean showDayHeaders = true;
	public final static float RowCellHeight = 48;

	public MAFCalendarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * A null flavor keeps "Default". A null viewProvider makes getCellItem and getHeaderItem build
	 * the default views.
	 */
	public MAFCalendarListView(Context context, IMAFCalendarDataProvider dataProvider, IMAFCalendarListViewProvider viewProvider, String flavor) {
		super(context);
		this.context = context;
		this.dataProvider = dataProvider;
		this.viewProvider = viewProvider;
		if (flavor != null) {
			this.flavor = flavor;
		}

		init();
	}

	public MAFCalendarListView(Context context, IMAFCalendarDataProvider dataProvider) {
		this(context, dataProvider, null, null);
	}

	public MAFCalendarListView(Context context, IMAFCalendarDataProvider dataProvider, String flavor) {
		this(context, dataProvider, null, flavor);
	}

	/**
	 * The order matters: the layout must be inflated before listView is looked up, and setDate
	 * comes last because it needs listView to attach the first adapter.
	 */
	private void init() {
		/*
		 * assign color palette
		 */
		cp = MAFColorPalette.getInstance();

		/*
		 * assign layout for this control
		 */
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(MAFCalendarHelper.getLayout(context, "maf_calendar_listview"), this);

		/*
		 * let's handle the list view behavior
		 */
		listView = (MAFListView) view.findViewById(MAFCalendarHelper.getId(context, "listview_list"));
		listView.setDrawSelectorOnTop(true);
		listView.setSelector(MAFCalendarHelper.getLayout(context, "maf_calendar_listview_selector2"));
		ListView emptyView = (ListView) view.findViewById(MAFCalendarHelper.getId(context, "listview_empty"));
		emptyView.setItemsCanFocus(false);
		String emptyMsg = MAFCalendarHelper.getString(context, "maf_listview_no_appointments");
		if (emptyMsg == null)
			emptyMsg = "No appointments";
		emptyView.setContentDescription(emptyMsg);
		// The message sits in the second row. The blank strings only add more rows with the list
		// background, so the empty state still looks like a list.
		final String[] values = new String[] { "", emptyMsg, "", "", "", "", "", "" };
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, MAFCalendarHelper.getLayout(context, "maf_calendar_listview_emptycellview"), values) {
			@Override
			public boolean isEnabled(int position) {
				return false;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View ret = super.getView(position, convertView, parent);
				ret.setBackgroundColor(cp.getCalendarListViewCellBackgroundColor(flavor));
				return ret;
			}
		};
		emptyView.setAdapter(arrayAdapter);
		// The list shows this view whenever the adapter reports isEmpty(), which is when it has
		// zero rows.
		listView.setEmptyView(findViewById(MAFCalendarHelper.getId(context, "listview_empty")));
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setItemsCanFocus(true);
		listView.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		listView.setBackgroundColor(cp.getCalendarListViewCellBackgroundColor(flavor));
		listView.setFadeColor(cp.getCalendarListViewFadingColor(flavor));
		// Only appointment cells react. Returning true consumes the long press for header rows as
		// well. A null title or calendar name becomes an empty string, but getCalendar() itself
		// must not return null.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long rowId) {
				if (view instanceof MAFCalendarListCellView) {
					MAFCalendarListCellView cell = (MAFCalendarListCellView) view;
					IMAFAppointment app = cell.getAppointment();
					String title = cell.getAppointment().getTitle() == null ? "" : cell.getAppointment().getTitle();
					cell.setContentDescription(title + " " + (cell.getAppointment().getCalendar().getName() == null ? "" : cell.getAppointment().getCalendar().getName()));
					cell.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
					if (listener != null)
						listener.onAppointmentLongPressed(app);
				}
				return true;
			}
		});

		// This creates the first adapter, for today's day start through the next seven days, so
		// adapter is non-null once construction finishes.
		setDate(MAFDateHelper.getDayBoundaryFloor(new Date()));
	}

	/**
	 * Scrolls to the specified date
	 * 
	 * @param d
	 *            the date
	 */
	public void scrollToDate(Date d) {
		// Nothing scrolls if no header exists on or after d, because the adapter then returns -1.
		if (adapter != null) {
			int idx = adapter.getPositionForDay(d);
			if (idx >= 0)
				listView.setSelection(idx);
		}
	}

	/**
	 * Called internally when the user clicks on a row. Triggers
	 * "onAppointmentSelected" of the registered listener.
	 * 
	 * @param app
	 *            the appointment associated with the clicked row
	 */
	private void onAppointmentClicked(IMAFAppointment app) {
		if (listener != null) {
			listener.onAppointmentSelected(app);
		}
	}

	/**
	 * this method is used to set the appointment data provider object
	 * 
	 * @param dp
	 *            the provider object
	 */
	public void setDataProvider(IMAFCalendarDataProvider dp) {
		this.dataProvider = dp;
		// This rebuilds the adapter so appointments are fetched again from the new provider for
		// the current range.
		adapter = new MAFCalendarListViewAdapter(context, dataProvider, this, startDate, endDate);
		listView.setAdapter(adapter);
		adapter.setShowDayHeaders(showDayHeaders);

	}

	/**
	 * This is used to set the view provider object responsible to provide the
	 * view for each appointment
	 * 
	 * @param vp
	 *            the view provider
	 */
	public void setViewProvider(IMAFCalendarListViewProvider vp) {
		// The adapter still gets this control as its view provider. The new vp is reached through
		// getCellItem and getHeaderItem, and rebuilding the adapter makes every row be created
		// again.
		this.viewProvider = vp;
		adapter = new MAFCalendarListViewAdapter(context, dataProvider, this, startDate, endDate);
		listView.setAdapter(adapter);
		adapter.setShowDayHeaders(showDayHeaders);
	}

	/**
	 * refresh all the data for the appointments and the dates represented in
	 * the control
	 */
	public void refresh() {
		adapter.refresh();
	}

	/**
	 * set/register the event selection listener
	 * 
	 * @param listener
	 */
	public void setOnSelectionListener(IMAFCalendarListViewSelectionListener listener) {
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.maf.uicontrols.calendar.listview.IMAFCalendarListViewProvider
	 * #getCellItem(com.sap.maf.uicontrols.calendar.model.IMAFAppointment)
	 */
	@Override
	public MAFCalendarListCellView getCellItem(IMAFAppointment appointment) {
		// This falls back to a default cell when there is no provider or the provider returns
		// null. A provider's view is returned as is, and the adapter sets the appointment on it
		// afterwards.
		MAFCalendarListCellView ret = null;
		if (viewProvider != null) {
			MAFCalendarListCellView itm = viewProvider.getCellItem(appointment);
			if (itm == null) {
				ret = new MAFCalendarListCellView(context, this, flavor);
				ret.setAppointment(appointment);
			} else {
				ret = itm;
			}
		} else {
			ret = new MAFCalendarListCellView(context, this, flavor);
			ret.setAppointment(appointment);
		}
		return ret;
	}

	@Override
	public MAFCalendarListHeaderView getHeaderItem(Date day) {
		MAFCalendarListHeaderView ret = null;
		if (viewProvider != null) {
			MAFCalendarListHeaderView itm = viewProvider.getHeaderItem(day);
			if (itm == null) {
				ret = new MAFCalendarListHeaderView(context, flavor);
				ret.setDay(day);
			} else {
				ret = itm;
			}
		} else {
			ret = new MAFCalendarListHeaderView(context, flavor);
			ret.setDay(day);
		}
		return ret;
	}

	public boolean doesShowDayHeaders() {
		return showDayHeaders;
	}

	public void setShowDayHeaders(boolean showDayHeaders) {
		this.showDayHeaders = showDayHeaders;
		// This rebuilds the row positions, because headers take up positions of their own.
		adapter.setShowDayHeaders(showDayHeaders);
		invalidate();
	}

	/**
	 * Set the current date of the calendar control. The visible range starts
	 * at the given date and spans the following seven days.
	 * 
	 * @param currentDate
	 */
	public void setDate(Date currentDate) {
		// The end is a fixed 604,800,000 ms (7 × 24 h) after the start, not seven calendar days.
		setDateRange(currentDate, new Date(currentDate.getTime() + 1000l * 60 * 60 * 24 * 7));
	}

	/**
	 * Set the dates range (visible dates)
	 * 
	 * @param from
	 *            the start date
	 * @param to
	 *            the end
	 */
	public void setDateRange(Date from, Date to) {
		startDate = from;
		endDate = to;
		onDateChanged();
	}

	/**
	 * Called internally when the start or the end dates changed
	 */
	private void onDateChanged() {
		// A new adapter starts with headers shown, so the current showDayHeaders has to be applied
		// after it is created.
		adapter = new MAFCalendarListViewAdapter(context, dataProvider, this, startDate, endDate);
		listView.setAdapter(adapter);
		adapter.setShowDayHeaders(showDayHeaders);
		invalidate();
	}

	/**
	 * Called internally when the user clicks on a row. It updates the content
	 * description of the row before invoking onAppointmentClicked.
	 * 
	 * @param view
	 *            the clicked row view
	 */
	void onItemClicked(View view) {
		View ev = null;
		// Clicks on header views are ignored. The content description follows the same
		// title-and-calendar rule as the long press.
		if (view instanceof MAFCalendarListCellView) {
			ev = (MAFCalendarListCellView) view;
			String title = ((MAFCalendarListCellView) ev).getAppointment().getTitle() == null ? "" : ((MAFCalendarListCellView) ev).getAppointment().getTitle();
			ev.setContentDescription(title + " " + (((MAFCalendarListCellView) ev).getAppointment().getCalendar().getName() == null ? "" : ((MAFCalendarListCellView) ev).getAppointment().getCalendar().getName()));
			ev.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
			onAppointmentClicked(((MAFCalendarListCellView) ev).getAppointment());
		}
	}

}
