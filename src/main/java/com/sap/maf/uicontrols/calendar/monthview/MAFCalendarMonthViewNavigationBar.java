/*
 * Builds a bar from a layout with a back arrow, a forward arrow and a month label. Arrow clicks
 * reach the single registered listener as onPrevMonth or onNextMonth and are dropped while none is
 * set. set stores the year and month and writes the formatted label, and each draw then resizes
 * the label text so it fits between the arrows. Colors come from the shared palette for the
 * current flavor, and focus handlers re-announce each control for accessibility.
 */
package com.sap.maf.uicontrols.calendar.monthview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.util.MAFCalendarHelper;
import com.sap.maf.uicontrols.calendar.util.MAFDateHelper;
import com.sap.maf.tools.formatters.ResourceIdResolver;

/**
 * Navigation bar for MAFCalendarMonthView. Enables you to step through all months and provides information about the
 * displayed month.
 */
class MAFCalendarMonthViewNavigationBar extends RelativeLayout {

	private static MAFColorPalette cp = MAFColorPalette.getInstance();

	protected Context context;

	protected int year;
	protected int month;

	protected String flavor = "Default";

	protected TextView monthLabel;

	protected IMAFCalendarMonthViewNavigationBarListener listener;
	protected ViewGroup navi;

	/**
	 * Display density, used in draw to turn the 40 dp kept for each arrow into pixels.
	 */
	private float pd;
	/**
	 * Scaled density, used for the 16 sp upper bound on label text size.
	 */
	private float sd;

	public MAFCalendarMonthViewNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public MAFCalendarMonthViewNavigationBar(Context context, String flavor) {
		super(context);

		// init runs before flavor is assigned, so the arrow backgrounds and initial colors use the
		// Default flavor.
		init(context);

		this.flavor = flavor;
	}

	public MAFCalendarMonthViewNavigationBar(Context context) {
		this(context, "Default");
	}

