/*
 * A checkable list row that renders one appointment: a bar in its calendar's color, the start hour
 * with a separate AM/PM label, the title and the location. setAppointment stores the appointment
 * and calls updateUI, which reads it without a null check; setChecked, toggle, focus changes and
 * accessibility events all read it too, so setAppointment must come first. The checked state
 * drives both the background (set in setChecked) and white label text (set in updateUI). A click
 * moves the host ListView's checked position to this row and then tells the owning
 * MAFCalendarListView.
 */
package com.sap.maf.uicontrols.calendar.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.util.MAFCalendarHelper;
import com.sap.maf.uicontrols.calendar.util.MAFDateHelper;

public class MAFCalendarListCellView extends RelativeLayout implements Checkable, IMAFCalendarListViewItem, View.OnFocusChangeListener, View.OnClickListener {
	/**
	 * Shared by all cells; init reassigns it on every construction.
	 */
	private static MAFColorPalette cp = MAFColorPalette.getInstance();
	protected IMAFAppointment appointment;
	protected Context context;
	
	protected TextView hourLabel;
	protected TextView periodLabel;
	protected TextView titleLabel;
	protected TextView locationLabel;
	protected View calendarBar;
	
	/**
	 * Key passed to every palette lookup, so one palette can serve differently styled lists.
	 */
	private String flavor = "Default";
	/**
	 * The list view told about clicks; distinct from getParent(), which onClick casts to the
	 * hosting ListView.
	 */
	private MAFCalendarListView parent;
	private Paint paint = new Paint();
	/**
	 * Read by updateUI and onDraw to choose white text and to suppress the focus outline.
	 */
	private boolean isChecked = false;
	
	public MAFCalendarListCellView(Context context, MAFCalendarListView parent) {
		this(context, parent, "Default");
	}
	
	public MAFCalendarListCellView(Context context, MAFCalendarListView parent, String flavor) {
			super(context);
			
			// Runs before the fields are assigned because it only sets flags and registers this
			// view as its own focus and click listener.
			init();
			this.context = context;
			this.parent = parent;
			this.flavor = flavor;
			
			// load the content of the cell view
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with this as root attaches the layout's children to this view, so the
			// lookups below search inside the cell.
			View view = inflater.inflate(MAFCalendarHelper.getLayout(context, "maf_calendar_listview_cellview"), this);
	
			// get all the children controls
			hourLabel = (TextView)view.findViewById(MAFCalendarHelper.getId(context, "MAFListViewCellHourLabel"));
			periodLabel = (TextView)view.findViewById(MAFCalendarHelper.getId(context, "MAFListViewCellHourPeriodLabel"));
			titleLabel = (TextView)view.findViewById(MAFCalendarHelper.getId(context, "MAFListViewCellTitleLabel"));
			locationLabel = (TextView)view.findViewById(MAFCalendarHelper.getId(context, "MAFListViewCellLocationLabel"));
			calendarBar = (View)view.findViewById(MAFCalendarHelper.getId(context, "MAFListViewCellCalendarBar"));
	}
	
	/**
	 * Focusable but not in touch mode, so the focus outline and spoken focus only appear with key
	 * or D-pad navigation.
	 */
	private void init() {
		cp = MAFColorPalette.getInstance();
		setFocusable(true);
		setClickable(true);
		setFocusableInTouchMode(false);
		setOnFocusChangeListener(this);
		setOnClickListener(this);
	}
	
	public IMAFAppointment getAppointment() {
		return appointment;
	}	
	
	/**
	 * A null appointment throws NullPointerException in updateUI.
	 */
	public void setAppointment(IMAFAppointment appointment) {
		this.appointment = appointment;
		updateUI();
	}
	
