/*
 * Draws one day cell of a tablet month grid: a day-number label, a list of that day's appointment
 * titles fetched from a data provider, and a border that reflects focus, highlight and today.
 * setDay and updateUI rebuild the appointment rows, and onDraw trims them to the cell height,
 * replacing the cut rows with a clickable "more" row. Clicking a title or the "more" row marks it
 * selected, clears the previous selection through removeTextViewSelection, and reports to the
 * parent area and the selection listener. highlight and unhighlight recolour the whole cell, and
 * focus changes are reported to the parent so the grid can track the current tile.
 */
package com.sap.maf.uicontrols.calendar.monthview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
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
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;

public class MAFCalendarMonthViewTabletTile extends RelativeLayout implements
		IMAFCalendarMonthViewItem, OnFocusChangeListener {

	/**
	 * Owning month area; it is told which tile holds the selected row and which tile has focus,
	 * and it handles day selection from the keypad.
	 */
	private MAFCalendarMonthViewArea parent;
	/**
	 * Pixel width of the coloured strip at the left of each appointment row, and the gap between
	 * that strip and the title.
	 */
	private static final int BORDER_WIDTH = 5;
	private static final int BORDER_RIGHT_PADDING = 5;

	protected boolean isHighlighted;
	protected Date day = new Date();
	protected float density = 1.0f;
	protected boolean isExtraDay;
	protected TextView dayLabel;
	protected View shadow;
	/**
	 * Chooses which of four palette colours the day label gets in getDayLabelColor.
	 */
	protected boolean hasAppointments; // decide the style of day label
	protected LinearLayout itemList;
	protected Context context;
	/**
	 * Distinct calendar colours of the day's appointments, gathered while the rows are built.
	 */
	private HashSet<Integer> colors;
	/**
	 * Title colour per appointment, indexed like apps and like the rows of itemList, so row i can
	 * be restored to colorList[i] after selection or highlight.
	 */
	private int[] colorList;
	private int[] borderColorList;
	private int columnIndex;
	private int rowIndex;
	private IMAFCalendarDataProvider dataProvider;
	private IMAFCalendarMonthViewSelectionListener listener;
	private IMAFCalendarMonthViewListener monthViewListener;
	/**
	 * Appointments of the current day, in the order the provider returned them; rows are built in
	 * this order.
	 */
	private List<IMAFAppointment> apps;
	/**
	 * Appointments hidden behind the "more" row, set just before the selection listener is told
	 * about that row.
	 */
	private List<IMAFAppointment> moreItemList;
	private TextView moreTextView;
	/**
	 * Scale factor for the day label size, picked in onDraw from the screen size class.
	 */
	private float text_size = 9;
	/**
	 * Lets the anonymous click listeners pass this tile to the parent.
	 */
	private MAFCalendarMonthViewTabletTile self = this;
	/**
	 * Shared palette instance; fetched again on each updateUI call.
	 */
	private static MAFColorPalette cp = MAFColorPalette.getInstance();
	private List<IMAFCalendar> calendars = new ArrayList<IMAFCalendar>();
	/**
	 * Row text view currently shown as selected, or null; only one per tile at a time.
	 */
	private TextView selected_textView;
	private Paint paint = new Paint();
	/**
	 * Number of appointments hidden behind the "more" row in the latest draw.
	 */
	private int counter = 0;
	private boolean isLeading = false;
	private String flavor = "Default";
	private boolean longList;

	public MAFCalendarMonthViewTabletTile(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Unlike the one-argument constructor, this one also calls setDay, so the label shows today's
	 * date straight after inflation from XML.
	 */
	public MAFCalendarMonthViewTabletTile(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		setDay(new Date());
	}

	/**
	 * Reads density before updateUI and makes the tile focusable in touch mode so that taps and
	 * keys move focus and reach onFocusChange.
	 */
	private void init() {
		density = context.getResources().getDisplayMetrics().density;
		updateUI();
		// RelativeLayout skips onDraw by default; this turns drawing on so the borders and row
		// trimming in onDraw run.
		setWillNotDraw(false);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setOnFocusChangeListener(this);

	}

	/**
	 * Builds the cell contents; it may run many times, so the layout is inflated only while
	 * dayLabel is still null and later calls reuse the views already attached.
	 */
	private void updateUI() {
		cp = MAFColorPalette.getInstance();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = dayLabel != null ? this : inflater.inflate(MAFCalendarHelper.getLayout(context,
				"maf_calendar_monthview_daytile_tablet"), this);

		dayLabel = (TextView) view.findViewById(MAFCalendarHelper.getId(context,
				"MAFMonthViewTileDayLabeltablet"));
		shadow = view.findViewById(MAFCalendarHelper.getId(context,
				"MAFMonthViewTileShadowtablet"));
		shadow.setVisibility(View.GONE);
		// Without a data provider no rows are built and itemList stays as it was.
		if (dataProvider != null) {
			itemList = (LinearLayout) view.findViewById(MAFCalendarHelper
					.getId(context, "MAFMonthViewTileItemListtablet"));
			// Queries from 00:00:00 to 23:59:59 of the tile's day in the default time zone, so
			// only that day's appointments are returned.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(day);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int dayValue = calendar.get(Calendar.DATE);
			Calendar fromDate = new GregorianCalendar(year, month, dayValue, 0,
					0, 0);
			Calendar toDate = new GregorianCalendar(year, month, dayValue, 23,
					59, 59);
			apps = dataProvider.getAppointments(fromDate.getTime(),
					toDate.getTime());

			colors = new HashSet<Integer>();
			colorList = new int[apps.size()];
			borderColorList = new int[apps.size()];
			// Old rows are dropped so repeated calls to setDay do not pile up duplicate rows.
			itemList.removeAllViews();
			int i = 0;
			for (final IMAFAppointment app : apps) {
				String title = app.getTitle();
				final TextView titleView = new TextView(context);
				titleView.setText(title);
				titleView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clicking the row already selected does nothing; otherwise it is shown
						// white on the selected background before the previous row is reset.
						if (v instanceof TextView
								&& !v.equals(selected_textView)) {
							TextView myTextView = (TextView) v;
							myTextView.setTextColor(Color.WHITE);
							myTextView
									.setBackgroundColor(cp
											.getCalendarMonthViewDayTileBackgroundSelected(flavor));
							// Must run before selected_textView is reassigned, so it restores the
							// previous row and not the one just clicked.
							removeTextViewSelection();
							selected_textView = myTextView;
							parent.setSelectedTabletTile(self);
							listener.onListItemSelected(app);
						}

					}

				});

				int color = app.getCalendar().getColor();
				colorList[i] = color;
				colors.add(color);

				int borderColor = app.getCalendar().getBorderColor();
				borderColorList[i] = borderColor;
				titleView.setTextColor(color);

				// Each row holds the border strip at child 0 and the title at child 1; other
				// methods read the title through getChildAt(1).
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout border = new LinearLayout(context);
				LinearLayout.LayoutParams borderLayoutParams = new LinearLayout.LayoutParams(
						BORDER_WIDTH, LinearLayout.LayoutParams.MATCH_PARENT);
				borderLayoutParams.rightMargin = BORDER_RIGHT_PADDING;
				border.setLayoutParams(borderLayoutParams);
				border.setBackgroundColor(borderColor);
				TextView emptyText = new TextView(context);
				emptyText.setText(" ");
				emptyText.setBackgroundColor(borderColor);
				border.addView(emptyText);
				row.addView(border);
				row.addView(titleView);
				itemList.addView(row);

				i++;
			}
		}

		// Sets the plain background on every rebuild; setExtraDay or highlight has to be called
		// again afterwards to change it.
		this.setBackgroundColor(cp
				.getCalendarMonthViewDayTileBackground(flavor));

	}

	protected void setIsHighlighted(boolean isHighlighted) {
		this.isHighlighted = isHighlighted;
	}

	/**
	 * Restores the selected row's text to its calendar colour, found through the row's index in
	 * itemList; if the row is no longer attached there, it gets dark gray. When apps outnumber the
	 * rows, the last row is the "more" row, and its text is also reset to dark gray.
	 */
	public void removeTextViewSelection() {
		if (selected_textView != null) {
			LinearLayout row = (LinearLayout) selected_textView.getParent();
			if (row.getParent() instanceof LinearLayout) {
				if (((LinearLayout) row.getParent()).indexOfChild(row) != -1) {
					int indexOfChild = ((LinearLayout) row.getParent())
							.indexOfChild(row);
					selected_textView.setTextColor(colorList[indexOfChild]);
					selected_textView.setBackgroundColor(Color.WHITE);
				} else {
					selected_textView.setTextColor(Color.DKGRAY);
					selected_textView.setBackgroundColor(Color.WHITE);
				}
			} else {
				selected_textView.setTextColor(Color.DKGRAY);
				selected_textView.setBackgroundColor(Color.WHITE);
			}
			selected_textView = null;
			if (apps.size() > itemList.getChildCount()) {
				LinearLayout moreRow = (LinearLayout) itemList
						.getChildAt(itemList.getChildCount() - 1);
				TextView more_textView = (TextView) moreRow.getChildAt(1);
				more_textView.setTextColor(Color.DKGRAY);
			}
		}
	}

	public Date getDay() {
		return day;
	}

	/**
	 * Sets the label to the day of the month without padding (for example "7"), gives an
	 * accessibility description with the weekday, and rebuilds the rows for the new day.
	 */
	@Override
	public void setDay(Date day) {
		this.day = day;
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		this.dayLabel.setText(String.format("%01d", cal.get(Calendar.DATE)));
		this.setContentDescription(MAFDateHelper.getDayLabelWithWeek(day,
				context));
		updateUI();
		invalidate();
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public void reset() {
		calendars.clear();
	}

	public void setCalendars(List<IMAFCalendar> calendars) {
		this.calendars = calendars;
	}

	public void setFlavor(String flavor) {
		this.flavor = flavor;
		invalidate();
	}

	/**
	 * Besides drawing the borders, this sizes the day label and cuts the row list so it fits
	 * inside the tile, so layout changes happen during drawing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		dayLabel.setTextColor(getDayLabelColor());
		dayLabel.setTypeface(getDayLabelFont());
		int W = getWidth();
		int H = getHeight();
		int devConf = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (devConf) {
		case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
			text_size = 4;
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			text_size = 12;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			text_size = 4;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			text_size = 4;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			text_size = 5;
			break;
		default:
			text_size = 4;
			break;
		}

		// The tile is treated as 40 units on each side; r is the smaller unit. For example, W=200,
		// H=120 gives r=3, so an extra-large screen (factor 5) gives a 15 dip label and 15 px of
		// right padding.
		float wR = W / 40.0f;
		float hR = H / 40.0f;

		float r = Math.min(wR, hR);
		float nSize = r * text_size;

		int padding = (int) (5.0f * r);

		dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nSize);
		dayLabel.setText(dayLabel.getText(), BufferType.SPANNABLE);
		dayLabel.setPadding(0, 0, padding, 0);
		dayLabel.setGravity(Gravity.TOP);
		dayLabel.setGravity(Gravity.RIGHT);

		// A focused tile that is not highlighted gets a red outline drawn one pixel inside its
		// bounds; every other case gets a gray outline.
		if (this.hasFocus()) {
			if (!isHighlighted) {
				paint.setColor(Color.RED);
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(1);
				canvas.drawRect(0, 0, W - 1, H - 1, paint);
			} else {
				paint.setColor(Color.parseColor("#B8B8B9"));
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(1);
				canvas.drawRect(0, 0, W, H, paint);
			}
		} else {
			paint.setColor(Color.parseColor("#B8B8B9"));
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(1);
			canvas.drawRect(0, 0, W, H, paint);
		}

		counter = 0;

		// Assumes every row has the height of the first title. Rows are taken off the end until
		// label plus list fit, then one more is removed to make room for the "more" row. Example:
		// H=100, label 20, rows 20 and 6 rows: 140 and 120 exceed 100, so two rows go; 100 fits;
		// the extra removal leaves 3 rows, and counter=3 gives "3 more...".
		if (itemList != null && itemList.getChildCount() > 0) {
			LinearLayout row = (LinearLayout) itemList.getChildAt(0);
			TextView child = (TextView) row.getChildAt(1);
			int listHeight = child.getHeight() * itemList.getChildCount();
			int dayLabelHeight = dayLabel.getHeight();
			moreTextView = new TextView(context);
			longList = dayLabelHeight + listHeight > H ? true : false;
			if (longList) {

				while (dayLabelHeight + listHeight > H) {
					counter++;
					itemList.removeViewAt(itemList.getChildCount() - 1);
					listHeight = child.getHeight() * itemList.getChildCount();
				}

				itemList.removeViewAt(itemList.getChildCount() - 1);
				// Copies size and colour from the first title so the "more" row matches the
				// others.
				moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, child.getTextSize());
				moreTextView.setTextColor(child.getTextColors()
						.getDefaultColor());
				counter++;
				moreTextView.setText(counter + " "
						+ MAFCalendarHelper.getString(context,
								"maf_listview_more")
						+ "...");
				moreTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same selection flow as a title row, but it also collects the hidden
						// appointments and passes them to onMoreItemsLabelSelected.
						if (v instanceof TextView
								&& !v.equals(selected_textView)) {
							TextView myTextView = (TextView) v;
							myTextView.setBackgroundColor(cp
									.getCalendarMonthViewDayTileBackgroundSelected(flavor));
							removeTextViewSelection();
							selected_textView = myTextView;
							parent.setSelectedTabletTile(self);
							gatherInVisibleAppointments();
							listener.onMoreItemsLabelSelected(moreItemList);
							myTextView.setTextColor(Color.WHITE);
						}

					}
				});

				// White text is used on a highlighted tile or today's tile, dark gray otherwise.
				if (moreTextView.isSelected() || isHighlighted
						|| MAFDateHelper.isDayEqual(getDay(), new Date())) {
					moreTextView.setTextColor(Color.WHITE);
				} else {
					moreTextView.setTextColor(Color.DKGRAY);
				}

				// An empty placeholder sits at child 0 so the "more" text is at child 1, the same
				// spot as titles in other rows.
				LinearLayout newTextRow = new LinearLayout(this.context);
				LinearLayout placeHolder = new LinearLayout(this.context);
				newTextRow.addView(placeHolder);
				newTextRow.addView(moreTextView);
				itemList.addView(newTextRow);

			}
		}

		// Today's tile gets a thicker dark frame scaled by density, but only when it is not
		// highlighted, so the highlight colour is not covered.
		if (MAFDateHelper.isDayEqual(getDay(), new Date()) && !isHighlighted) {

			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#666666"));
			paint.setStrokeWidth(3.0f * density);
			canvas.drawLine(0.0F, 0.0F, getWidth() - 1, 0.0F, paint);
			canvas.drawLine(0.0F, 0.0F, 0.0F, getHeight() - 1, paint);
			canvas.drawLine(getWidth() - 1, 0.0F, getWidth() - 1,
					getHeight() - 1, paint);
			canvas.drawLine(0.0F, getHeight() - 1, getWidth() - 1,
					getHeight() - 1, paint);
		}

		canvas.restore();
	}

	/**
	 * With n rows shown, the last one being "more", apps from index n-1 up to the end are the
	 * hidden ones; with 4 rows and 6 apps this is apps 3 to 5. The result is a subList view backed
	 * by apps.
	 */
	protected void gatherInVisibleAppointments() {
		if (itemList != null && itemList.getChildCount() > 0 && apps != null
				&& apps.size() > 0)
			moreItemList = apps.subList(itemList.getChildCount() - 1,
					apps.size());
	}

	public boolean isExtraDay() {
		return isExtraDay;
	}

	/**
	 * Picks the extra-day background (a day outside the shown month) or the normal one.
	 */
	public void setExtraDay(boolean isExtraDay) {
		this.isExtraDay = isExtraDay;
		if (isExtraDay) {
			this.setBackgroundColor(cp
					.getCalendarMonthViewDayTileExtraBackground(flavor));
		} else {
			this.setBackgroundColor(cp
					.getCalendarMonthViewDayTileBackground(flavor));
		}
	}

	/**
	 * A leading tile gets a translucent overlay raised above its other children; otherwise the
	 * overlay is hidden.
	 */
	public void setLeadingTile(boolean flag) {
		this.isLeading = flag;
		if (!this.isLeading) {
			shadow.setVisibility(View.GONE);
		} else {
			shadow.setVisibility(View.VISIBLE);
			shadow.setBackgroundColor(Color.parseColor("#1A343433"));
			shadow.bringToFront();
		}
	}

	public void setHasAppointments(boolean hasApps) {
		hasAppointments = hasApps;
	}

	public boolean hasAppointments() {
		return hasAppointments;
	}

	/**
	 * Returns the background, label and every row to their normal colours, then resets the "more"
	 * row to dark gray and clears any row selection.
	 */
	public void unhighlight() {
		if (isExtraDay) {
			this.setBackgroundColor(cp
					.getCalendarMonthViewDayTileExtraBackground(flavor));
		} else {
			this.setBackgroundColor(cp
					.getCalendarMonthViewDayTileBackground(flavor));
		}
		isHighlighted = false;
		dayLabel.setTextColor(cp.getCalendarMonthViewDayTileLabelColor(flavor));

		if (itemList != null && itemList.getChildCount() > 0) {

			for (int i = 0; i < itemList.getChildCount(); i++) {
				LinearLayout row = (LinearLayout) itemList.getChildAt(i);
				TextView myTextView = (TextView) row.getChildAt(1);
				// Indexing colorList by row works because rows keep the order of apps; the "more"
				// row receives a colour here too but is reset just below.
				myTextView.setTextColor(colorList[i]);
				myTextView.setBackgroundColor(Color.WHITE);

			}
			if (apps.size() > itemList.getChildCount()) {
				LinearLayout moreRow = (LinearLayout) itemList
						.getChildAt(itemList.getChildCount() - 1);
				TextView more_textView = (TextView) moreRow.getChildAt(1);
				more_textView.setTextColor(Color.DKGRAY);
			}
		}
		removeTextViewSelection();
		invalidate();

	}

	/**
	 * Takes focus, paints the tile and every row with the selected background and white text, and
	 * sets isHighlighted, which onDraw and getDayLabelColor read.
	 */
	public void highlight() {

		requestFocus();

		if (isExtraDay) {
			this.setBackgroundColor(cp
					.getCalendarMonthViewDayTileBackgroundSelected(flavor));
		} else {
			this.setBackgroundColor(cp
					.getCalendarMonthViewDayTileBackgroundSelected(flavor));
		}
		removeTextViewSelection();
		if (itemList != null && itemList.getChildCount() > 0) {

			for (int i = 0; i < itemList.getChildCount(); i++) {
				LinearLayout row = (LinearLayout) itemList.getChildAt(i);
				TextView myTextView = (TextView) row.getChildAt(1);
				myTextView.setTextColor(Color.WHITE);
				myTextView.setBackgroundColor(cp
						.getCalendarMonthViewDayTileBackgroundSelected(flavor));
			}
		}
		removeTextViewSelection();
		isHighlighted = true;
		invalidate();
	}

	private void onFocus() {

	}

	private Typeface getDayLabelFont() {
		return hasAppointments ? Typeface.SANS_SERIF : Typeface.SANS_SERIF;
	}

	/**
	 * Chooses the label colour from isHighlighted and hasAppointments, four combinations in total.
	 */
	private int getDayLabelColor() {
		int textColor;
		if (isHighlighted) {
			if (hasAppointments) {
				textColor = cp
						.getCalendarMonthViewDayTileWAppLabelColorSelected(flavor);
			} else {
				textColor = cp
						.getCalendarMonthViewDayTileLabelColorSelected(flavor);
			}
		} else {
			if (hasAppointments) {
				textColor = cp.getCalendarMonthViewDayTileWAppLabelColor(flavor);
			} else {
				textColor = cp.getCalendarMonthViewDayTileLabelColor(flavor);
			}
		}
		return textColor;
	}

	public void setParent(MAFCalendarMonthViewArea parent) {
		this.parent = parent;
	}

	/**
	 * Pressing the D-pad centre key asks the parent to select this tile's day, then drops focus;
	 * the event is still passed to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			if (parent != null) {
				parent.selectDayOfMonth(this.day);
			}
			this.clearFocus();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * When this tile gains focus the parent is told; invalidate always runs so onDraw can redraw
	 * the outline for the new focus state.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == this) {
			if (hasFocus) {
				onFocus();
				if (parent != null) {
					parent.reportCurrentFocusTabletTile(this);
				}
			}
		}
		v.invalidate();
	}

	/**
	 * The provider is read only when updateUI runs, so it must be set before setDay for rows to
	 * appear.
	 */
	public void setDataProvidier(IMAFCalendarDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	public void setSelectionListener(
			IMAFCalendarMonthViewSelectionListener listener) {
		this.listener = listener;

	}

	public void setMonthViewListener(
			IMAFCalendarMonthViewListener monthViewListener) {
		this.monthViewListener = monthViewListener;
	}
}