	private void init(final Context context) {
		this.context = context;
		this.pd = context.getResources().getDisplayMetrics().density;
		this.sd = context.getResources().getDisplayMetrics().scaledDensity;

		cp = MAFColorPalette.getInstance();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resId = ResourceIdResolver.getResourceId(
				context,
				ResourceIdResolver.ResourceGroupEnum.layout, "maf_calendar_monthview_navigationbar");
		View view = inflater.inflate(resId, this);
		final String prevMonthActionText = MAFCalendarHelper.getString(context,
				"maf_month_view_previous_month_actiontext", "goto previous month");
		int backImgId=ResourceIdResolver.getResourceId(
				context,
				ResourceIdResolver.ResourceGroupEnum.drawable, "arrow_left") ;
		int fwdImgId=ResourceIdResolver.getResourceId(
				context,
				ResourceIdResolver.ResourceGroupEnum.drawable, "arrow_right") ;
		
		ImageView prevMonth = (ImageView) view.findViewById(ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.id, "MAFMonthViewNavigationBarLeftButton"));
		prevMonth.setImageResource(backImgId);
		// Pressed arrows show the selected-tile color; otherwise the background is transparent.
		prevMonth.setBackgroundDrawable(getBackgroundDrawableStates(this.flavor));
		prevMonth.setFocusable(true);
		prevMonth.setContentDescription(prevMonthActionText);
		// Sets the description again on focus and sends a focus event so accessibility services
		// announce the arrow.
		prevMonth.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setContentDescription(prevMonthActionText);
					 v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
	                }
			}
		});

		prevMonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the click to accessibility services before stepping the month.
				v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
				onPrevMonth();
			}
		});

		final String nextMonthActionText = MAFCalendarHelper.getString(context,
				"maf_month_view_next_month_actiontext", "goto next month");
		
		ImageView nextMonth = (ImageView) view.findViewById(ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.id, "MAFMonthViewNavigationBarRightButton"));
		nextMonth.setImageResource(fwdImgId);
		nextMonth.setBackgroundDrawable(getBackgroundDrawableStates(this.flavor));
		nextMonth.setFocusable(true);
		nextMonth.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				 if (hasFocus) {
					v.setContentDescription(nextMonthActionText);
					v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
				}
			}

		});
		nextMonth.setContentDescription(nextMonthActionText);

		nextMonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
				onNextMonth();
			}
		});

		monthLabel = (TextView) view.findViewById(ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.id, "MAFMonthViewNavigationBarDateLabel"));
		monthLabel.setFocusable(true);
		monthLabel.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				TextView tv = (TextView) v;
				// Bold while focused; the label's own text becomes its description so it is read
				// out.
				if (tv.hasFocus()) {
					tv.setTypeface(Typeface.DEFAULT_BOLD);
					tv.setContentDescription(tv.getText());
					tv.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
				} else {
					tv.setTypeface(Typeface.SANS_SERIF);
				}
			}
		});
		// Pressing up from either arrow moves focus to the label.
		prevMonth.setNextFocusUpId(monthLabel.getId());
		nextMonth.setNextFocusUpId(monthLabel.getId());
		updateStyles();

	}

	private void onNextMonth() {
		if (listener != null) {
			listener.onNextMonth();
		}
	}

	private void onPrevMonth() {
		if (listener != null) {
			listener.onPrevMonth();
		}
	}

	/**
	 * Registers a listener for user actions
	 * 
	 * @param listener
	 */
	public void setListener(IMAFCalendarMonthViewNavigationBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets navibar to given year and month
	 * 
	 * @param year
	 * @param month
	 */
	public void set(int year, int month) {
		this.year = year;
		this.month = month;
		// Only the text changes here; its size is adjusted in the next draw.
		monthLabel.setText(MAFDateHelper.getMonthViewMonthLabel(year, month, context));
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// shrink or grow the month label text to fit between the arrow buttons
		String mlText = monthLabel.getText().toString();
		// Width left for the label after 40 dp per arrow, e.g. a 480 px bar at density 2 leaves
		// 480 - 160 = 320 px.
		float aval_width = getWidth() - 2 * pd * 40;
		Paint textPaint = monthLabel.getPaint();
		int calcLength = (int) textPaint.measureText(mlText);
		// Shrinks 1 px at a time until the text fits, stopping at 3 px even if it still overflows;
		// setTextSize changes the label's paint, so the next measureText sees the new size.
		if (calcLength > aval_width) {
			while (calcLength > aval_width) {
				float act_size = monthLabel.getTextSize();
				if (act_size > 3) {
					act_size -= 1;
					monthLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, act_size);
					monthLabel.setText(mlText,
							android.widget.TextView.BufferType.SPANNABLE);
				} else {
					return;
				}
				calcLength = (int) textPaint.measureText(mlText);
			}
		} else {
			float act_size;
			// Grows 1 px at a time while the text is more than 40 px narrower than the space and
			// the size is below 16 sp, e.g. 32 px at scaled density 2; the size persists, so later
			// draws start from it.
			while (calcLength < aval_width - 40) {
				act_size = monthLabel.getTextSize();
				if (act_size < 16 * sd) {
					act_size += 1;
					monthLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, act_size);
					monthLabel.setText(mlText,
							android.widget.TextView.BufferType.SPANNABLE);
					calcLength = (int) textPaint.measureText(mlText);
				} else {
					return;
				}
			}
		}

	}

	private void updateStyles() {
		monthLabel.setTextColor(cp.getCalendarMonthViewNavigationMonthLabelColor(flavor));
		setBackgroundColor(cp.getCalendarMonthViewNavigationBackground(flavor));

		invalidate();
	}

	/**
	 * Restyles the label color and bar background; the arrow backgrounds keep the colors set up in
	 * init.
	 */
	public void setFlavor(String flavor) {
		this.flavor = flavor;
		updateStyles();
	}

	private StateListDrawable getBackgroundDrawableStates(String flavor) {
		StateListDrawable ssld = new StateListDrawable();
		MAFColorPalette cp = MAFColorPalette.getInstance();
		// The pressed state is added first because a StateListDrawable uses the first matching
		// state set, and the empty set added after it matches every state.
		ssld.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(cp.getCalendarMonthViewDayTileBackgroundSelected(flavor)));
		ssld.addState(new int[] {}, new ColorDrawable(0x00000000));
		return ssld;
	}
}
