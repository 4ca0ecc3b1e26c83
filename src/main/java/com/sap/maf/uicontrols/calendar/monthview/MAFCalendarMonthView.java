/*
 * Shows one month at a time by flipping between two month areas held in a ViewFlipper, with a
 * navigation bar and gesture recognition over the whole view. The idx field marks which area is on
 * screen. A month step loads the target month into the hidden area, sets slide animations, flips,
 * and then updates the stored year, month and bar label. Month steps come from the bar's arrows or
 * from recognized swipe gestures, while selection, list and month callbacks from both areas are
 * forwarded to the registered selection and month listeners. init must run before set or
 * setDataProvider, since both touch the areas and the bar.
 */
package com.sap.maf.uicontrols.calendar.monthview;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendarDataProvider;
import com.sap.maf.uicontrols.calendar.util.MAFCalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * MonthView for SAP Calendar. Displays appointments for a certain month.
 */
public class MAFCalendarMonthView extends GestureOverlayView implements GestureOverlayView.OnGesturePerformedListener,
		Animation.AnimationListener, IMAFCalendarMonthViewSelectionListener, IMAFCalendarMonthViewNavigationBarListener,
		IMAFCalendarMonthViewListener {

	// XML attributes
	private static final String WEEK_SELECTION = "week_selection";
	private static final String TABLET = "tablet";

	/**
	 * Shared color palette; init fetches it again from getInstance, and updateStyles reads the
	 * background color for the current flavor from it.
	 */
	private static MAFColorPalette cp = MAFColorPalette.getInstance();

	private String flavor = "Default";

	private boolean weekSelectable = false;

	/**
	 * 0 while areaA is on screen, 1 while areaB is; toggle flips it together with the flipper, and
	 * getCurrentArea and getNextArea always return opposite areas from it.
	 */
	private int idx = 0;

	/**
	 * Duration in milliseconds of all four slide animations.
	 */
	private int aniTime = 1000;

	private boolean isTablet;

	protected Context context;

	private ViewFlipper flipper;

	private MAFCalendarMonthViewArea areaA;
	private MAFCalendarMonthViewArea areaB;

	private MAFCalendarMonthViewNavigationBar naviBar;

	private GestureLibrary gestureLib;

	protected IMAFCalendarMonthViewSelectionListener listener;

	private int year;
	private int month;

	protected IMAFCalendarMonthViewListener monthListener;

	protected IMAFCalendarDataProvider dataProvider;
	protected IMAFCalendarMonthViewProvider viewProvider;

	public MAFCalendarMonthView(Context context, AttributeSet attr) {
		super(context, attr);

		// Only the flavor and two flags are read from XML, all under this namespace; absent
		// attributes keep the field defaults.
		String flavor = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (flavor != null) {
			this.flavor = flavor;
		}
		String week_flag = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", WEEK_SELECTION);
		// Any value other than true, ignoring case, leaves week selection off.
		if (week_flag != null && week_flag.equalsIgnoreCase("true")) {
			weekSelectable = true;
		}
		String tablet_flag = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", TABLET);
		if (tablet_flag != null && tablet_flag.equalsIgnoreCase("true")) {
			isTablet = true;
		} else {
			isTablet = false;
		}

		this.context = context;
		// init needs context set first, and must come before set because set writes to the bar and
		// to the current area that init looks up.
		init();

		// Opens on the current month in the default time zone.
		Calendar cal = new GregorianCalendar();
		set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
	}

	public MAFCalendarMonthView(Context context, IMAFCalendarDataProvider dataProvider, String flavor) {
		this(context, dataProvider, null, flavor);
	}

	public MAFCalendarMonthView(Context context, IMAFCalendarDataProvider dataProvider, IMAFCalendarMonthViewProvider viewProvider, String flavor) {
		this(context, dataProvider, viewProvider, flavor, false);
	}

	public MAFCalendarMonthView(Context context, IMAFCalendarDataProvider dataProvider, IMAFCalendarMonthViewProvider viewProvider, String flavor, boolean weekSelectable) {
		this(context, dataProvider, viewProvider, flavor, weekSelectable, false);
	}
	
	public MAFCalendarMonthView(Context context, IMAFCalendarDataProvider dataProvider, IMAFCalendarMonthViewProvider viewProvider, String flavor, boolean weekSelectable, boolean isTablet) {
		super(context);
		
		// Fields are assigned before init because init hands viewProvider, flavor, week selection
		// and tablet mode to both areas; in the XML constructor both providers are still null at
		// that point.
		this.context = context;
		this.dataProvider = dataProvider;
		this.viewProvider = viewProvider;
		this.weekSelectable = weekSelectable;
		this.isTablet = isTablet;

		if (flavor != null) {
			this.flavor = flavor;
		}

		init();
		// Passes the provider to both areas and refreshes; a null provider is allowed and only
		// skips the area refresh.
		setDataProvider(dataProvider);

		Calendar cal = new GregorianCalendar();
		set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
	}

	public void refresh() {
		// Only the on-screen area is refreshed; the view is invalidated even without a data
		// provider.
		if (dataProvider != null) {
			getCurrentArea().refresh();
		}
		invalidate();
	}

	protected List<IMAFAppointment> apps = new ArrayList<IMAFAppointment>();

	private void init() {
		cp = MAFColorPalette.getInstance();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(MAFCalendarHelper.getLayout(context, "maf_calendar_monthview"), this);

		this.flipper = (ViewFlipper) findViewById(MAFCalendarHelper.getId(context, "monthflipper"));
		// With measureAllChildren off, the flipper measures only the displayed area, so its height
		// follows the month on screen.
		this.flipper.setMeasureAllChildren(false);

		this.areaA = (MAFCalendarMonthViewArea) findViewById(MAFCalendarHelper.getId(context, "monthviewarea"));
		this.areaA.setSelectionListener(this);
		this.areaA.setMonthViewListener(this);
		this.areaA.setViewProvider(viewProvider);
		this.areaA.setFlavor(flavor);
		this.areaA.setWeekSelection(weekSelectable);
		this.areaA.setTabletMode(this.isTablet);
		this.areaB = (MAFCalendarMonthViewArea) findViewById(MAFCalendarHelper.getId(context, "monthviewarea_next"));
		this.areaB.setSelectionListener(this);
		this.areaB.setMonthViewListener(this);
		this.areaB.setViewProvider(viewProvider);
		this.areaB.setFlavor(flavor);
		this.areaB.setWeekSelection(weekSelectable);
		this.areaB.setTabletMode(this.isTablet);

		this.naviBar = (MAFCalendarMonthViewNavigationBar) findViewById(MAFCalendarHelper.getId(context,
				"maf_monthview_navibar"));
		// The bar calls back onNextMonth and onPrevMonth on this view.
		registerNaviBar(naviBar);

		// Gesture strokes are recognized but not drawn, and with interception on, the touch events
		// of a recognized gesture are kept from the month areas underneath.
		setGestureVisible(false);
		addOnGesturePerformedListener(this);
		setEventsInterceptionEnabled(true);
		setOrientation(GestureOverlayView.ORIENTATION_HORIZONTAL);

		// init gesture library
		gestureLib = GestureLibraries.fromRawResource(context, MAFCalendarHelper.getRaw(context, "mv_gestures"));
		// Loaded once here; onGesturePerformed matches its entries only by the names nextMonth and
		// prevMonth.
		gestureLib.load();

		updateStyles();
	}

	/**
	 * 
	 * Set an external instance of the MAFCalendarMonthViewNavigationBar to get two synced MonthViews on one screen
	 * 
	 * @param naviBar
	 */
	public void setExternalNaviBar(MAFCalendarMonthViewNavigationBar naviBar) {
		// The built-in bar is hidden; the external bar stores a single listener, so of several
		// views registering with it, the one registered last receives its arrow clicks.
		this.naviBar.setVisibility(GONE);
		this.naviBar = naviBar;
		registerNaviBar(naviBar);
	}

	private void registerNaviBar(MAFCalendarMonthViewNavigationBar naviBar) {
		naviBar.setListener(this);
	}

	private MAFCalendarMonthViewArea getNextArea() {
		return idx == 1 ? areaA : areaB;
	}

	private MAFCalendarMonthViewArea getCurrentArea() {
		return idx == 0 ? areaA : areaB;
	}

	/**
	 * idx matches the flipper's displayed child as long as only toggle moves the flipper; with two
	 * children, showNext from the first shows the second and showPrevious returns to it.
	 */
	private void toggle() {
		if (idx == 0) {
			flipper.showNext();
			idx = 1;
		} else {
			flipper.showPrevious();
			idx = 0;
		}
	}

	@Override
	public void onNextMonth() {
		Calendar cal = Calendar.getInstance();

		// Day is set to 1 before year and month so a current date on the 29th to 31st cannot spill
		// into the following month, e.g. today the 31st with month set to 3 (April) would
		// otherwise roll over to May.
		cal.set(Calendar.DAY_OF_MONTH, 1);

		cal.set(Calendar.HOUR_OF_DAY, 5);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);

		// Calendar carries the year over: month 11 plus one gives month 0 of the next year.
		cal.set(Calendar.YEAR, this.year);
		cal.set(Calendar.MONTH, this.month);
		cal.add(Calendar.MONTH, 1);

		// The hidden area is loaded with the target month before it is flipped in.
		getNextArea().set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));

		// Heights are read before the flip; hOld becomes the slide distance of both animations.
		int hNew = getNextArea().getHeight();
		int hOld = getCurrentArea().getHeight();

		flipper.setDrawingCacheEnabled(true);
		flipper.setInAnimation(inFromBottomAnimation(hNew, hOld));
		flipper.setOutAnimation(outToTopAnimation(hNew, hOld));
		// set_ rather than set, because after toggle the current area is the one already loaded
		// above; set would load it a second time.
		toggle();
		set_(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));

	}

	@Override
	public void onPrevMonth() {
		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.DAY_OF_MONTH, 1);

		cal.set(Calendar.HOUR_OF_DAY, 5);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);

		cal.set(Calendar.YEAR, this.year);
		cal.set(Calendar.MONTH, this.month);
		cal.add(Calendar.MONTH, -1);

		// Same order of steps as onNextMonth, but these slides use relative offsets, so no heights
		// are read.
		getNextArea().set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));

		flipper.setDrawingCacheEnabled(true);
		flipper.setInAnimation(inFromTopAnimation());
		flipper.setOutAnimation(outToBottomAnimation());
		toggle();
		set_(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));

	}

	/**
	 * Starts one own height above its final place and slides down into it.
	 */
	private Animation inFromTopAnimation() {
		Animation ani = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		ani.setDuration(aniTime);
		ani.setInterpolator(new LinearInterpolator());

		return ani;
	}

	/**
	 * Slides the leaving area down by one parent height.
	 */
	private Animation outToBottomAnimation() {
		Animation ani = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
		ani.setDuration(aniTime);
		ani.setInterpolator(new LinearInterpolator());

		// Only the out animations carry this listener, so onAnimationStart fires once per flip
		// rather than twice.
		ani.setAnimationListener(this);
		return ani;
	}

	/**
	 * Starts hOld pixels below its final place and slides up into it.
	 */
	private Animation inFromBottomAnimation(int hNew, int hOld) {
		Animation ani = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.ABSOLUTE, hOld, Animation.ABSOLUTE, 0f);
		ani.setDuration(aniTime);
		ani.setInterpolator(new LinearInterpolator());

		return ani;
	}

	/**
	 * Moves the leaving area up by hOld pixels, its own height as read before the flip, so it
	 * fully clears the top.
	 */
	private Animation outToTopAnimation(int hNew, int hOld) {
		Animation ani = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, -hOld);

		ani.setDuration(aniTime);
		ani.setInterpolator(new LinearInterpolator());

		ani.setAnimationListener(this);
		return ani;
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		// Predictions come sorted by score, best first; the first one above 1.0 with a known name
		// decides, and higher-scoring predictions with other names are passed over.
		ArrayList<Prediction> predictions = gestureLib.recognize(gesture);
		for (Prediction prediction : predictions) {
			if (prediction.score > 1.0) {
				if ("nextMonth".equals(prediction.name)) {
					onNextMonth();
					return;
				} else if ("prevMonth".equals(prediction.name)) {
					onPrevMonth();
					return;
				}
			}
		}
	}

	// just update parameters but no underlying view
	private void set_(int year, int month) {
		// Updates only the stored month and the bar label; the caller must already have loaded the
		// current area.
		this.year = year;
		this.month = month;
		this.naviBar.set(year, month);
	}

	/**
	 * Sets year/month of the calendar
	 * 
	 * @param year
	 * @param month
	 */
	public void set(int year, int month) {
		this.year = year;
		this.month = month;
		this.naviBar.set(year, month);
		// Loads the month into the on-screen area without animation; the hidden area keeps
		// whatever it last held.
		this.getCurrentArea().set(year, month);
	}

	public int getYear() {
		return this.year;
	}

	public int getMonth() {
		return this.month;
	}

	/**
	 * Set tile provider
	 * 
	 * @param viewProvider
	 */
	public void setViewProvider(IMAFCalendarMonthViewProvider viewProvider) {
		// A null provider is ignored, so both areas keep the previous one.
		if (viewProvider != null) {
			this.viewProvider = viewProvider;
			this.areaA.setViewProvider(this.viewProvider);
			this.areaB.setViewProvider(this.viewProvider);
		}
	}

	/**
	 * Set data provider
	 * 
	 * @param dataProvider
	 */
	public void setDataProvider(IMAFCalendarDataProvider dataProvider) {
		this.dataProvider = dataProvider;
		this.areaA.setDataProvider(dataProvider);
		this.areaB.setDataProvider(dataProvider);
		refresh();
	}

	/**
	 * Set listener for date selection
	 * 
	 * @param listener
	 */
	public void setOnSelectionListener(IMAFCalendarMonthViewSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Set listener for monthly change.
	 * 
	 * @param listener
	 */
	public void setMonthListener(IMAFCalendarMonthViewListener listener) {
		this.monthListener = listener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// no action
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// no action
	}

	/**
	 * Fires when the leaving area starts to slide, so the month listener hears of the change at
	 * the start of the animation, not its end.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		if (monthListener != null) {
			monthListener.onMonthChanged();
		}
	}

	@Override
	public void onDaySelected(MAFCalendarMonthView view, Date day) {
		// Forwards with this month view as the source, not the view argument passed by the area.
		if (listener != null) {
			listener.onDaySelected(this, day);
		}
	}

	@Override
	public void onWeekSelected(MAFCalendarMonthView view, Date start, Date end, int week) {
		if (listener != null) {
			listener.onWeekSelected(this, start, end, week);
		}
	}

	/**
	 * Select given day of month. This will set current month of this month view instance
	 * 
	 * @param date
	 */
	public void selectDayOfMonth(Date date) {
		// Moves the view to the date's month first, in the default time zone, so the selection
		// happens in the area that shows that month.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		this.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));

		this.getCurrentArea().selectDayOfMonth(date);
	}

	/**
	 * Select given day of month
	 * 
	 * @param d
	 */
	public void selectDayOfMonth(int d) {
		// Acts on the month already shown; year and month stay unchanged.
		getCurrentArea().selectDayOfMonth(d);
	}

	/**
	 * Select week of month. This will set current month of this month view instance
	 * 
	 * @param date
	 */
	public void selectWeekOfMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		this.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));

		this.getCurrentArea().selectWeekOfMonth(date);
	}

	/**
	 * Select given week of month by day
	 * 
	 * @param d
	 */
	public void selectWeekOfMonth(int d) {
		getCurrentArea().selectWeekOfMonth(d);
	}

	private void updateStyles() {
		setBackgroundColor(cp.getCalendarMonthViewBackground(flavor));
	}

	public void refocusLastFocusedTile() {
		getCurrentArea().refocusLastFocusedTile();
	}

	@Override
	public void onListItemSelected(IMAFAppointment appointment) {
		// Forwarded without a null check, unlike onDaySelected, so a selection listener must be
		// registered before an area reports a list tap.
		listener.onListItemSelected(appointment);
	}

	@Override
	public void onMoreItemsLabelSelected(List<IMAFAppointment> appointments) {
		listener.onMoreItemsLabelSelected(appointments);

	}

	@Override
	public void onMonthChanged() {
		// Requires a month listener to be set; unlike onAnimationStart there is no null check
		// here.
		monthListener.onMonthChanged();
	}

	@Override
	public void onAppointmentCreate(Date day) {
		monthListener.onAppointmentCreate(day);

	}

	@Override
	public void onDaySelectedLongClick(MAFCalendarMonthView view, Date day) {
		// Passes on the view argument it received, whereas onDaySelected substitutes this view.
		listener.onDaySelectedLongClick(view, day);

	}
}
