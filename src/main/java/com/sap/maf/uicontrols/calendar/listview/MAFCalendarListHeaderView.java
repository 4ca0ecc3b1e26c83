/*
 * A section header for one day in the calendar list, showing a day label and a date label whose
 * colors change when the day is today, plus a more icon. The icon reports hide or unhide clicks to
 * onClicked, which forwards them to the listener together with this header's day. setDay drives
 * all text and colors through updateUI and must be called before the view is used, because
 * updateUI dereferences day. setHidden keeps the icon's state and its spoken label in step with
 * the isHidden flag. The header itself never takes focus; its labels and icon do.
 */
package com.sap.maf.uicontrols.calendar.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.util.MAFCalendarHelper;
import com.sap.maf.uicontrols.calendar.util.MAFDateHelper;

import java.util.Date;

public class MAFCalendarListHeaderView extends RelativeLayout implements IMAFMoreIconListener, IMAFCalendarListHeaderItem, View.OnFocusChangeListener, View.OnClickListener {
	private static MAFColorPalette cp = MAFColorPalette.getInstance();
	protected Context context;
	protected float DM = 1.0f;
	
	protected TextView dayLabel;
	protected TextView dateLabel;
	protected MAFMoreIcon icon;
	
	protected Date day;
	protected boolean isHidden = false;
	protected String flavor = "Default";
	protected IMAFCalendarListHeaderItemListener listener;
	/**
	 * Fallbacks, replaced in the constructor by localized strings.
	 */
	protected String hide = "Hide day";
	protected String show = "Show day";
	private Paint paint = new Paint();
	
	protected MAFMoreIcon moreIcon;
		
	public MAFCalendarListHeaderView(Context context){
		this(context, "Default");
	}
	
	public MAFCalendarListHeaderView(Context context, String flavor) {
		super(context);
		
		this.context = context;
		this.flavor = flavor;
		this.DM = context.getResources().getDisplayMetrics().scaledDensity;
		
		// Load the header view resource
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(MAFCalendarHelper.getLayout(context, "maf_calendar_listview_headerview"), this);

		// Get all children
		dayLabel = (TextView)view.findViewById(MAFCalendarHelper.getId(context, "MAFListViewHeaderDayLabel"));
		dateLabel = (TextView)view.findViewById(MAFCalendarHelper.getId(context, "MAFListViewHeaderDateLabel"));
		
		// Adjust the label margins by the font descent
		int dy = (int)(dateLabel.getPaint().getFontMetrics()).descent;
		// Subtracts the font descent from the bottom margin so the text sits lower; e.g. a descent
		// of 4.7 truncates to 4, turning a bottom margin of 10 into 6.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dateLabel.getLayoutParams();
		params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin - dy);
		
		dy = (int)(dayLabel.getPaint().getFontMetrics()).descent;
		params = (RelativeLayout.LayoutParams)dayLabel.getLayoutParams();
		params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin -  dy);
		 
		icon = (MAFMoreIcon)view.findViewById(MAFCalendarHelper.getId(context, "MAFListViewHeaderMoreIcon"));		
		// Routes the icon's hide/unhide clicks to onClicked.
		icon.setListener(this);
		icon.setFocusable(true);

		// set texts
		hide = MAFCalendarHelper.getString(context, "maf_listview_hide_day");
		show = MAFCalendarHelper.getString(context, "maf_listview_show_day");
		// Starts as the hide text because isHidden starts false.
		icon.setContentDescription(hide);
		dayLabel.setFocusable(true);
		dateLabel.setFocusable(true);
		
		// Runs after the children exist; it only configures this container.
		init();
	}
	
	private void init() {
		cp = MAFColorPalette.getInstance();

		setOnFocusChangeListener(this);
		// The header stays unfocusable so focus moves to the labels and icon made focusable above.
		setFocusable(false);
		setClickable(true);
		setFocusableInTouchMode(false);
		setOnClickListener(this);
		clearFocus();
	}
	
	private void updateUI() {
		// set fonts, colors, backgrounds
		Date today = MAFDateHelper.getDayBoundaryFloor(new Date());
		boolean isToday = false;
		if (day.equals(today)) {
			isToday = true;
		}
		
		if (isToday) {
			// Both branches use the same expander color; only the background differs for today.
			icon.setColor(cp.getCalendarListViewHeaderExpanderColor(flavor));
			setBackgroundColor(cp.getCalendarListViewHeaderCurrentDayBackgroundColor(flavor));
		} else {
			icon.setColor(cp.getCalendarListViewHeaderExpanderColor(flavor));
			setBackgroundColor(cp.getCalendarListViewHeaderBackgroundColor(flavor));
		}
		
		dayLabel.setText(MAFDateHelper.getListViewHeaderDayLabel(day, context));
		if (isToday) {
			dayLabel.setTextColor(cp.getCalendarListViewHeaderCurrentDayLabelColor(flavor));
		} else {
			dayLabel.setTextColor(cp.getCalendarListViewHeaderDayLabelColor(flavor));
		}
		// setTextSize(float) is in scaled pixels and overrides whatever size the layout set.
		dayLabel.setTextSize(14);
		
		dateLabel.setText(MAFDateHelper.getListViewHeaderDateLabel(day, context));
		if (isToday) {
			dateLabel.setTextColor(cp.getCalendarListViewHeaderCurrentDayDateLabelColor(flavor));
		} else {
			dateLabel.setTextColor(cp.getCalendarListViewHeaderDateLabelColor(flavor));
		}
		dateLabel.setTextSize(14);
		
		invalidate();
	}
	
	public Date getDay() {
		return day;
	}
	
	public void setDay(Date day) {
		this.day = day;
		updateUI();
		invalidate();
	}
	
	@Override
	public void onClicked(IMAFMoreIconActionType type) {
		if (type == IMAFMoreIconActionType.HideOperation && listener != null) {
			listener.onHideDay(day);
		}
		if (type == IMAFMoreIconActionType.UnHideOperation && listener != null) {
			listener.onUnhideDay(day);
		}		
	}
	
	@Override
	public boolean isHidden() {
		return isHidden;
	}

	@Override
	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
		icon.setHidden(isHidden);
		
		if (isHidden) {
			icon.setContentDescription(show);
		} else {
			icon.setContentDescription(hide);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int W = getWidth();
		int H = getHeight();
		
		if (isFocused()) {
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			canvas.drawRect(0, 0, W-1, H-1, paint);			
		} else {
			paint.setColor(Color.parseColor("#00000000"));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			canvas.drawRect(0, 0, W, H, paint);
		}
	}
	
	@Override
	public void setListener(IMAFCalendarListHeaderItemListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Registered as the click handler so taps on the header body are consumed without effect;
	 * hide/unhide goes through the icon instead.
	 */
	@Override
	public void onClick(View v) {	
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == this) {
			invalidate();
			
			if (hasFocus) {
				// The description is Date.toString() of the day; the empty-string prefix turns a
				// null day into "null" instead of throwing.
				setContentDescription("" + getDay());
				sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
			}
		}
	}
}
