package com.sap.maf.uicontrols.calendar.example;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.sap.maf.uicontrols.calendar.dayview.MAFAppointmentView;
import com.sap.maf.uicontrols.calendar.dayview.MAFMetaAppointmentView;
import com.sap.maf.uicontrols.calendar.listview.MAFCalendarListHeaderView;
import com.sap.maf.uicontrols.calendar.monthview.MAFCalendarMonthViewTile;
import com.sap.maf.uicontrols.calendar.util.MAFDateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

/** The calendar example shows its appointments in each of the control's views. */
@RunWith(RobolectricTestRunner.class)
public class CalendarExampleActivityTest {

	@Test
	public void eachViewShowsTheExampleAppointments() {
		CalendarExampleActivity activity = Robolectric.buildActivity(CalendarExampleActivity.class).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

		// Month: only the tiles of the two days with appointments carry the marker.
		View month = open(root, "Month");
		TreeSet<String> marked = new TreeSet<String>();
		for (MAFCalendarMonthViewTile tile : find(month, MAFCalendarMonthViewTile.class)) {
			if (tile.hasAppointments()) {
				marked.add(MAFDateHelper.getDayIDString(tile.getDay()));
			}
		}
		assertEquals("[2024.05.15, 2024.05.16]", marked.toString());

		// Day: the day's three appointments, the two overlapping ones set side by side in a group.
		View day = open(root, "Day");
		assertEquals("[Team meeting, Customer call, Site visit]", labels(day).toString());
		List<MAFMetaAppointmentView> groups = find(day, MAFMetaAppointmentView.class);
		assertEquals(1, groups.size());
		assertEquals(2, groups.get(0).getAppointmentViews().size());

		// Week: the week holds all four.
		assertEquals("[Team meeting, Customer call, Site visit, Dentist]", labels(open(root, "Week")).toString());

		// List: a header for each day, followed by that day's appointments.
		assertEquals(Arrays.asList("MAY 15, 2024", "Team meeting", "Customer call", "Site visit", "MAY 16, 2024", "Dentist"),
				rows(open(root, "List")));

		// Combo: the list under the month shows the selected day only, without headers.
		assertEquals(Arrays.asList("Team meeting", "Customer call", "Site visit"), rows(open(root, "Combo")));
	}

	private static View open(ViewGroup root, String button) {
		for (Button b : find(root, Button.class)) {
			if (b.getText().toString().equals(button)) {
				b.performClick();
			}
		}
		return ((ViewGroup) root.getChildAt(1)).getChildAt(0);
	}

	/** The titles of the appointment views, groups left out, in the order they were added. */
	private static List<String> labels(View view) {
		List<String> ret = new ArrayList<String>();
		for (MAFAppointmentView a : find(view, MAFAppointmentView.class)) {
			if (!(a instanceof MAFMetaAppointmentView)) {
				ret.add(a.getLabel());
			}
		}
		return ret;
	}

	/** Each list row's text: the title of an appointment row, the date of a header. */
	private static List<String> rows(View view) {
		ListView list = null;
		for (ListView l : find(view, ListView.class)) {
			if (l.getClass() != ListView.class) {
				list = l; // the calendar's list, not the plain one shown while it is empty
			}
		}
		ListAdapter adapter = list.getAdapter();
		List<String> ret = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			int label = row instanceof MAFCalendarListHeaderView ? R.id.MAFListViewHeaderDateLabel : R.id.MAFListViewCellTitleLabel;
			ret.add(((TextView) row.findViewById(label)).getText().toString());
		}
		return ret;
	}

	private static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> ret = new ArrayList<T>();
		if (type.isInstance(view)) {
			ret.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ret.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return ret;
	}
}
