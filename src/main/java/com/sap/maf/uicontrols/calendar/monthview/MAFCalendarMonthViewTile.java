/*
 * Implements one day cell of a month grid as a RelativeLayout. It inflates a tile layout, shows
 * the day-of-month number, and switches its background between normal, extra-day, selected and
 * today colours. onDraw sizes the label from the tile's measured size and draws a border.
 * Selection runs through focus: highlight() requests focus, onFocusChange reports the tile to the
 * parent area, and a DPAD-centre key-up asks the parent to select the day. Parent calls are
 * skipped until setParent has been called.
 */
package com.sap.maf.uicontrols.calendar.monthview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendar;
import com.sap.maf.uicontrols.calendar.util.MAFCalendarHelper;
import com.sap.maf.uicontrols.calendar.util.MAFDateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MAFCalendarMonthViewTile extends RelativeLayout implements
		IMAFCalendarMonthViewItem, View.OnFocusChangeListener {

	/**
	 * One palette instance is shared by all tiles; init() reassigns it on each construction.
	 */
	private static MAFColorPalette cp = MAFColorPalette.getInstance();
	private int rowIndex;
	private int columnIndex;

	protected Date day = new Date();
	protected boolean isExtraDay;
	protected boolean hasAppointments;
	protected View shadow;
	protected TextView dayLabel;
	protected Context context;

	protected float density = 1.0f; // device density
	protected boolean isHighlighted;
	private float text_size = 8.0f;

	/**
	 * setCalendars stores the caller's list reference, so reset() afterwards clears that same list
	 * object.
	 */
	private List<IMAFCalendar> calendars = new ArrayList<IMAFCalendar>();
	private Paint paint = new Paint();

	private boolean isLeading = false;
	private String flavor = "Default";

	public MAFCalendarMonthViewTile(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Unlike the single-argument constructor, this one also sets the day to now, so the label and
	 * content description are filled when the tile is inflated from XML.
	 */
	public MAFCalendarMonthViewTile(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		setDay(new Date());
	}

	private void init() {
		cp = MAFColorPalette.getInstance();
		density = context.getResources().getDisplayMetrics().density;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly to this RelativeLayout;
		// the layout and ids are looked up by name through the helper.
		View view = inflater.inflate(MAFCalendarHelper.getLayout(context,
				"maf_calendar_monthview_daytile"), this);
		dayLabel = (TextView) view.findViewById(MAFCalendarHelper.getId(
				context, "MAFMonthViewTileDayLabel"));
		shadow = view.findViewById(MAFCalendarHelper.getId(context,
				"MAFMonthViewTileShadow"));
		// The shadow stays hidden until setLeadingTile(true).
		shadow.setVisibility(View.GONE);

		setBackgroundColor(cp.getCalendarMonthViewDayTileBackground(flavor));
		// ViewGroups skip onDraw by default; without this the border and the per-draw label
		// styling would never run.
		setWillNotDraw(false);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnFocusChangeListener(this);
	}

	/**
	 * Get the date that will be displayed by this view..
	 * 
	 * @return the date value.
	 */
	public Date getDay() {
		return day;
	}

	/**
	 * Set the date that will be displayed by this view..
	 * 
	 * @param day
	 *            [IN] the date value.
	 */
	@Override
	public void setDay(Date day) {
		this.day = day;
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		// "%01d" adds no padding, so the 5th shows as "5" and the 25th as "25".
		dayLabel.setText(String.format("%01d", cal.get(Calendar.DAY_OF_MONTH)));
		this.setContentDescription(MAFDateHelper.getDayLabelWithWeek(day,
				context));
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
		setCalendarColors(null);
		calendars.clear();
	}

	public void setCalendars(List<IMAFCalendar> calendars) {
		this.calendars = calendars;

	}

	/**
	 * The bar is looked up on every call; reset() passes null here.
	 */
	public void setCalendarColors(List<Integer> colors) {
		MAFCalendarBar view = (MAFCalendarBar) findViewById(MAFCalendarHelper
				.getId(context, "MAFMonthViewTileCalendarBar"));
		view.setColors(colors);
	}

	public void setFlavor(String flavor) {
		this.flavor = flavor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		canvas.save();

		// The label style is reapplied on every draw, so flag changes take effect after the next
		// invalidate().
		dayLabel.setTextColor(getDayLabelColor());
		dayLabel.setTypeface(getDayLabelFont());

		// Today's tile, when not selected, gets a dark background and a white label, overriding
		// the colour set just above.
		if (MAFDateHelper.isDayEqual(getDay(), new Date()) && !isHighlighted) {
			setBackgroundColor(Color.parseColor("#333333"));
			dayLabel.setTextColor(Color.WHITE);
		}

		// set text size

		int device = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		int W = this.getWidth();
		int H = this.getHeight();

		switch (device) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			text_size = 8.0f;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			text_size = 8.0f;
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			text_size = 20.0f;
			break;

		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			text_size = 10.0f;
			break;
		case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
			text_size = 8.0f;
			break;
		default:
			text_size = 8.0f;
			break;
		}

		// The scale is the smaller of width/40 and height/40. For an 80x60 tile on a normal
		// screen: r = min(2, 1.5) = 1.5, text size = 12 dip, padding = 15, top padding = 7.
		float wR = W / 40.0f;
		float hR = H / 40.0f;
		float r = Math.min(wR, hR);

		float nSize = r * text_size;
		int padding = (int) (10 * r);

		dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nSize);
		dayLabel.setText(dayLabel.getText(), TextView.BufferType.SPANNABLE);

		dayLabel.setPadding(padding, padding / 2, 0, 0);
		dayLabel.setGravity(Gravity.TOP);

		// A focused tile that is not highlighted gets a red border inset by one pixel; every other
		// case gets the grey full-size border.
		if (hasFocus()) {
			if (!isHighlighted) {
				paint.setColor(Color.rgb(255, 0, 0));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1.0f);
				canvas.drawRect(0, 0, W - 1, H - 1, paint);
			} else {
				paint.setColor(Color.parseColor("#B8B8B9"));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1.0f);
				canvas.drawRect(0, 0, W, H, paint);
			}
		} else {
			paint.setColor(Color.parseColor("#B8B8B9"));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1.0f);
			canvas.drawRect(0, 0, W, H, paint);
		}
		canvas.restore();

	}

	public boolean isExtraDay() {
		return isExtraDay;
	}

	public void setExtraDay(boolean isExtraDay) {
		this.isExtraDay = isExtraDay;
		// The background is picked by extra-day state; a later highlight() or today's draw can
		// replace it.
		if (isExtraDay)
			this.setBackgroundColor(cp
					.getCalendarMonthViewDayTileExtraBackground(flavor));
		else
			this.setBackgroundColor(cp
					.getCalendarMonthViewDayTileBackground(flavor));
	}

	/**
	 * A leading tile shows the shadow brought in front of the label and calendar bar.
	 */
	public void setLeadingTile(boolean leading) {
		isLeading = leading;
		if (!isLeading) {
			shadow.setVisibility(View.GONE);
		} else {
			shadow.setVisibility(View.VISIBLE);
			shadow.bringToFront();
		}

	}

	public void setHasAppointments(boolean hasApps) {
		this.hasAppointments = hasApps;
	}

	public boolean hasAppointments() {
		return hasAppointments;
	}

	/**
	 * This restores the background by extra-day state, so it undoes highlight() without keeping
	 * the selected colour.
	 */
	public void unhighlight() {
		if (isExtraDay)
			this.setBackgroundColor(cp
					.getCalendarMonthViewDayTileExtraBackground(flavor));

		else
			this.setBackgroundColor(cp
					.getCalendarMonthViewDayTileBackground(flavor));

		isHighlighted = false;

		if (MAFDateHelper.isDayEqual(getDay(), new Date())) {
			dayLabel.setTextColor(Color.WHITE);
		}
		invalidate();

	}

	/**
	 * Requesting focus first triggers onFocusChange, which reports this tile to the parent before
	 * the selected background is applied.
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
		isHighlighted = true;

		invalidate();

	}

	private void onFocus() {
	}

	/**
	 * Returning false leaves touch events unconsumed, so they pass to the enclosing views.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	private Typeface getDayLabelFont() {
		return hasAppointments ? Typeface.SANS_SERIF : Typeface.SANS_SERIF;
	}

	/**
	 * The colour is chosen from two flags: highlighted or not, and with or without appointments.
	 */
	private int getDayLabelColor() {

		return isHighlighted ? (hasAppointments ? cp
				.getCalendarMonthViewDayTileWAppLabelColorSelected(flavor) : cp
				.getCalendarMonthViewDayTileLabelColorSelected(flavor))
				: (hasAppointments ? cp
						.getCalendarMonthViewDayTileWAppLabelColor(flavor) : cp
						.getCalendarMonthViewDayTileLabelColor(flavor));
	}

	private MAFCalendarMonthViewArea parent;

	public void setParent(MAFCalendarMonthViewArea parent) {
		this.parent = parent;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// DPAD centre selects this day through the parent, then drops focus so the red focus
		// border is removed.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			if (parent != null)
				parent.selectDayOfMonth(day);
			this.clearFocus();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only gaining focus is reported; the invalidate runs on both gain and loss so the border
		// is redrawn.
		if (view == MAFCalendarMonthViewTile.this && hasFocus) {
			onFocus();
			if (parent != null)
				parent.reportCurrentFocusTile(this);
		}
		view.invalidate();
	}

}
