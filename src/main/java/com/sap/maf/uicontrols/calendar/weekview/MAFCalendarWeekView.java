/*
 * Shows one week of appointments as seven day columns under a header, lets the user flip between
 * weeks, and lets the user drag the selected appointment to change its times. Two scrollable
 * column panels sit in a ViewFlipper: one is shown, and the other is filled with the neighbouring
 * week before each flip, after which their roles swap. addAppointment places each day's
 * appointments, fetched from the data provider one day at a time, and merges overlapping ones into
 * a meta view. Touches on appointment views and on the scroll views go to onTouch, which tracks a
 * drag from down to up, reports an edited copy to the edit listener and reloads the week.
 * setDataProvider must be called first, since it builds the child views that the other methods
 * use.
 */
package com.sap.maf.uicontrols.calendar.weekview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.sap.maf.uicontrols.calendar.dayview.MAFAppointmentView;
import com.sap.maf.uicontrols.calendar.dayview.MAFCalendarDayViewPanel;
import com.sap.maf.uicontrols.calendar.dayview.MAFMetaAppointmentView;
import com.sap.maf.uicontrols.calendar.dayview.interfaces.IMAFCalendarDayViewListener;
import com.sap.maf.uicontrols.calendar.model.DefaultMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointmentListener;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendarDataProvider;
import com.sap.maf.tools.formatters.ResourceIdResolver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class MAFCalendarWeekView extends FrameLayout implements View.OnTouchListener {

	private static final String LOG_TAG = "Calendar_Week_View";
	private IMAFCalendarDataProvider dProv;
	/**
	 * Scroll containers that hold weekPanel_A and weekPanel_B respectively; they are the flipper's
	 * two children, in that order.
	 */
	private MAFScrollView weekPanelContainer_A, weekPanelContainer_B;
	private Context ctx;
	private MAFCalendarWeekViewHeader header;
	private ViewFlipper pFlipper;
	/**
	 * weekPanel_A and weekPanel_B are the two fixed panels; weekPanel_V points at whichever one is
	 * shown and weekPanel_iV at the other, and the two are swapped after every flip.
	 */
	private MAFCalendarWeekDayColumnPanel weekPanel_A, weekPanel_B,weekPanel_iV,weekPanel_V;
	/**
	 * Cached parts of the current date, refreshed from calendar by init, setDate and
	 * loadNeighbouringWeek; the day loops in updateData and loadNeighbouringWeek also overwrite
	 * year, month and day with each day they visit.
	 */
	private int year, month, day, day_of_week, week, hour_24;
	/**
	 * Column arrays taken from weekPanel_V and weekPanel_iV in init; they key viewMap_V and
	 * viewMap_iV and supply the click listeners that addAppointment wires.
	 */
	private MAFCalendarWeekDayColumn[] weekDayColumns_V, weekDayColumns_iV;
	private Date today;
	/**
	 * Each instance of this view has its own Calendar. Each method that
	 * moves it (updateData, loadNeighbouringWeek, getColumnIndexFromDate) sets it back before
	 * returning, so other code can read the current date from it.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Per-column lists of the appointment views currently placed, which addAppointment searches
	 * for overlaps. For each day index, init stores one list object under both the visible and the
	 * hidden column, so the two maps share seven lists.
	 */
	private Map<MAFCalendarWeekDayColumn,List<MAFAppointmentView>> viewMap_V = 
			new HashMap<MAFCalendarWeekDayColumn,List<MAFAppointmentView>>();
	private Map<MAFCalendarWeekDayColumn,List<MAFAppointmentView>> viewMap_iV = 
			new HashMap<MAFCalendarWeekDayColumn,List<MAFAppointmentView>>();
	/**
	 * Set on ACTION_DOWN over the selected view and cleared on ACTION_UP; ACTION_MOVE and
	 * ACTION_UP act on a drag only while it is true.
	 */
	private boolean appTouched = false;
	private MAFAppointmentView selAppView;
	/**
	 * Position of the selected view captured at ACTION_DOWN and passed unchanged to
	 * shiftAppointment on every move of the drag.
	 */
	private int sLeft = 0, sTop = 0, sBottom = 0;
	private AppointmentComparator<MAFAppointmentView> aComparator = new AppointmentComparator<MAFAppointmentView>();
	/**
	 * Millisecond offset last returned by shiftAppointment during a drag; ACTION_UP applies it and
	 * then resets it to 0.
	 */
	private long time_shift;
	private IMAFAppointmentListener aListener;
	private MAFCalendarWeekDayHeaderPanel weekDayHeadersPanel;
	/**
	 * Skin flavor passed to every child panel; the constructors replace it only with a non-empty
	 * value.
	 */
	private String fv = "CalendarWeekView"; //$NON-NLS-1$
	static final String WEEK_VIEW_SKIN = "CalendarWeekView";
	private IMAFCalendarDayViewListener listener;
	
	public MAFCalendarWeekView(Context context,AttributeSet attr) {
		super(context, attr);
		ctx = context;
		today = new Date();
		// Reads the flavor attribute in this namespace from the layout XML; a missing or empty
		// value keeps the default.
		String flavor = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (flavor != null && flavor.length() > 0) {
			fv = flavor;
		}
	}
	
	public MAFCalendarWeekView(Context context,String flavor) {
		super(context);
		ctx = context;
		today = new Date();
		if (flavor != null && flavor.length() > 0) {
			fv = flavor;
		}
	}
	
	/**
	 * Builds the whole view tree: week header, day-header row, and a flipper holding two
	 * scrollable panels, each 24 rows tall. It also derives the date fields from today and wires
	 * the day headers to panel A, which starts out shown. setDataProvider calls it after removing
	 * all children, so it can run more than once.
	 */
	private void init() {
		weekPanel_A = new MAFCalendarWeekDayColumnPanel(this, fv);
		weekPanel_B = new MAFCalendarWeekDayColumnPanel(this, fv);

		LinearLayout ll = new LinearLayout(ctx);
		ll.setOrientation(LinearLayout.VERTICAL);

		calendar.setTime(today);
		year = calendar.get(Calendar.YEAR);
		week = calendar.get(Calendar.WEEK_OF_YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
		hour_24 = calendar.get(Calendar.HOUR_OF_DAY);
		header = new MAFCalendarWeekViewHeader(this,
				String.valueOf(week),fv);
		weekDayHeadersPanel = new MAFCalendarWeekDayHeaderPanel(ctx,calendar,fv);
		weekDayHeadersPanel.setWeekDayColumns(weekPanel_A.getWeekDayColumns());
		pFlipper = new ViewFlipper(ctx);
		
		weekPanelContainer_A = new MAFScrollView(ctx);
		LinearLayout.LayoutParams svlps = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		weekPanelContainer_A.setLayoutParams(svlps);
		
		// one row per hour of the day
		LinearLayout.LayoutParams plps = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,MAFCalendarWeekDayColumnPanel.getRow_height() * 24);
		weekPanel_A.setLayoutParams(plps);
		weekPanelContainer_A.addView(weekPanel_A);
		
		weekPanelContainer_B = new MAFScrollView(ctx);
		weekPanelContainer_B.setLayoutParams(svlps);
		weekPanel_B.setLayoutParams(plps);
		weekPanelContainer_B.addView(weekPanel_B);
		
		pFlipper.addView(weekPanelContainer_A);
		pFlipper.addView(weekPanelContainer_B);
		weekPanel_V = weekPanel_A;
		weekPanel_iV = weekPanel_B;
		
		weekDayColumns_V = weekPanel_V.getWeekDayColumns();
		weekDayColumns_iV = weekPanel_iV.getWeekDayColumns();
		// Each day index i gets one new list, placed in both maps, so clearing or filling a day's
		// list through one map is seen through the other.
		for (int i=0;i<7;i++) {
			List <MAFAppointmentView> appList = new ArrayList<MAFAppointmentView>();
			viewMap_V.put(weekDayColumns_V[i], appList);
			viewMap_iV.put(weekDayColumns_iV[i], appList);
		}
		ll.addView(header);
		ll.addView(weekDayHeadersPanel);
		ll.addView(pFlipper);
		// Posted so the scroll runs after layout; it puts the row one hour before the current hour
		// at the top, so at 09:xx it scrolls down 8 rows.
		weekPanelContainer_A.post(new Runnable() {
			public void run() {
				weekPanelContainer_A.scrollBy(0, (hour_24-1) * MAFCalendarWeekDayColumnPanel.getRow_height());
			};
		});
		this.addView(ll);
	}
	
	/**
	 * Moves the view to the week that contains the given date and reloads the shown panel with
	 * nothing selected. It uses header and weekDayHeadersPanel, so init must already have run
	 * through setDataProvider.
	 */
	public void setDate(Date today) {
		this.today = today;
		calendar.setTime(today);
		year = calendar.get(Calendar.YEAR);
		week = calendar.get(Calendar.WEEK_OF_YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
		hour_24 = calendar.get(Calendar.HOUR_OF_DAY);
		header.update(month, String.valueOf(week), day_of_week, String.valueOf(day));
		weekDayHeadersPanel.update();
		updateData(null);
		this.invalidate();
	}
	
	public Date getDate() {
		return today;
	}

	/**
	 * Replaces the provider, then discards and rebuilds every child view and both view maps before
	 * loading the shown week. Call it before setOnEditListener, which works on the panels created
	 * here.
	 */
	public void setDataProvider(IMAFCalendarDataProvider dProv) {
		this.dProv = dProv;
		removeAllViews();
		viewMap_V.clear();
		viewMap_iV.clear();
		init();
		updateData(null);
	}
	/**
	 * Reloads the shown week; if an appointment was selected, updateData selects again the view
	 * whose appointment equals it.
	 */
	public void refresh() {
		if (selAppView != null) {
			updateData(selAppView.getAppointment());
		} else {
			updateData(null);
		}
	}
	/**
	 * Loads the week seven days later into the hidden panel, flips to it with a leftward push
	 * animation, and then swaps the shown and hidden roles.
	 */
	public void showNextWeek() {
		Animation inAnim = AnimationUtils.loadAnimation(ctx, ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.anim, "push_left_in"));
		inAnim.setInterpolator(AnimationUtils.loadInterpolator(ctx,android.R.anim.decelerate_interpolator));
		Animation outAnim = AnimationUtils.loadAnimation(ctx, ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.anim, "push_left_out"));
		outAnim.setInterpolator(AnimationUtils.loadInterpolator(ctx,android.R.anim.decelerate_interpolator));
		pFlipper.setInAnimation(inAnim);
		pFlipper.setOutAnimation(outAnim);
		// Must run before showNext so that the incoming panel already holds the new week; it also
		// advances today.
		loadNeighbouringWeek(true);
		pFlipper.showNext();
		if (listener != null) {
			// today has already moved forward, so getPreviousWeek here yields the date that was
			// shown before the flip.
			listener.onDayChanged(getPreviousWeek(), today);
		}
		// Role swap: the panel just flipped in becomes weekPanel_V and the day headers follow its
		// columns. The scroll is posted so it runs after the flip, and it places the current
		// hour's row at the top.
		if (weekPanel_V == weekPanel_A) {
			weekPanel_V = weekPanel_B;
			weekPanel_iV = weekPanel_A;
			weekDayHeadersPanel.setWeekDayColumns(weekPanel_B.getWeekDayColumns());
			weekPanelContainer_B.post(new Runnable() {
				public void run() {
					weekPanelContainer_B.scrollTo(0, hour_24 * MAFCalendarWeekDayColumnPanel.getRow_height());
				};
			});
		} else {
			weekPanel_V = weekPanel_A;
			weekPanel_iV = weekPanel_B;
			weekDayHeadersPanel.setWeekDayColumns(weekPanel_A.getWeekDayColumns());
			weekPanelContainer_A.post(new Runnable() {
				public void run() {
					weekPanelContainer_A.scrollTo(0, hour_24 * MAFCalendarWeekDayColumnPanel.getRow_height());
				};
			});
		}
	}

	/**
	 * Mirror of showNextWeek: loads the week seven days earlier, flips back with a rightward push,
	 * and swaps the panel roles the same way.
	 */
	public void showPreviousWeek() {
		Animation inAnim = AnimationUtils.loadAnimation(ctx, ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.anim, "push_right_in"));
		inAnim.setInterpolator(AnimationUtils.loadInterpolator(ctx,android.R.anim.decelerate_interpolator));
		Animation outAnim = AnimationUtils.loadAnimation(ctx, ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.anim, "push_right_out"));
		outAnim.setInterpolator(AnimationUtils.loadInterpolator(ctx,android.R.anim.decelerate_interpolator));
		pFlipper.setInAnimation(inAnim);
		pFlipper.setOutAnimation(outAnim);
		loadNeighbouringWeek(false);
		pFlipper.showPrevious();
		if (listener != null) {
			// today has already moved back, so getNextWeek gives the date that was shown before
			// the flip.
			listener.onDayChanged(getNextWeek(), today);
		}
		if (weekPanel_V == weekPanel_A) {
			weekPanel_V = weekPanel_B;
			weekPanel_iV = weekPanel_A;
			weekDayHeadersPanel.setWeekDayColumns(weekPanel_B.getWeekDayColumns());
			weekPanelContainer_B.post(new Runnable() {
				public void run() {
					weekPanelContainer_B.scrollTo(0, hour_24 * MAFCalendarWeekDayColumnPanel.getRow_height());
				};
			});
		} else {
			weekPanel_V = weekPanel_A;
			weekPanel_iV = weekPanel_B;
			weekDayHeadersPanel.setWeekDayColumns(weekPanel_A.getWeekDayColumns());
			weekPanelContainer_A.post(new Runnable() {
				public void run() {
					weekPanelContainer_A.scrollTo(0, hour_24 * MAFCalendarWeekDayColumnPanel.getRow_height());
				};
			});
		}
	}
	
	/**
	 * Hands the edit listener to both panels and keeps it for onTouch, which calls it when a drag
	 * ends; the panels must already exist.
	 */
	public void setOnEditListener(IMAFAppointmentListener aListener) {
		weekPanel_A.setOnEditListener(aListener);
		weekPanel_B.setOnEditListener(aListener);
		this.aListener = aListener;
	}

	/**
	 * Clears the shown panel and its view lists, then asks the provider for each of the seven days
	 * of today's week and places the results. When selApp is given, the view whose appointment
	 * equals it is marked selected and becomes selAppView.
	 */
	void updateData(IMAFAppointment selApp) {
		removeAllAppointments(weekPanel_V, true);
		int fdow = calendar.getFirstDayOfWeek();
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
		// Steps back to the first day of the week. With Monday first (2) on a Wednesday (4): (4 -
		// 2 + 7) % 7 = 2 days back; a Sunday (1) goes back 6 days.
		calendar.add(Calendar.DAY_OF_YEAR, -((day_of_week - fdow + 7) % 7));
		for (int i=0;i<7;i++) {
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			// Each query covers one whole day, from 00:00:00 to 23:59:59 in the default time zone.
			Calendar fromDate = new GregorianCalendar(year,month,day,0,0,0);
			Calendar toDate = new GregorianCalendar(year,month,day,23,59,59);
			List<IMAFAppointment> apps = dProv.getAppointments(fromDate.getTime(), toDate.getTime());
			for (IMAFAppointment app:apps) {
				// Day index i is the column offset from the first day of the week.
				MAFAppointmentView aView = addAppointment(app, weekPanel_V, i, true);
				if (selApp != null) {
					if (app.equals(selApp)) {
						aView.setSelected(true);
						selAppView = aView;
					}
				}
			}
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		// Puts calendar back on today, undoing the day-by-day moves above.
		calendar.setTime(today);
	}
	
	/**
	 * Empties the panel's children and clears the lists of the matching map; the visible flag
	 * picks the map, not the panel.
	 */
	private void removeAllAppointments(MAFCalendarWeekDayColumnPanel panel, boolean visible) {
		panel.removeAllAppointments();
		if (visible) {
			Collection<List<MAFAppointmentView>> weekDays = viewMap_V.values();
			for (List<MAFAppointmentView> weekDay:weekDays) {
				weekDay.clear();
			}
		} else {
			Collection<List<MAFAppointmentView>> weekDays = viewMap_iV.values();
			for (List<MAFAppointmentView> weekDay:weekDays) {
				weekDay.clear();
			}
		}
	}
	
	/**
	 * Moves today one week forward or back, refreshes the header and day headers, and fills the
	 * hidden panel with that week using the same per-day queries as updateData. It does not flip;
	 * the caller does that afterwards.
	 */
	private void loadNeighbouringWeek(boolean fwd) {
		if (fwd) {
			today = getNextWeek();
		} else {
			today = getPreviousWeek();
		}
		calendar.setTime(today);
		year = calendar.get(Calendar.YEAR);
		week = calendar.get(Calendar.WEEK_OF_YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
		hour_24 = calendar.get(Calendar.HOUR_OF_DAY);
		header.update(month, String.valueOf(week), day_of_week, String.valueOf(day));
		weekDayHeadersPanel.update();
		removeAllAppointments(weekPanel_iV, false);
		int fdow = calendar.getFirstDayOfWeek();
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
		// Same step back to the first day of the week as in updateData.
		calendar.add(Calendar.DAY_OF_YEAR, -((day_of_week - fdow + 7) % 7));
		for (int i=0;i<7;i++) {
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			Calendar fromDate = new GregorianCalendar(year,month,day,0,0,0);
			Calendar toDate = new GregorianCalendar(year,month,day,23,59,59);
			List<IMAFAppointment> apps = dProv.getAppointments(fromDate.getTime(), toDate.getTime());
			for (IMAFAppointment app:apps) {
				addAppointment(app, weekPanel_iV, i, false);
			}
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		// Restores calendar and the year, month and day fields to the new today after the loop has
		// moved them.
		calendar.setTime(today);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Adds a fixed 604,800,000 ms (7 × 24 × 60 × 60 × 1000, which fits in an int) to today, so the
	 * result is exactly seven 24-hour spans later.
	 */
	private Date getNextWeek() {
		long nextWeek = today.getTime() + (24*60*60*1000 * 7);
		return new Date(nextWeek);
	}
	private Date getPreviousWeek() {
		long prevWeek = today.getTime() - (24*60*60*1000 * 7);
		return new Date(prevWeek);
	}
	/**
	 * Creates a view for the appointment, wires it to this view's touch handler and to the
	 * column's click listeners, and places it in column dayIndex of the panel. Existing views in
	 * that day's list that overlap it are taken out, with meta views unpacked into their members,
	 * and all of them plus the new view are wrapped in one MAFMetaAppointmentView. The returned
	 * view is the new single view, even when it ends up inside a meta view.
	 */
	private MAFAppointmentView addAppointment(IMAFAppointment appointment, 
			MAFCalendarWeekDayColumnPanel panel, int dayIndex, boolean visible) {
		MAFAppointmentView aView = new MAFAppointmentView(ctx,appointment);
		aView.setOnTouchListener(this);
		List<MAFAppointmentView> views = null;
		if (visible) {
			views = viewMap_V.get(weekDayColumns_V[dayIndex]);
			aView.setOnLongClickListener(weekDayColumns_V[dayIndex].getAppLongClickListener());
			aView.setOnClickListener(weekDayColumns_V[dayIndex].getAppClickListener());
		} else {
			views = viewMap_iV.get(weekDayColumns_iV[dayIndex]);
			aView.setOnLongClickListener(weekDayColumns_iV[dayIndex].getAppLongClickListener());
			aView.setOnClickListener(weekDayColumns_iV[dayIndex].getAppClickListener());
		}
		// mEnd grows to the latest end among the merged views.
		float mEnd = aView.getEndTime();
		// Sorted by start time, so the first element gives the group's start.
		Set<MAFAppointmentView> overlappingSet = new TreeSet<MAFAppointmentView>(aComparator);
		Iterator<MAFAppointmentView> it = views.iterator();
		while (it.hasNext()) {
			MAFAppointmentView view = it.next();
			if (overlap(view, aView)) {
				if (view instanceof MAFMetaAppointmentView) {
					List <MAFAppointmentView> inViews = ((MAFMetaAppointmentView)view).getAppointmentViews();
					Iterator<MAFAppointmentView> itIn = inViews.iterator();
					while (itIn.hasNext()) {
						MAFAppointmentView inView = itIn.next();
						overlappingSet.add(inView);
						// Taken out of the meta view's list and its children, so the member can be
						// placed in the new group.
						itIn.remove();
						view.removeView(inView);
					}
				} else {
					overlappingSet.add(view);
				}
				if (view.getEndTime() > mEnd) {
					mEnd = view.getEndTime();
				}
				((ViewGroup)view.getParent()).removeView(view);
				it.remove();
			}
		}
		if (overlappingSet.size() > 0) {
			overlappingSet.add(aView);
			List<MAFAppointmentView> overlappingList = new ArrayList<MAFAppointmentView>(overlappingSet);
			// Merging 9:00–10:00 with 9:30–11:00, for example, gives a meta view from 9:00 to
			// 11:00.
			float mStart = overlappingList.get(0).getStartTime();
			MAFMetaAppointmentView mAppView = new MAFMetaAppointmentView(this,ctx,mStart,mEnd,overlappingList);
			panel.addAppointment(mAppView, dayIndex);
			views.add(mAppView);
		} else {
			panel.addAppointment(aView, dayIndex);
			views.add(aView);
		}
		return aView;
	}
	
	/**
	 * Shared touch handler for appointment views and the scroll views. A drag starts only when
	 * ACTION_DOWN lands on the currently selected appointment; other touches clear the selection
	 * and fall back to this view's default handling.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		Log.i(LOG_TAG, String.valueOf("View = " + v.getClass().getName()));
		float eventY = event.getY();
		float eventX = event.getX();
		// Scroll offset of the shown container, used to turn scroll-view touch coordinates into
		// panel coordinates.
		MAFScrollView scrollVisible = (MAFScrollView)pFlipper.getCurrentView();
		float offsetY = scrollVisible.computeVerticalScrollOffset();
		int action = event.getAction();
        switch(action&MotionEvent.ACTION_MASK){

                case MotionEvent.ACTION_DOWN:
                		if (v == selAppView) {
                			appTouched = true;
                    		sTop = selAppView.getAppointmentTop();
                    		sLeft = selAppView.getAppointmentLeft();
                    		sBottom = sTop + selAppView.getHeight();
                    		int sRight = sLeft + selAppView.getWidth();
                    		int height = selAppView.getHeight();
                    		// The selected view is split into thirds of its height. With height
                    		// 90: y < 30 moves the start, 30 ≤ y ≤ 60 moves the whole appointment,
                    		// and y > 60 moves the end; the two edge thirds also require x to be
                    		// inside the view's width.
                    		float rsz_height = (float)height / 3;
                    		if (eventY < rsz_height && eventX < sRight - sLeft) {
                    			selAppView.setShift_type(MAFAppointmentView.ShiftType.START_SHIFT);
                    			consumed = true;
                    		} else if (eventY >= rsz_height && eventY <= (height-rsz_height)) {
                    			selAppView.setShift_type(MAFAppointmentView.ShiftType.APP_SHIFT);
                    			consumed = true;
                    		} else if ((height-rsz_height) < eventY && eventX < sRight - sLeft) {
                    			selAppView.setShift_type(MAFAppointmentView.ShiftType.END_SHIFT);
                    			consumed = true;
                    		} else {
                    			// A touch outside these zones ends the selection and passes the
                    			// event on.
                    			selAppView.setShift_type(MAFAppointmentView.ShiftType.NO_SHIFT);
                    			selAppView.setSelected(false);
                				setSelectedAppointment(null);
		       	                consumed=super.onTouchEvent(event);
                    		}
                		} else {
                			// A touch on any other view also clears the selection.
                			if (selAppView != null) {
                				setSelectedAppointment(null);
                			}
                			consumed=super.onTouchEvent(event);
                		}
                		Log.d(LOG_TAG, "ACTION_DOWN " + eventX + "," + eventY);
                        break;

                case MotionEvent.ACTION_MOVE:
                	if (selAppView != null && appTouched && 
                		selAppView.getShift_type() != MAFAppointmentView.ShiftType.NO_SHIFT) {
	                	// Negative Y is ignored but still consumed, so it does not scroll.
	                	if (eventY >= 0) {
	                		int columnIndex = getColumnIndexFromDate(selAppView.getAppointment().getStartDate());
	                		float newY = 0;
	                		// Converts Y into the column's coordinate space: an appointment view's
	                		// local Y is offset by its top, a scroll view's by its scroll offset,
	                		// and a column's is used as is.
	                		if (v instanceof MAFAppointmentView) {
	                			newY = eventY + sTop;
	                		} else if (v instanceof MAFScrollView) {
	                			newY = eventY + offsetY;
	                		} else if (v instanceof MAFCalendarWeekDayColumn) {
	                			newY = eventY;
	                		} else {
	                			Log.w("Calendar_Week_View", "Unhandled ACTION_MOVE originating from view: "+String.valueOf(v.getClass())); //$NON-NLS-1$ //$NON-NLS-2$
	                			break;
	                		}
		                	// The column is chosen from the appointment's start date, and the
		                	// offset it returns is kept for ACTION_UP.
		                	time_shift = weekPanel_V.getWeekDayColumn(columnIndex).shiftAppointment(
	       	                		selAppView, sLeft, sTop, sBottom, newY);
		              		invalidate();
		       	           	consumed = true;
	                	} else {
	                		consumed = true;
	                		break;
	                	}
                	} else {
                		consumed=super.onTouchEvent(event);
                	}
		        	Log.d(LOG_TAG, "ACTION_MOVE " + eventX + "," + eventY);
                	break;
                case MotionEvent.ACTION_CANCEL:
		        	Log.d(LOG_TAG, "ACTION_CANCEL " + eventX + "," + eventY);
		        	break;
                case MotionEvent.ACTION_UP:
                	// Only a drag that started on the selected view is finished here; any other up
                	// event is logged but not consumed.
                	if (selAppView != null && appTouched) {
                		selAppView.clearFocus();
	                	IMAFAppointment appOld = selAppView.getAppointment();
	                	long startL = appOld.getStartDate().getTime();
	                	long endL = appOld.getEndDate().getTime();
	                	MAFAppointmentView.ShiftType shift_type = selAppView.getShift_type();
	                	Date startDate = new Date(startL);
	                	Date endDate = new Date(endL);
	                	// New times are clamped to the day of the original start through
	                	// adjustedDate.
	                	Date referenceDate = selAppView.getAppointment().getStartDate();
	                	boolean isUpdated = false;
	                	switch (shift_type) {
	                	case START_SHIFT:
	                		startDate = adjustedDate(new Date(startL + time_shift), referenceDate);
	                		isUpdated = true;
	                		break;
	                	case END_SHIFT:
	                		endDate = adjustedDate(new Date(endL + time_shift), referenceDate);
	                		isUpdated = true;
	                		break;
	                	// Moves the end, then derives the start from it, so the duration is kept
	                	// unless clamping cuts it. For example, 9:00–10:00 with a +30 min shift
	                	// gives 9:30–10:30.
	                	case APP_SHIFT:
	                		endDate = adjustedDate(new Date(endL + time_shift), referenceDate);
	                		long endDateL = endDate.getTime();
	                		startDate = adjustedDate(new Date(endDateL - (endL-startL)), referenceDate);
	                		isUpdated = true;
	                		break;
	                	default:
	                	}
	                	if (isUpdated) {
		                	// The old appointment is left untouched; a copy with the new times
		                	// goes to the edit listener, and the week is reloaded with the copy
		                	// passed as the selection.
		                	DefaultMAFAppointment appShifted = new DefaultMAFAppointment(appOld);
			            	appShifted.setStartDate(startDate);
			            	appShifted.setEndDate(endDate);
			            	
		                	aListener.onEditAppointment(appOld,appShifted);
		                	long uStart = System.currentTimeMillis();
							updateData(appShifted);
							long uEnd = System.currentTimeMillis();
							Log.i(LOG_TAG, "update (ms): " + String.valueOf( uEnd - uStart));
	                	}
	                // Drag state is reset whether or not the times changed.
	                time_shift = 0;
	                appTouched = false;
	                consumed = true;
		        	}
		        	Log.d(LOG_TAG, "ACTION_UP " + eventX + "," + eventY);
		        	break;
                default:
                	consumed = super.onTouchEvent(event);
                	break;
        }
        return consumed;
	}
	
	/**
	 * True when either view's start or end lies strictly inside the other's span, or when both
	 * spans are identical. Spans that only touch do not overlap: 9–10 and 10–11 give false.
	 */
	private boolean overlap(MAFAppointmentView v1, MAFAppointmentView v2) {
		boolean overlap = false;
		float v1s = v1.getStartTime();
		float v1e = v1.getEndTime();
		float v2s = v2.getStartTime();
		float v2e = v2.getEndTime();
		if (((v1s < v2s) && (v2s < v1e)) ||
		    ((v1s < v2e) && (v2e < v1e)) ||
		    ((v2s < v1s) && (v1s < v2e)) ||
		    ((v2s < v1e) && (v1e < v2e)) ||
		    ((v1s == v2s) && (v1e == v2e))) {
			overlap = true;
		}
		return overlap;
	}
	
	/**
	 * Selects aView, deselects any earlier selection and resets the shift mode to none; passing
	 * null just clears the selection.
	 */
	public void setSelectedAppointment(MAFAppointmentView aView) {
		if (aView != null) {
			aView.setSelected(true);
	        aView.invalidate();
	        aView.setShift_type(MAFAppointmentView.ShiftType.NO_SHIFT);
	        if (selAppView != null && selAppView != aView) {
	        	selAppView.setSelected(false);
	        	selAppView.invalidate();
	        }
        	selAppView = aView;
	        
		} else {
			if (selAppView != null) {
				selAppView.setSelected(false);
				selAppView.invalidate();
				selAppView = null;
			}
		}
	}

	/**
	 * Column offset of a date from the first day of the week; it borrows calendar and puts its
	 * time back. With Monday first, a Sunday gives 1 − 2 = −1, which is raised to 6.
	 */
	private int getColumnIndexFromDate(Date day) {
		Date origDate = calendar.getTime();
		calendar.setTime(day);
		int fdow = calendar.getFirstDayOfWeek();
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
		calendar.setTime(origDate);
		int result = day_of_week - fdow;
		if (result < 0) {
			result = (result + 7);
		}
		return result;
	}

	/**
	 * Keeps date if it falls on the same day of the year as refDate. Otherwise it clamps date to
	 * the start of refDate's day when earlier, or to 23:59:00.000 of that day when later. With ref
	 * 14:00 and date 00:30 on the next day, the result is 23:59 on the ref day.
	 */
	Date adjustedDate(Date date, Date refDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
		cal.setTime(refDate);
		int refDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
		if (dayOfYear == refDayOfYear) {
			// same day, no adjustments necessary
		} else if (date.before(refDate)) {
			// adjust to start of day
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			date = cal.getTime();
		} else {
			// adjust to end of day
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			date = cal.getTime();
		}
		return date;
	}

	public void setListener(IMAFCalendarDayViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Orders by start time and never returns 0 for two appointment views, so views with equal
	 * starts are both kept in the TreeSet, with the newly added one after the other. Values that
	 * are not appointment views compare as equal.
	 */
	private static class AppointmentComparator<T> implements Comparator<T> {

		@Override
		public int compare(T app1, T app2) {
			int retVal = 0;
			if (app1 instanceof MAFAppointmentView && app2 instanceof MAFAppointmentView) {
				if (((MAFAppointmentView)app1).getStartTime() - ((MAFAppointmentView)app2).getStartTime()< 0) {
					retVal = -1;
				} else {
					retVal = 1;
				}
			}
			return retVal;
		}
		
	}

	/**
	 * ScrollView that sends its touches to the enclosing week view's onTouch and makes
	 * computeVerticalScrollOffset public, since ScrollView declares it protected.
	 */
	private class MAFScrollView extends ScrollView {

		public MAFScrollView(Context context) {
			super(context);
			this.setOnTouchListener(MAFCalendarWeekView.this);
		}

		public int computeVerticalScrollOffset() {
			return super.computeVerticalScrollOffset();
		}
	}
}
