/*
 * Shows one month of a calendar as up to six week rows of seven day tiles, under a row of seven
 * weekday header labels, using either a phone layout or a tablet layout. set(year, month) builds a
 * MonthLayout, maps each week number to its row and calls refresh. refresh loads the appointments
 * for the visible date range into a set of day starts, then updateUI fills every tile with its
 * date, its out-of-month flag, its appointment state and this view's listeners. Touches, week
 * label clicks and the public select methods all go through highlight, highlightTablet or
 * selectWeek, which share selected_day, selected_day_tablet, selected_week and selected_row so
 * that one day or one week appears selected. The tablet layout is only inflated when init runs
 * again, and that happens in refresh after set changes the year or month, so setTabletMode has to
 * be called before that set call.
 */
package com.sap.maf.uicontrols.calendar.monthview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendar;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendarDataProvider;
import com.sap.maf.uicontrols.calendar.util.MAFCalendarHelper;
import com.sap.maf.uicontrols.calendar.util.MAFDateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class MAFCalendarMonthViewArea extends LinearLayout implements View.OnTouchListener, View.OnClickListener,
        View.OnLongClickListener {
	/**
	 * Shared colour palette used for every background and text colour; init fetches the instance
	 * again.
	 */
	private static MAFColorPalette cp = MAFColorPalette.getInstance();

	/**
	 * Number of week rows the current month needs, copied from MonthLayout in set.
	 */
	protected int numberOfWeeks;
	/**
	 * updateUI compares this with Calendar.MONTH of each tile's date, so it must use that field's
	 * numbering for tiles of the month to count as in-month days.
	 */
	private int month;
	private int year;
	private View headerShadow;
	private TextView day1;
	private TextView day2;
	private TextView day3;
	private TextView day4;
	private TextView day5;
	private TextView day6;
	private TextView day7;
	/**
	 * Week number label of the selected week row, or null when no week is selected; clearing it is
	 * how the other methods end a week selection.
	 */
	private TextView selected_week;
	private LinearLayout row1;
	private LinearLayout row2;
	private LinearLayout row3;
	private LinearLayout row4;
	private LinearLayout row5;
	private LinearLayout row6;
	private MonthLayout monthLayout;

	private TextView[] dayLabels;
	private String monthLabelString;
	/**
	 * All six week rows in display order; only the first numberOfWeeks are filled and shown by
	 * updateUI.
	 */
	private LinearLayout[] rows;
	/**
	 * Phone tile that currently shows the day selection and owns the highlighted header column.
	 */
	private MAFCalendarMonthViewTile selected_day;
	/**
	 * Index into rows of the selected week; it is only read while selected_week is non-null.
	 */
	private int selected_row;
	private boolean weekSelectable = false;

	private Context context;
	private IMAFCalendarDataProvider dataProvider;
	private IMAFCalendarMonthViewSelectionListener listener;
	private boolean isTablet = false;
	/**
	 * Added to resource names when looking views up: in front of the row names in init, and after
	 * the tile names elsewhere.
	 */
	private String tabletResId = "";
	private MAFCalendarMonthViewTabletTile selected_day_tablet;
	/**
	 * Week number to row index, rebuilt by set and read by the selectWeekOfMonth methods.
	 */
	private Map<Integer, Integer> week_row_map = new HashMap<Integer, Integer>();
	/**
	 * Set by set when the year or month changes, so that refresh re-runs init and re-inflates the
	 * layout before filling it.
	 */
	private boolean needInit = true;
	protected List<IMAFAppointment> apps = new ArrayList<IMAFAppointment>();
	/**
	 * Start-of-day dates of the loaded appointments' start dates, rebuilt by buildDaySet and
	 * queried by hasAppointmentForDay.
	 */
	protected HashSet<Date> days = new HashSet<Date>();
	/**
	 * Last focused tiles, as reported through the package-private report methods and read by
	 * refocusLastFocusedTile.
	 */
	private MAFCalendarMonthViewTile currentlyFocusedTile;
	private MAFCalendarMonthViewTabletTile currentlyFocusedTabletTile;
	/**
	 * Key passed to every palette lookup; setFlavor changes it and restyles the header.
	 */
	protected String flavor = "Default";
	private IMAFCalendarMonthViewProvider viewProvider;
	private IMAFCalendarMonthViewListener monthViewListener;

	public MAFCalendarMonthViewArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MAFCalendarMonthViewArea(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Removes all children and inflates the phone or tablet layout into this view, then looks up
	 * the header shadow, the six week rows and the seven weekday labels by resource name. It gives
	 * each weekday label focus handling and an accessibility description, and applies the flavor
	 * colours. Every reference it stores is replaced on each run, so it must run again after a
	 * mode change before updateUI uses rows or dayLabels.
	 */
	private void init() {
		cp = MAFColorPalette.getInstance();
		this.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// isTablet is false during construction, so the first inflation always uses the phone
		// layout.
		if (!isTablet)
			inflater.inflate(MAFCalendarHelper.getLayout(context,
					"maf_calendar_monthview_area"), this);
		else
			inflater.inflate(MAFCalendarHelper.getLayout(context,
					"maf_calendar_monthview_area_tablet"), this);

		headerShadow = findViewById(MAFCalendarHelper.getId(context,
				"MAFMonthViewDayAreaDayShadow"));
		// In tablet mode the names become "tabletrow1" to "tabletrow6"; a missing id gives a null
		// row that later loops dereference.
		row1 = (LinearLayout) findViewById(MAFCalendarHelper.getId(context,
				tabletResId + "row1"));
		row2 = (LinearLayout) findViewById(MAFCalendarHelper.getId(context,
				tabletResId + "row2"));
		row3 = (LinearLayout) findViewById(MAFCalendarHelper.getId(context,
				tabletResId + "row3"));
		row4 = (LinearLayout) findViewById(MAFCalendarHelper.getId(context,
				tabletResId + "row4"));
		row5 = (LinearLayout) findViewById(MAFCalendarHelper.getId(context,
				tabletResId + "row5"));
		row6 = (LinearLayout) findViewById(MAFCalendarHelper.getId(context,
				tabletResId + "row6"));
		rows = new LinearLayout[] { row1, row2, row3, row4, row5, row6 };

		day1 = (TextView) findViewById(MAFCalendarHelper.getId(context,
				"MAFMonthViewDayAreaDayLabel1"));
		day2 = (TextView) findViewById(MAFCalendarHelper.getId(context,
				"MAFMonthViewDayAreaDayLabel2"));
		day3 = (TextView) findViewById(MAFCalendarHelper.getId(context,
				"MAFMonthViewDayAreaDayLabel3"));
		day4 = (TextView) findViewById(MAFCalendarHelper.getId(context,
				"MAFMonthViewDayAreaDayLabel4"));
		day5 = (TextView) findViewById(MAFCalendarHelper.getId(context,
				"MAFMonthViewDayAreaDayLabel5"));
		day6 = (TextView) findViewById(MAFCalendarHelper.getId(context,
				"MAFMonthViewDayAreaDayLabel6"));
		day7 = (TextView) findViewById(MAFCalendarHelper.getId(context,
				"MAFMonthViewDayAreaDayLabel7"));

		monthLabelString = MAFCalendarHelper.getString(context,
				"dv_header_week_label", "Week");
		dayLabels = new TextView[] { day1, day2, day3, day4, day5, day6, day7 };

		// The description is built here once, and again on every focus gain, because updateUI
		// later changes the label text.
		for (TextView tv : dayLabels) {
			tv.setFocusable(true);

			tv.setContentDescription(MAFCalendarHelper.getString(context,
					"maf_month_view_calendar_week", "calendar week ")
					+ tv.getText());

			tv.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					TextView tv = (TextView) v;
					// Reads the view's current focus state rather than the hasFocus argument; a
					// focused label is bolded and announced, and an unfocused one goes back to
					// plain sans-serif.
					if (tv.hasFocus()) {
						tv.setContentDescription(MAFCalendarHelper.getString(
								context, "maf_month_view_calendar_week",
								"calendar week ")
								+ tv.getText());
						tv.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
						tv.setTypeface(Typeface.DEFAULT_BOLD);
					} else
						tv.setTypeface(Typeface.SANS_SERIF);
				}
			});
		}

		// A LinearLayout skips onDraw by default; clearing this flag lets onDraw rescale the label
		// text on every draw.
		setWillNotDraw(false);
		updateStyles();

		// Cleared last so that a failure part way through init leaves the flag set for the next
		// refresh.
		needInit = false;
	}

	/**
	 * Scales the weekday and week number text to the view size, measured against a 280 by 220
	 * reference using the smaller of the two ratios. For example, 560 by 330 gives wR = 2 and hR =
	 * 1.5, so r = 1.5; on a normal screen the base size is 5, which gives 7.5 dip. Only small
	 * screens use a base size of 12.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int W, H;
		W = getWidth();
		H = getHeight();
		float wR = (float) W / 280f;
		float hR = (float) H / 220f;

		final Resources resources = getResources();
		final Configuration configuration = resources.getConfiguration();
		final int screenLayout = configuration.screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		float r = Math.min(wR, hR);
		int text_size = 5;
		switch (screenLayout) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE: {
			if (isTablet)
				text_size = 5;
			else
				text_size = 5;
		}
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL: {
			text_size = 5;
		}
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL: {
			text_size = 12;
		}
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE: {
			text_size = 5;
		}
			break;
		case Configuration.SCREENLAYOUT_SIZE_UNDEFINED: {
			text_size = 5;
		}
			break;
		default:
			text_size = 5;
		}
		// The same size goes to every label, so the header and the week numbers stay aligned.
		float nSize = r * text_size;
		for (TextView dLabel : dayLabels) {
			dLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nSize);
			dLabel.setText(dLabel.getText(), BufferType.SPANNABLE);
		}

		// Every one of the six rows is resized, hidden rows included; each row must contain a
		// MAFMonthViewDayAreaRowLabel view.
		for (LinearLayout row : rows) {
			TextView wLabel = (TextView) row.findViewById(MAFCalendarHelper
					.getId(context, "MAFMonthViewDayAreaRowLabel"));
			wLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nSize);
			wLabel.setText(wLabel.getText(), BufferType.SPANNABLE);
		}

	}

	/**
	 * Reloads appointments for the whole grid range, from MonthLayout's first day to its last day,
	 * which can include days of the neighbouring months. It does this only when both a provider
	 * and a layout exist, then re-inflates if needed and refills the tiles. Before set has been
	 * called there is no layout, so nothing happens apart from clearing a week selection.
	 */
	public void refresh() {
		if (dataProvider != null && monthLayout != null) {
			apps = dataProvider.getAppointments(monthLayout.getFirstDay(),
					monthLayout.getLastDay());
			buildDaySet();
		}

		if (monthLayout != null) {
			if (needInit) {
				init();
			}
			updateUI();
		}

		// Ends any week selection by resetting its label background; the tile highlights of that
		// row are reset by updateUI calling unhighlight on every tile.
		if (selected_week != null) {
			selected_week.setBackgroundColor(cp
					.getCalendarMonthViewBackground(flavor));
			selected_week.invalidate();
			selected_week = null;
		}

	}

	public void setViewProvider(IMAFCalendarMonthViewProvider viewProvider) {
		this.viewProvider = viewProvider;
	}

	/**
	 * Refreshes straight away, so a provider set after set() takes effect without another set
	 * call.
	 */
	public void setDataProvider(IMAFCalendarDataProvider dataProvider) {
		this.dataProvider = dataProvider;
		refresh();
	}

	/**
	 * Tablet only: gives every tablet tile of the visible weeks the data provider, the selection
	 * listener and the month view listener. Each tile is either the view returned by the view
	 * provider or, when that yields nothing usable, the tile found in the row by resource name.
	 */
	private void setDataProviderForTiles() {
		if (dataProvider != null && monthLayout != null) {
			apps = dataProvider.getAppointments(monthLayout.getFirstDay(),
					monthLayout.getLastDay());
			buildDaySet();
		}

		if (monthLayout != null) {
			if (needInit) {
				init();
			}

			int nWeeks = monthLayout.getNumberOfWeeks();
			Calendar day = Calendar.getInstance();
			day.setTime(monthLayout.getFirstDay());
			for (int i = 0; i < nWeeks; i++) {

				// d runs from 1 to 7 to match the resource names MAFMonthViewDayAreaRowDay1 to
				// MAFMonthViewDayAreaRowDay7 plus the mode suffix.
				for (int d = 1; d <= 7; d++) {
					int resId = MAFCalendarHelper.getId(context,
							"MAFMonthViewDayAreaRowDay" + d + tabletResId);
					IMAFCalendarMonthViewItem ret = null;
					if (viewProvider != null
							&& (ret = viewProvider.getMonthTabletTileView(day
									.getTime())) != null
							&& ret instanceof MAFCalendarMonthViewTabletTile) {
						MAFCalendarMonthViewTabletTile curTile = (MAFCalendarMonthViewTabletTile) ret;
						curTile.setDataProvidier(dataProvider);
						curTile.setSelectionListener(listener);
						curTile.setMonthViewListener(monthViewListener);
					} else {
						MAFCalendarMonthViewTabletTile tile = (MAFCalendarMonthViewTabletTile) rows[i]
                                .findViewById(resId);
						if (tile != null) {
							MAFCalendarMonthViewTabletTile curTile = tile;
							curTile.setDataProvidier(dataProvider);
							curTile.setSelectionListener(listener);
							curTile.setMonthViewListener(monthViewListener);
						}
					}
				}
			}
		}
	}

	/**
	 * Only each appointment's start date is recorded, so an appointment spanning several days
	 * marks only its first day, and several appointments on one day collapse into a single set
	 * entry.
	 */
	private void buildDaySet() {
		Date d2Floor;
		days.clear();
		for (IMAFAppointment app : apps) {
			d2Floor = MAFDateHelper.getDayBoundaryFloor(app.getStartDate());
			days.add(d2Floor);
		}
	}

	/**
	 * The query and the stored dates both pass through the same getDayBoundaryFloor, so a day
	 * matches whenever it floors to the same Date as some appointment's start.
	 */
	public boolean hasAppointmentForDay(Date day) {
		Date d1Floor;
		d1Floor = MAFDateHelper.getDayBoundaryFloor(day);
		return (days.contains(d1Floor));
	}

	/**
	 * Rebuilds the layout and the week map on every call, even when the month is unchanged, and
	 * always ends in refresh. Re-inflation is only requested when the year or month differs from
	 * the stored values.
	 */
	public void set(int year, int month) {
		if (this.year != year || this.month != month) {
			needInit = true;
		}
		this.year = year;
		this.month = month;
		monthLayout = new MonthLayout(year, month);
		numberOfWeeks = monthLayout.getNumberOfWeeks();
		week_row_map.clear();
		for (int i = 0; i < numberOfWeeks; i++) {
			// Keys are week numbers and values are row indexes; if two rows report the same week
			// number, the later row wins.
			week_row_map.put(monthLayout.getWeekNumber(i), i);
		}
		// Tablet tiles are wired to the provider and listeners before refresh fills them.
		if (isTablet && dataProvider != null)
			setDataProviderForTiles();
		refresh();
	}

	public int getNumberOfWeeks() {
		return numberOfWeeks;
	}

	/**
	 * Shows or hides rows five and six to match the week count, labels the header with the weekday
	 * names, and then fills each visible row. For each row it sets the week number label and its
	 * listeners, and for each of its seven tiles it possibly swaps in a provider view and sets the
	 * date, the flags, the appointment colours, the listeners and the grid position. The day
	 * cursor starts at MonthLayout's first day and moves forward one tile at a time, so tiles are
	 * filled in reading order.
	 */
	private void updateUI() {
		int nWeeks;
		RelativeLayout o = null;
		nWeeks = monthLayout.getNumberOfWeeks();
		// Only rows five and six change visibility: with 4 weeks both are GONE, with 5 only row
		// six is GONE, and with 6 both are VISIBLE. Rows one to four are always left as they are.
		if (nWeeks == 5) {
			rows[4].setVisibility(VISIBLE);
		}
		if (nWeeks == 6) {
			rows[5].setVisibility(VISIBLE);
		}
		if (nWeeks < 6) {
			rows[5].setVisibility(GONE);
		}
		if (nWeeks < 5) {
			rows[4].setVisibility(GONE);
		}

		Calendar day = Calendar.getInstance();
		day.setTime(monthLayout.getFirstDay());
		// Only the first seven dates are read; they provide the weekday names in header order. The
		// tablet uses the long names and repeats them as the content description.
		Date[] dates = monthLayout.getDayLabels();
		int i;
		for (i = 0; i < 7; i++) {
			if (isTablet) {
				final String dayLabel = MAFDateHelper.getWeekDayLongLabel(
						dates[i], context);
				dayLabels[i].setText(dayLabel);
				dayLabels[i].setContentDescription(dayLabel);
			} else {
				dayLabels[i].setText(MAFDateHelper.getWeekDayLabel(dates[i],
						context));
			}
			dayLabels[i].setBackgroundColor(cp
					.getCalendarMonthViewWeekDayHeaderLabelBackground(flavor));
			dayLabels[i].setTextColor(cp
					.getCalendarMonthViewWeekDayHeaderLabelColor(flavor));
		}
		// Keeps the shadow drawn above the rows that follow it in the layout.
		headerShadow.bringToFront();
		for (i = 0; i < nWeeks; i++) {
			final LinearLayout act_row;
			act_row = rows[i];
			final int row_index = i;

			final TextView weekLabel = (TextView) rows[i]
					.findViewById(MAFCalendarHelper.getId(context,
							"MAFMonthViewDayAreaRowLabel"));
			weekLabel.setText("" + monthLayout.getWeekNumber(i));
			// The tag carries the week number as an Integer; selectWeek reads it back for the
			// listener callback.
			weekLabel.setTag(Integer.valueOf(monthLayout.getWeekNumber(i)));

			weekLabel.setContentDescription(monthLabelString + " "
					+ monthLayout.getWeekNumber(i));
			weekLabel.setFocusable(true);

			weekLabel.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					// The listener is attached to the label itself, and findViewById on a view
					// returns that view when the id matches, so label is v.
					TextView label = (TextView) v
							.findViewById(MAFCalendarHelper.getId(context,
									"MAFMonthViewDayAreaRowLabel"));
					if (hasFocus) {
						v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
						label.setTypeface(Typeface.DEFAULT_BOLD);
					} else
						label.setTypeface(Typeface.SANS_SERIF);
				}
			});

			weekLabel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Clicking a week label only selects the week when setWeekSelection enabled it
					// and that week is not already selected.
					if (weekLabel != selected_week && weekSelectable) {
						selectWeek(act_row, row_index);
					}
				}
			});

			for (int d = 1; d <= 7; d++) {
				Object oTile;
				int resid = MAFCalendarHelper.getId(context,
						"MAFMonthViewDayAreaRowDay" + d + tabletResId);

				// When a view provider exists, the tile it returns for this date replaces the
				// inflated tile at the same child index, with the same layout params and the same
				// id, so later lookups by resource name find the replacement. If it returns null
				// or a foreign type, the existing tile is reused.
				if (viewProvider != null) {
					if (isTablet)
						oTile = (MAFCalendarMonthViewTabletTile) rows[i]
                                .findViewById(resid);
					else
						oTile = (MAFCalendarMonthViewTile) rows[i].findViewById(resid);
					IMAFCalendarMonthViewItem ret = null;
					if (isTablet)
						ret = (IMAFCalendarMonthViewItem) viewProvider.getMonthTabletTileView(day.getTime());
					else
						ret = (IMAFCalendarMonthViewItem) viewProvider.getMonthTileView(day.getTime());
					if (ret != null
							&& (ret instanceof MAFCalendarMonthViewTile || ret instanceof MAFCalendarMonthViewTabletTile)) {
						ViewGroup.LayoutParams oLps = ((RelativeLayout) oTile)
								.getLayoutParams();
						ViewGroup parent = (ViewGroup) ((RelativeLayout) oTile)
								.getParent();
						final int index = parent.indexOfChild((View) oTile);
						parent.removeViewAt(index);
						if (isTablet)
							o = (MAFCalendarMonthViewTabletTile) ret;
						else
							o = (MAFCalendarMonthViewTile) ret;
						o.setLayoutParams(oLps);
						o.setId(resid);
						parent.addView(o, index);
					} else {
						o = (RelativeLayout) oTile;
					}
					if (!isTablet) {
						((MAFCalendarMonthViewTile) o).reset();
						((MAFCalendarMonthViewTile) o).setDay(day.getTime());
					} else {
						((MAFCalendarMonthViewTabletTile) o).reset();
						((MAFCalendarMonthViewTabletTile) o).setDay(day
                                .getTime());
					}
					o.invalidate();
				} else {
					if (!isTablet) {
						MAFCalendarMonthViewTile tile = (MAFCalendarMonthViewTile) rows[i]
								.findViewById(resid);
						tile.reset();
						tile.setDay(day.getTime());
						o = tile;
					} else {
						MAFCalendarMonthViewTabletTile tile = (MAFCalendarMonthViewTabletTile) rows[i]
								.findViewById(resid);
						tile.reset();
						tile.setDay(day.getTime());
						o = tile;
					}
				}
				// A tile whose month differs from the shown month is marked as an extra day. For
				// example, when July starts on a Wednesday with a Monday week start, the first two
				// tiles are June 29 and 30.
				Calendar cal = Calendar.getInstance();
				cal.setTime(day.getTime());
				int month_ = cal.get(Calendar.MONTH);
				if (month != month_) {
					if (isTablet)
						((MAFCalendarMonthViewTabletTile) o)
								.setExtraDay(true);
					else
						((MAFCalendarMonthViewTile) o).setExtraDay(true);
				} else {
					if (isTablet)
						((MAFCalendarMonthViewTabletTile) o)
								.setExtraDay(false);
					else
						((MAFCalendarMonthViewTile) o).setExtraDay(false);
				}
				// Only the first column is the leading tile.
				if (d == 1) {
					if (isTablet)
						((MAFCalendarMonthViewTabletTile) o)
								.setLeadingTile(true);
					else
						((MAFCalendarMonthViewTile) o).setLeadingTile(true);
				} else {
					if (isTablet)
						((MAFCalendarMonthViewTabletTile) o)
								.setLeadingTile(false);
					else
						((MAFCalendarMonthViewTile) o).setLeadingTile(false);
				}
				MAFCalendarBar calendarBar = (MAFCalendarBar) ((RelativeLayout) o)
						.findViewById(MAFCalendarHelper.getId(context,
								"MAFMonthViewTileCalendarBar"));
				// days is only filled from the data provider, which is then asked again for this
				// day's appointments alone. The calendars' distinct colours and the distinct
				// calendars are collected in hash sets, so their list order is not defined; only
				// phone tiles receive them.
				if (hasAppointmentForDay(day.getTime())) {
					if (isTablet)
						((MAFCalendarMonthViewTabletTile) o)
								.setHasAppointments(true);
					else
						((MAFCalendarMonthViewTile) o).setHasAppointments(true);
					final Date dayStart = MAFDateHelper
							.getDayBoundaryFloor(day.getTime());
					final Date dayEnd = MAFDateHelper
							.getDayBoundaryCeil(day.getTime());
					final List<IMAFAppointment> apps = dataProvider
							.getAppointments(dayStart, dayEnd);
					final HashSet<Integer> colors = new HashSet<Integer>();
					final HashSet<IMAFCalendar> calendars = new HashSet<IMAFCalendar>();
					for (final IMAFAppointment app : apps) {
						colors.add(Integer.valueOf(app.getCalendar().getColor()));
						calendars.add(app.getCalendar());
					}
					if (!isTablet) {
						calendarBar.setColors(MAFCalendarHelper
								.getListFromSet(colors));
						((MAFCalendarMonthViewTile) o).setCalendars(MAFCalendarHelper
								.getListFromSet(calendars));
					}
				} else {
					if (isTablet)
						((MAFCalendarMonthViewTabletTile) o)
								.setHasAppointments(false);
					else
						((MAFCalendarMonthViewTile) o).setHasAppointments(false);
				}
				// This view handles touch, click and long click for every tile, so each
				// replacement tile needs them set here again.
				o.setOnTouchListener(this);
				o.setOnClickListener(this);
				o.setOnLongClickListener(this);
				// unhighlight clears any highlight left over from the previous month; the row and
				// column indexes give the tile its grid position, with columns 0 to 6.
				if (isTablet) {
					((MAFCalendarMonthViewTabletTile) o).unhighlight();
					((MAFCalendarMonthViewTabletTile) o).setParent(this);
					((MAFCalendarMonthViewTabletTile) o).setRowIndex(i);
					((MAFCalendarMonthViewTabletTile) o).setColumnIndex(d - 1);
				} else {
					((MAFCalendarMonthViewTile) o).unhighlight();
					((MAFCalendarMonthViewTile) o).setParent(this);
					((MAFCalendarMonthViewTile) o).setRowIndex(i);
					((MAFCalendarMonthViewTile) o).setColumnIndex(d - 1);
				}

				// Moves the cursor to the next tile's date; the cursor runs on across rows, so row
				// i column d shows firstDay plus 7i plus d - 1 days.
				day.add(Calendar.HOUR_OF_DAY, 24);
			}
		}

		// Row visibility may have changed, so a new layout pass is needed.
		requestLayout();
	}

	/**
	 * Selects a whole week row. It first resets the previously selected week's label and tiles and
	 * drops any selected day along with its header colour. It then colours the new week label and
	 * marks every tile of the row as highlighted, records the row, and reports the days of the
	 * first and last tile and the week number to the listener. The row must contain at least one
	 * tile of the current mode's type.
	 */
	private void selectWeek(LinearLayout row, int row_index) {
		View child;
		MAFCalendarMonthViewTile tile;
		MAFCalendarMonthViewTabletTile tabTile;
		int i;
		int cCount = row.getChildCount();
		List<MAFCalendarMonthViewTile> tiles = new ArrayList<MAFCalendarMonthViewTile>();
		List<MAFCalendarMonthViewTabletTile> tabTiles = new ArrayList<MAFCalendarMonthViewTabletTile>();

		if (selected_week != null) {
			selected_week.setBackgroundColor(cp
					.getCalendarMonthViewBackground(flavor));
			selected_week.invalidate();

			// Phone tiles go back to their extra-day or normal background; tablet tiles reset
			// themselves through unhighlight.
			for (i = 0; i < cCount; i++) {
				child = rows[selected_row].getChildAt(i);
				if (child instanceof MAFCalendarMonthViewTile) {
					tile = (MAFCalendarMonthViewTile) child;
					tile.isHighlighted = false;
					if (tile.isExtraDay) {
						tile.setBackgroundColor(cp
								.getCalendarMonthViewDayTileExtraBackground(flavor));
					} else {
						tile.setBackgroundColor(cp
								.getCalendarMonthViewDayTileBackground(flavor));
					}
				} else if (child instanceof MAFCalendarMonthViewTabletTile) {
					tabTile = (MAFCalendarMonthViewTabletTile) child;
					tabTile.isHighlighted = false;
					tabTile.unhighlight();
				}
			}
			rows[selected_row].invalidate();
		}
		if (selected_day != null && !isTablet) {
			unselectDayHeader(selected_day);

			selected_day.unhighlight();
			selected_day.clearFocus();
			selected_day = null;
		}

		if (selected_day_tablet != null && isTablet) {
			unselectTabletDayHeader(selected_day_tablet);

			selected_day_tablet.unhighlight();
			selected_day_tablet.clearFocus();
			selected_day_tablet = null;
		}

		TextView weekLabel = (TextView) row
				.findViewById(MAFCalendarHelper.getId(context,
						"MAFMonthViewDayAreaRowLabel"));
		weekLabel.setBackgroundColor(cp
				.getCalendarMonthViewDayTileBackgroundSelected(flavor));
		weekLabel.invalidate();

		if (!isTablet) {
			for (i = 0; i < cCount; i++) {
				child = row.getChildAt(i);
				if (child instanceof MAFCalendarMonthViewTile) {
					tile = (MAFCalendarMonthViewTile) child;
					tile.isHighlighted = true;
					tiles.add(tile);
					child.setBackgroundColor(cp
							.getCalendarMonthViewDayTileBackgroundSelected(flavor));
				}
			}
			// Focus goes to the first tile and then to the week label below, so the label is left
			// holding focus.
			tiles.get(0).requestFocus();
		} else {
			for (i = 0; i < cCount; i++) {
				child = row.getChildAt(i);
				if (child instanceof MAFCalendarMonthViewTabletTile) {
					tabTile = (MAFCalendarMonthViewTabletTile) child;
					tabTile.isHighlighted = true;
					tabTiles.add(tabTile);
					tabTile.highlight();
				}
			}
			tabTiles.get(0).requestFocus();
		}

		row.invalidate();
		selected_row = row_index;
		selected_week = weekLabel;
		selected_week.requestFocus();

		if (listener != null) {
			// The week range is taken from the first and last tiles in child order, which means
			// the first and last columns.
			if (!isTablet)
				listener.onWeekSelected(
						null,
						tiles.get(0).getDay(),
						tiles.get(tiles.size() - 1).getDay(),
						((Integer) weekLabel.getTag()).intValue());
			else
				listener.onWeekSelected(
						null,
						tabTiles.get(0).getDay(),
						tabTiles.get(tabTiles.size() - 1).getDay(),
						((Integer) weekLabel.getTag()).intValue());
		}
	}

	/**
	 * Makes one phone tile the selected day. It focuses the tile, clears the previous day's
	 * highlight and header column, and ends any week selection by restoring that row's tile
	 * backgrounds. It then highlights the tile and marks the header label of the tile's weekday.
	 * The listener is not called here; onTouch does that.
	 */
	private void highlight(MAFCalendarMonthViewTile tile) {
		tile.setFocusable(true);
		tile.setFocusableInTouchMode(true);
		tile.requestFocus();

		if (selected_day != null) {
			selected_day.unhighlight();
			unselectDayHeader(selected_day);
		}
		if (selected_week != null) {
			selected_week.setBackgroundColor(cp
					.getCalendarMonthViewBackground(flavor));
			selected_week.invalidate();
			selected_week = null;
			View child;
			MAFCalendarMonthViewTile wTile;
			int i;
			int cCount = rows[selected_row].getChildCount();
			for (i = 0; i < cCount; i++) {
				child = rows[selected_row].getChildAt(i);
				if (child instanceof MAFCalendarMonthViewTile) {
					wTile = (MAFCalendarMonthViewTile) child;
					wTile.isHighlighted = false;
					if (wTile.isExtraDay) {
						wTile.setBackgroundColor(cp
								.getCalendarMonthViewDayTileExtraBackground(flavor));
					} else {
						wTile.setBackgroundColor(cp
								.getCalendarMonthViewDayTileBackground(flavor));
					}
				}
			}
			rows[selected_row].invalidate();
		}
		tile.highlight();
		Calendar cal = Calendar.getInstance();
		cal.setTime(tile.getDay());
		int dayOfWeek, fdow;
		fdow = Calendar.getInstance().getFirstDayOfWeek();

		// Maps Calendar.DAY_OF_WEEK (Sunday = 1 … Saturday = 7) to a header column, counted from
		// the first day of the week. With a Monday week start, Monday gives 0 and Sunday gives 6.
		dayOfWeek = (cal.get(Calendar.DAY_OF_WEEK) - fdow + 7) % 7;
		dayLabels[dayOfWeek]
				.setBackgroundColor(cp
						.getCalendarMonthViewWeekDayHeaderLabelBackgroundSelected(flavor));
		dayLabels[dayOfWeek]
				.setTextColor(cp
						.getCalendarMonthViewWeekDayHeaderLabelColorSelected(flavor));

		this.invalidate();

		selected_day = tile;
	}

	/**
	 * The tablet counterpart of highlight: the same steps run on tablet tiles, with the week row
	 * reset through unhighlight.
	 */
	private void highlightTablet(MAFCalendarMonthViewTabletTile tile) {
		tile.setFocusable(true);
		tile.setFocusableInTouchMode(true);
		tile.requestFocus();

		if (selected_day_tablet != null) {
			selected_day_tablet.unhighlight();
			unselectTabletDayHeader(selected_day_tablet);
		}
		if (selected_week != null) {
			selected_week.setBackgroundColor(cp
					.getCalendarMonthViewBackground(flavor));
			selected_week.invalidate();
			selected_week = null;
			View child;
			MAFCalendarMonthViewTabletTile wTile;
			int i;
			int cCount = rows[selected_row].getChildCount();
			for (i = 0; i < cCount; i++) {
				child = rows[selected_row].getChildAt(i);
				if (child instanceof MAFCalendarMonthViewTabletTile) {
					wTile = (MAFCalendarMonthViewTabletTile) child;
					wTile.isHighlighted = false;
					wTile.unhighlight();
				}
			}
			rows[selected_row].invalidate();
		}
		tile.highlight();
		Calendar cal = Calendar.getInstance();
		cal.setTime(tile.getDay());
		int dayOfWeek, fdow;
		fdow = Calendar.getInstance().getFirstDayOfWeek();

		// Same column mapping as in highlight(). For example, with a Monday week start, Wednesday
		// (4) gives (4 - 2 + 7) % 7 = 2, the third header label.
		dayOfWeek = (cal.get(Calendar.DAY_OF_WEEK) - fdow + 7) % 7;
		dayLabels[dayOfWeek]
				.setBackgroundColor(cp
						.getCalendarMonthViewWeekDayHeaderLabelBackgroundSelected(flavor));
		dayLabels[dayOfWeek]
				.setTextColor(cp
						.getCalendarMonthViewWeekDayHeaderLabelColorSelected(flavor));

		this.invalidate();

		selected_day_tablet = tile;
	}

	/**
	 * Returns the header label of the tile's weekday to its normal colours, using the same column
	 * mapping as highlight, so it must receive the tile whose column was marked.
	 */
	private void unselectDayHeader(MAFCalendarMonthViewTile tile) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(tile.getDay());
		int dayOfWeek, fdow;
		fdow = Calendar.getInstance().getFirstDayOfWeek();

		dayOfWeek = (cal.get(Calendar.DAY_OF_WEEK) - fdow + 7) % 7;
		dayLabels[dayOfWeek]
				.setBackgroundColor(cp
						.getCalendarMonthViewWeekDayHeaderLabelBackground(flavor));
		dayLabels[dayOfWeek].setTextColor(cp
				.getCalendarMonthViewWeekDayHeaderLabelColor(flavor));
	}

	private void unselectTabletDayHeader(MAFCalendarMonthViewTabletTile tile) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(tile.getDay());
		int dayOfWeek, fdow;
		fdow = Calendar.getInstance().getFirstDayOfWeek();

		dayOfWeek = (cal.get(Calendar.DAY_OF_WEEK) - fdow + 7) % 7;
		dayLabels[dayOfWeek]
				.setBackgroundColor(cp
						.getCalendarMonthViewWeekDayHeaderLabelBackground(flavor));
		dayLabels[dayOfWeek].setTextColor(cp
				.getCalendarMonthViewWeekDayHeaderLabelColor(flavor));
	}

	/**
	 * Finds the phone tile under a raw screen point by checking every child of every row.
	 * getGlobalVisibleRect gives window coordinates, so each rectangle is shifted by the decor
	 * view's screen position to match getRawX and getRawY. When the context is not an Activity,
	 * the shift stays zero. The first phone tile that contains the point is returned, or null when
	 * none does.
	 */
	private MAFCalendarMonthViewTile getTileView(int touchX, int touchY) {
		ViewGroup parent;
		for (int j = 0; j < rows.length; j++) {
			parent = (ViewGroup) rows[j];
			for (int i = 0; i < parent.getChildCount(); i++) {
				View view = parent.getChildAt(i);
				Rect rect = new Rect();
				int[] pos = new int[2];

				if(context instanceof Activity) {
					Activity activity = (Activity)context;
					activity.getWindow().getDecorView().getLocationOnScreen(pos);
				}
				view.getGlobalVisibleRect(rect);
				rect.offset(pos[0], pos[1]);

				if (rect.contains(touchX, touchY)
						&& view instanceof MAFCalendarMonthViewTile) {
					return (MAFCalendarMonthViewTile) view;
				}
			}
		}
		return null;
	}

	/**
	 * Same hit test as getTileView, accepting tablet tiles only.
	 */
	private MAFCalendarMonthViewTabletTile getTabletTileView(int touchX,
			int touchY) {
		ViewGroup parent;
		for (int j = 0; j < rows.length; j++) {
			parent = (ViewGroup) rows[j];
			for (int i = 0; i < parent.getChildCount(); i++) {
				View view = parent.getChildAt(i);
				Rect rect = new Rect();
				int[] pos = new int[2];

				if(context instanceof Activity) {
					Activity activity = (Activity)context;
					activity.getWindow().getDecorView().getLocationOnScreen(pos);
				}
				view.getGlobalVisibleRect(rect);
				rect.offset(pos[0], pos[1]);

				if (rect.contains(touchX, touchY)
						&& view instanceof MAFCalendarMonthViewTabletTile) {
					return (MAFCalendarMonthViewTabletTile) view;
				}
			}
		}
		return null;
	}

	public void setSelectionListener(
			IMAFCalendarMonthViewSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Finds the tile under the touch by screen position rather than by v. On ACTION_DOWN or
	 * ACTION_MOVE over a tile other than the current selection, it highlights that tile if it
	 * belongs to the shown month, and it reports the day to the listener even for extra days. An
	 * extra-day tile is reported but never becomes the selection.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		MAFCalendarMonthViewTile tile;
		MAFCalendarMonthViewTabletTile tTile;

		if (!isTablet) {
			if ((tile = getTileView((int) event.getRawX(), (int) event.getRawY())) != null) {
				if (tile != selected_day) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE: {
						if (!tile.isExtraDay) {
							highlight(tile);
						}
						if (listener != null) {
							listener.onDaySelected(null, tile.getDay());
						}
					}
					// Every action other than down and move ends up here and does nothing.
					default:
					}
					// Days outside the current month are not kept as the selected day
					if (!tile.isExtraDay) {
						selected_day = tile;
					}
				}
			}
		} else {
			if ((tTile = getTabletTileView((int) event.getRawX(), (int) event.getRawY())) != null) {
				if (tTile != selected_day_tablet) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE: {
						if (!tTile.isExtraDay) {
							highlightTablet(tTile);
						}
						if (listener != null) {
							listener.onDaySelected(null, tTile.getDay());
						}
					}
					default:
					}
					// Days outside the current month are not kept as the selected day
					if (!tTile.isExtraDay) {
						selected_day_tablet = tTile;
					}
				}
			}
		}

		// The event is not consumed, so the tile's own click and long-click handling still runs.
		return false;
	}

	/**
	 * Selection happens in onTouch, so a click needs no further handling.
	 */
	public void onClick(View v) {
	}

	/**
	 * Only tablet tiles report a long click, and it is consumed only when a listener is set;
	 * otherwise the system handles it as usual.
	 */
	public boolean onLongClick(View v) {
		MAFCalendarMonthViewTabletTile tile;
		if (v != null && v instanceof MAFCalendarMonthViewTabletTile) {
			tile = (MAFCalendarMonthViewTabletTile) v;
			if (listener != null) {
				listener.onDaySelectedLongClick(null, tile.getDay());
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches by month and day of month, ignoring the year, and highlights the first matching tile
	 * in row order. It can select an extra-day tile of a neighbouring month that is shown in the
	 * grid; a date not shown in the grid selects nothing.
	 */
	public void selectDayOfMonth(Date day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		int sMonth = cal.get(Calendar.MONTH);
		int sDay = cal.get(Calendar.DAY_OF_MONTH);
		ViewGroup parent;

		for (int j = 0; j < rows.length; j++) {
			parent = (ViewGroup) rows[j];

			for (int i = 0; i < parent.getChildCount(); i++) {
				View view = parent.getChildAt(i);
				if (view instanceof MAFCalendarMonthViewTile) {
					MAFCalendarMonthViewTile tile = (MAFCalendarMonthViewTile) view;
					Date tDay = tile.getDay();
					cal.setTime(tDay);
					int cMonth = cal.get(Calendar.MONTH);
					int cDay = cal.get(Calendar.DAY_OF_MONTH);
					if (sMonth == cMonth && sDay == cDay) {
						highlight(tile);
						return;
					}
				} else if (view instanceof MAFCalendarMonthViewTabletTile) {
					MAFCalendarMonthViewTabletTile tile = (MAFCalendarMonthViewTabletTile) view;
					Date tDay = tile.getDay();
					cal.setTime(tDay);
					int cMonth = cal.get(Calendar.MONTH);
					int cDay = cal.get(Calendar.DAY_OF_MONTH);
					if (sMonth == cMonth && sDay == cDay) {
						highlightTablet(tile);
						return;
					}
				}
			}
		}
	}

	/**
	 * Matches only the day of month, so the first tile in row order wins. For example, d = 30 can
	 * match a previous-month tile in the first row before the shown month's own 30th.
	 */
	public void selectDayOfMonth(int d) {
		ViewGroup parent;

		for (int j = 0; j < rows.length; j++) {
			parent = (ViewGroup) rows[j];

			for (int i = 0; i < parent.getChildCount(); i++) {
				View view = parent.getChildAt(i);
				if (view instanceof MAFCalendarMonthViewTile) {
					MAFCalendarMonthViewTile tile = (MAFCalendarMonthViewTile) view;
					Date day = tile.getDay();
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(day);
					int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
					if (dayOfMonth == d) {
						highlight(tile);
						return;
					}
				} else if (view instanceof MAFCalendarMonthViewTabletTile) {
					MAFCalendarMonthViewTabletTile tile = (MAFCalendarMonthViewTabletTile) view;
					Date day = tile.getDay();
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(day);
					int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
					if (dayOfMonth == d) {
						highlightTablet(tile);
						return;
					}
				}
			}
		}
	}

	/**
	 * The date's WEEK_OF_YEAR, taken from the default Calendar, is looked up in week_row_map; a
	 * week not shown in this month, or a row index outside rows, selects nothing. This call is not
	 * gated by setWeekSelection.
	 */
	public void selectWeekOfMonth(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		int week = cal.get(Calendar.WEEK_OF_YEAR);
		Integer rowIndex = week_row_map.get(week);
		if (rowIndex != null) {
			int row_index = rowIndex.intValue();
			if (row_index > -1 && row_index < rows.length) {
				LinearLayout row = rows[row_index];
				selectWeek(row, row_index);
			}
		}
	}

	/**
	 * d is a week number, not a row index, and goes through the same lookup as the Date overload.
	 */
	public void selectWeekOfMonth(int d) {
		Integer rowIndex = week_row_map.get(d);
		if (rowIndex != null) {
			int row_index = rowIndex.intValue();
			if (row_index > -1 && row_index < rows.length) {
				LinearLayout row = rows[row_index];
				selectWeek(row, row_index);
			}
		}
	}

	public void setFlavor(String flavor) {
		this.flavor = flavor;
		updateStyles();
	}

	/**
	 * Applies the flavor's colours to the seven weekday labels and to the week number labels of
	 * all six rows, hidden rows included; a row without a week label is skipped.
	 */
	private void updateStyles() {
		int i;
		for (i = 0; i < 7; i++) {
			dayLabels[i]
					.setBackgroundColor(cp
							.getCalendarMonthViewWeekDayHeaderLabelBackground(flavor));
			dayLabels[i].setTextColor(cp
					.getCalendarMonthViewWeekDayHeaderLabelColor(flavor));
		}
		int nWeeks = 6;
		for (i = 0; i < nWeeks; i++) {
			TextView weekLabel = (TextView) rows[i]
					.findViewById(MAFCalendarHelper.getId(context,
							"MAFMonthViewDayAreaRowLabel"));
			if (weekLabel != null) {
				weekLabel.setTextColor(cp
						.getCalendarMonthViewWeekNumberLabelColor(flavor));
			}
		}

		invalidate();
	}

	/**
	 * Package-private hooks that record the last focused phone tile and tablet tile for
	 * refocusLastFocusedTile.
	 */
	void reportCurrentFocusTile(MAFCalendarMonthViewTile tile) {
		this.currentlyFocusedTile = tile;
	}

	void reportCurrentFocusTabletTile(MAFCalendarMonthViewTabletTile tile) {
		this.currentlyFocusedTabletTile = tile;
	}

	/**
	 * Prefers the recorded phone tile, then the recorded tablet tile, and otherwise falls back to
	 * the first tile of the first row, looked up by resource name with the mode suffix.
	 */
	public void refocusLastFocusedTile() {
		View tileToFocus;

		if (currentlyFocusedTile == null)
			tileToFocus = currentlyFocusedTabletTile;
		else
			tileToFocus = currentlyFocusedTile;

		if (tileToFocus == null) {
			tileToFocus = rows[0].findViewById(MAFCalendarHelper.getId(context,
					"MAFMonthViewDayAreaRowDay" + 1 + tabletResId));
		}
		tileToFocus.requestFocus();

		tileToFocus.invalidate();
	}

	/**
	 * Only gates clicks on week labels; the selectWeekOfMonth methods ignore it.
	 */
	public void setWeekSelection(boolean weekSelectable) {
		this.weekSelectable = weekSelectable;
	}

	/**
	 * Only switches the resource suffix and the mode flag; nothing is re-inflated until init runs
	 * again, so the inflated views and tabletResId can disagree until then.
	 */
	public void setTabletMode(boolean isTablet) {
		this.isTablet = isTablet;
		if (this.isTablet)
			tabletResId = "tablet";
		else
			tabletResId = "";
	}

	/**
	 * Makes tile the selected tablet day without highlighting it. It unhighlights the previous
	 * tablet day and restores its header column when that is a different tile, ends any week
	 * selection, and then clears focus from this view.
	 */
	public void setSelectedTabletTile(MAFCalendarMonthViewTabletTile tile) {
		if (selected_day_tablet != null
				&& !selected_day_tablet.equals(tile)) {
			selected_day_tablet.unhighlight();
			selected_day_tablet.clearFocus();
			unselectTabletDayHeader(selected_day_tablet);
		}
		if (selected_week != null) {
			selected_week.setBackgroundColor(cp
					.getCalendarMonthViewBackground(flavor));
			selected_week.invalidate();
			selected_week = null;
			View child;
			MAFCalendarMonthViewTabletTile wTile;
			int i;
			int cCount = rows[selected_row].getChildCount();
			for (i = 0; i < cCount; i++) {
				child = rows[selected_row].getChildAt(i);
				if (child instanceof MAFCalendarMonthViewTabletTile) {
					wTile = (MAFCalendarMonthViewTabletTile) child;
					wTile.isHighlighted = false;
					wTile.unhighlight();
				}
			}
			rows[selected_row].invalidate();

		}

		selected_day_tablet = tile;

		clearFocus();
	}

	/**
	 * Stored here and only passed on to tablet tiles in setDataProviderForTiles.
	 */
	public void setMonthViewListener(IMAFCalendarMonthViewListener monthViewListener) {
		this.monthViewListener = monthViewListener;
	}
}
