/*
 * Turns the appointments of a date range into list rows. initList groups them by the start of
 * their day in a sorted map. It then numbers the rows so that, when headers are shown, each day's
 * header comes before its appointments. Header rows and appointment rows are kept in separate
 * position maps, which getView, getItem and getItemViewType read. Hiding a day, toggling headers
 * or refreshing rebuilds every map and notifies the list.
 */
package com.sap.maf.uicontrols.calendar.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendarDataProvider;
import com.sap.maf.uicontrols.calendar.util.MAFDateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

class MAFCalendarListViewAdapter extends BaseAdapter implements IMAFCalendarListHeaderItemListener {

	/**
	 * The int values representing the types of the rows in the list
	 */
	private static int HeaderType = 0;
	private static int AppointmentType = 1;

	/*
	 * data
	 */
	protected Context context;
	protected IMAFCalendarDataProvider dataProvider;
	protected IMAFCalendarListViewProvider viewProvider;
	protected List<IMAFAppointment> appointments;
	protected boolean showDayHeaders = true;

	/*
	 * cached objects
	 */
	protected Map<Long, List<IMAFAppointment>> appMap = new TreeMap<Long, List<IMAFAppointment>>();
	protected Map<Integer, View> listViews = new HashMap<Integer, View>();
	protected Map<Integer, Date> headers = new HashMap<Integer, Date>();
	protected Map<Long, Integer> date2header = new HashMap<Long, Integer>();
	/**
	 * Positions of headers whose day is collapsed. hiddenDays below holds the days themselves and
	 * is never cleared by initList, so collapsed days stay collapsed across refresh and
	 * setShowDayHeaders.
	 */
	protected Set<Integer> hiddenHeaders = new HashSet<Integer>();
	protected Map<Integer, IMAFAppointment> apps = new HashMap<Integer, IMAFAppointment>();
	protected Set<Date> hiddenDays = new HashSet<Date>();
	protected int N;

	protected Date startDate, endDate;

	public MAFCalendarListViewAdapter(Context context, IMAFCalendarDataProvider dataProvider, IMAFCalendarListViewProvider viewProvider, Date startDate, Date endDate) {
		this.context = context;
		this.dataProvider = dataProvider;
		this.viewProvider = viewProvider;
		this.startDate = startDate;
		this.endDate = endDate;
		if (dataProvider != null)
			this.appointments = dataProvider.getAppointments(startDate, endDate);
		else
			appointments = new ArrayList<IMAFAppointment>();
		initList();
	}

	public void refresh() {
		if (dataProvider != null)
			this.appointments = dataProvider.getAppointments(startDate, endDate);
		else
			appointments = new ArrayList<IMAFAppointment>();
		initList();
	}

	/**
	 * Clearing first is needed because positions shift whenever a day is hidden or headers toggle.
	 * Example with headers on, A and B on day one and C on day three: 0 header one, 1 A, 2 B, 3
	 * header three, 4 C, so N is 5. Hiding day one gives 0 header one, 1 header three, 2 C, so N
	 * is 3. With headers off the rows are 0 A, 1 B, 2 C.
	 */
	protected void initList() {
		headers.clear();
		apps.clear();
		appMap.clear();
		hiddenHeaders.clear();
		date2header.clear();
		/*
		 * split the appointments by days
		 */
		for (IMAFAppointment app : appointments) {
			/*
			 * get the day of the event start date
			 */
			Date day = MAFDateHelper.getDayBoundaryFloor(app.getStartDate());

			/*
			 * make sure the day has a list of appointments where we add this
			 * appointment to
			 */
			long dayTS = day.getTime();
			if (!appMap.containsKey(dayTS)) {
				appMap.put(dayTS, new ArrayList<IMAFAppointment>());
			}
			List<IMAFAppointment> list = appMap.get(dayTS);
			list.add(app);
		}

		/*
		 * get the current appointment items and days; the appointments of a
		 * hidden day are left out
		 */
		int idx = 0;
		for (Long l : appMap.keySet()) {
			long dayTS = l;
			if (showDayHeaders) {
				headers.put(idx, new Date(dayTS));
				date2header.put(dayTS, idx);
				// Date equality compares millisecond values, so a hidden day only matches when it
				// was given as its exact day-start boundary.
				if (hiddenDays.contains(new Date(dayTS))) {
					// A hidden day keeps its header row, marked hidden, but its appointments get
					// no positions.
					hiddenHeaders.add(idx++);
					continue;
				}
				idx++;
			}
			for (IMAFAppointment app : appMap.get(dayTS)) {
				apps.put(idx++, app);
			}
		}

		/*
		 * now assign the length of the list
		 */
		N = idx;

		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return showDayHeaders ? 2 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		return headers.containsKey(position) ? HeaderType : AppointmentType;
	}

	@Override
	public int getCount() {
		return N;
	}

	@Override
	public Object getItem(int position) {
		return headers.containsKey(position) ? headers.get(position) : apps.get(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return showDayHeaders ? false : true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View ret = null;
		// convertView is ignored and the view provider is asked for a view on every call. The
		// result must implement IMAFCalendarListHeaderItem or IMAFCalendarListViewItem, because it
		// is cast below.
		if (type == HeaderType)
			ret = viewProvider.getHeaderItem(headers.get(position));
		else
			ret = viewProvider.getCellItem(apps.get(position));
		if (type == HeaderType) {
			IMAFCalendarListHeaderItem itm = (IMAFCalendarListHeaderItem) ret;
			itm.setDay(headers.get(position));
			// Lets the header's hide and unhide actions reach onHideDay and onUnhideDay, which
			// rebuild the rows.
			itm.setListener(this);
			if (hiddenHeaders.contains(position))
				itm.setHidden(true);
			else
				itm.setHidden(false);
		} else {
			IMAFCalendarListViewItem itm = (IMAFCalendarListViewItem) ret;
			itm.setAppointment(apps.get(position));
		}
		return ret;
	}

	public void collapseDay(Date day) {
		hiddenDays.add(day);
		initList();
	}

	public void uncollapseDay(Date day) {
		hiddenDays.remove(day);
		initList();
	}

	@Override
	public void onHideDay(Date day) {
		hiddenDays.add(day);
		initList();
	}

	@Override
	public void onUnhideDay(Date day) {
		hiddenDays.remove(day);
		initList();
	}

	@Override
	public boolean isEmpty() {
		return N == 0;
	}

	public boolean doesShowDayHeaders() {
		return showDayHeaders;
	}

	public void setShowDayHeaders(boolean showDayHeaders) {
		this.showDayHeaders = showDayHeaders;
		initList();
	}

	/**
	 * Returns the header position of d's day, else the header of the first later day, else -1.
	 * With headers for days one and three, a date on day two maps to day three's header.
	 * date2header is only filled when headers are shown, so with headers off this returns -1.
	 */
	public int getPositionForDay(Date d) {
		int position = -1;
		long lTime = MAFDateHelper.getDayBoundaryFloor(d).getTime();
		if (!date2header.containsKey(lTime)) {
			// date2header is a HashMap, so its keys are copied into a TreeSet to scan them in
			// ascending order.
			Set<Long> sortedDates = new TreeSet<Long>(date2header.keySet());
			for (Long time : sortedDates) {
				if (time > lTime) {
					position = date2header.get(time);
					break;
				}
			}
		} else {
			position = date2header.get(lTime);
		}
		return position;
	}
}