	private void updateUI() {
		// Set the color of the calendar bar
		calendarBar.setBackgroundColor(appointment.getCalendar().getColor());

		// Set the hour label
		boolean is24h = DateFormat.is24HourFormat(context);
		String hourVal = MAFDateHelper.getListViewCellHourLabel(appointment.getStartDate(), context);
		// In 24-hour mode the helper's text is shown unchanged and the period label is hidden.
		if (is24h) {
			hourLabel.setText(hourVal);
			periodLabel.setVisibility(GONE);
		} else {
			periodLabel.setVisibility(VISIBLE);
			// Example: "9:30 PM" has no "AM"/"am", so isAM stays false; stripping gives "9:30 "
			// (the space remains) and the period label shows "PM".
			boolean isAM = false;
			// Any hour text without an "AM" or "am" is labelled PM.
			if (hourVal.contains("AM") || hourVal.contains("am")) {
				isAM = true;
			}
			// remove 'am' or 'pm'
			hourVal = hourVal.replace("AM", "").replace("am", "").replace("PM", "").replace("pm", "");
			// From here on hourVal lacks its AM/PM part, so the content description built below
			// does too.
			hourLabel.setText(hourVal);
			if (isAM) {
				periodLabel.setText("AM");
			} else {
				periodLabel.setText("PM");
			}
		}
		
		// Set content description
		setContentDescription(appointment.getCalendar().getName() + " " + appointment.getTitle() + " " + hourVal + " " + appointment.getLocation());
		
		// Set the title label
		titleLabel.setText(appointment.getTitle());
		// Checked rows use white text to stand out on the selection background applied in
		// setChecked.
		if (isChecked) {
			titleLabel.setTextColor(Color.WHITE);
		} else {
			titleLabel.setTextColor(cp.getCalendarListViewCellTitleLabelColor(flavor));
		}
		
		// Set the location label		
		locationLabel.setText(appointment.getLocation());
		if (isChecked) {
			locationLabel.setTextColor(Color.WHITE);
		} else {
			locationLabel.setTextColor(cp.getCalendarListViewCellLocationLabelColor(flavor));
		}
		
		// Set the hour label 
		if (isChecked) {
			hourLabel.setTextColor(Color.WHITE);
			periodLabel.setTextColor(Color.WHITE);
		} else {
			hourLabel.setTextColor(cp.getCalendarListViewCellHourLabelColor(flavor));
			periodLabel.setTextColor(cp.getCalendarListViewCellPeriodLabelColor(flavor));
		}
		
		// Requests a redraw so onDraw re-evaluates the focus outline.
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// A focused, unchecked cell gets a 1-pixel red outline ending at W-1,H-1 so its right and
		// bottom edges stay inside the view; every other case strokes a fully transparent color.
		int W = getWidth();
		int H = getHeight();
		
		if (hasFocus()) {
			if (isChecked) {
				paint.setColor(Color.parseColor("#00000000"));
			} else {
				paint.setColor(Color.RED);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			canvas.drawRect(0, 0, W-1, H-1, paint);			
		} else {
			paint.setColor(Color.parseColor("#00000000"));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			canvas.drawRect(0, 0, W, H, paint);
		}
		
		super.onDraw(canvas);
	}
	
	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Updates the selected state and background first, then updateUI recolors the labels to match.
	 */
	public void setChecked(boolean checked) {
		isChecked = checked;
		
		if (checked) {
		   	this.setSelected(true);
			this.setBackgroundColor(cp.getCalendarListViewCellSelectionColor(flavor));
		}
		else {
		   	this.setSelected(false);
			this.setBackgroundColor(cp.getCalendarListViewCellBackgroundColor(flavor));
		}
		
		updateUI();
	}

	/**
	 * Flips only the flag and the label colors; the background and selected state stay as
	 * setChecked last left them.
	 */
	public void toggle() {
		isChecked = !isChecked;
		updateUI();
	}
	
	/**
	 * When shown, puts the calendar name first in the event text and returns true to report the
	 * event populated; otherwise adds nothing and returns false.
	 */
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		super.dispatchPopulateAccessibilityEvent(event);
		if (isShown()) {
			String calName = appointment.getCalendar().getName();
			event.getText().add(0, calName);
			return true;
		} else
			return false;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == this) {
			invalidate();
			
			if (hasFocus) {
				// Uses the helper's full hour text, so in 12-hour mode the spoken description
				// keeps AM/PM, unlike the one set in updateUI.
				setContentDescription(appointment.getCalendar().getName() + " " + getAppointment().getTitle() + " " + MAFDateHelper.getListViewCellHourLabel(appointment.getStartDate(), context) + " " + appointment.getLocation());
				sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
			}
		}
	}

	/**
	 * Assumes the parent is a ListView; when nothing is checked yet, oldPos is
	 * ListView.INVALID_POSITION.
	 */
	@Override
	public void onClick(View v) {
		ListView lv = (ListView)getParent();
		if (lv != null) {
			int oldPos = lv.getCheckedItemPosition();
			int newPos = lv.getPositionForView(this);

			// Tapping the row that is already checked does nothing and does not notify the parent.
			if (oldPos != newPos) {
				// Set view to checked
				lv.setItemChecked(newPos, true);
				lv.setItemChecked(oldPos, false);
				
				// Notify list view parent
				parent.onItemClicked(this);			
			}
		}
	}
}
