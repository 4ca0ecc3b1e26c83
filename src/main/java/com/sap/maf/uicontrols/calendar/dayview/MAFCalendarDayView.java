package com.sap.maf.uicontrols.calendar.dayview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.sap.maf.uicontrols.calendar.dayview.MAFAppointmentView.ShiftType;
import com.sap.maf.uicontrols.calendar.dayview.interfaces.IMAFCalendarDayViewListener;
import com.sap.maf.uicontrols.calendar.dayview.interfaces.IMAFCalendarDayViewProvider;
import com.sap.maf.uicontrols.calendar.model.DefaultMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointmentListener;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendarDataProvider;
import com.sap.maf.tools.formatters.ResourceIdResolver;
import com.sap.maf.uicontrols.view.MAFDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Calendar Day View component. This component is using a panel flipper design pattern. Act as a wrapper for:
 * <p> - A {@link View} used for displaying day name, day number, month and week of year;
 * <p> - A panel. The panel contains the actual day view with appointments inside. Notice that we have actually 2 panels.
 * They are used as a cache to provide smooth transitions when switching days. When switching to the next or to the previous day, both panels
 * are animated. <i>The next panel always replaces the current visible panel but in a hidden state.</i>
 * Then the <i>now hidden</i> panel is replaced and so on, <i>to simulate and endless scrolling.</i>
 * <p> The panel also contains appointments inside. There are 2 modes for appointments:
 * <i>normal mode</i> or <i>shifting mode</i>.
 * <p> When started, the component does some components initialization and also like 
 * creating all needed views. At a later stage we update the data.
 * View creation is performed during the <i>init</i> method.
 * Data is updated invoking <i>updateData</i> method. This last method clears the <code>dayPanel_V</code> 
 * then adds all the relevant appointments for the day specified in {@code calendar} variable. If no appointments are scheduled for specified date, the container stays empty.
 * <p> All newly added 
 * appointment views are also cached in <code>viewMap</code> map in which key is <code>dayPanel_V</code> and value is <code>List&lt;MAFAppointmentView&gt;</code>. 
 * Initially we cache is empty. It is populated when view is added the panel.
 * <p> Unless specific requirements are met, multiple appointments can overlap (they cover the same time interval). 
 * When overlap occurs, appointments are grouped in a {@link MAFMetaAppointmentView} instance.
 * <p> Group appointments are respecting this rules:
 * <br> All appointments views belonging to the same group must completly overlap.
 * <br> <i>A</i> overlap <i>B</i> if <i> &alpha;(&alpha; is appointment view <i>start time</i>) <i>A</i> &isin; (&alpha;, &omega;) or &omega;(&omega; is appointment view <i>end time</i>) <i>B</i> &isin; (&alpha;, &omega;)</i> or <i>A</i> includes <i>B</i> or viceversa.
 * <br> <i>Appointment overlap is transitive!</i>
 * <p> <i>Note: Most UI methods are invoked via external calls to this component.</i>
 * <p> Inner class implements Event Handlers for different types of gestures and events.
 * 
 *  NOTE:
 *  This implementation does not handle following use cases:
 *	
 *  - all day long appointments
 *  	
 *  </p>
 *  
 *  
 */
public class MAFCalendarDayView extends FrameLayout implements android.view.View.OnClickListener,
        android.view.View.OnLongClickListener, View.OnTouchListener {
    // / Default time displacement in minutes for minimnum laid-out daily appointment
    private static int MIN_APP_LENGTH = 30;
    private static final String LOG_TAG = "Calendar_Day_View";

    private Map<MAFCalendarDayViewPanel, List<MAFAppointmentView>> viewMap = new HashMap<MAFCalendarDayViewPanel, List<MAFAppointmentView>>();

    private Context ctx;
    private IMAFCalendarDayViewProvider vProv;
    private IMAFCalendarDataProvider dProv;
    private MAFCalendarDayViewHeader header;

    private ViewFlipper pFlipper;

    /**
     * Static, so every instance shares it. Each user sets its time before reading fields.
     */
    private static Calendar calendar = Calendar.getInstance();
    // / Active day panel. Identifies which day panel (A or B) is visible.
    private MAFCalendarDayViewPanel dayPanel_V;
    // / Hidden day panel. Identifies which day panel (A or B) is invisible (hidden).
    private MAFCalendarDayViewPanel dayPanel_iV;

    private MAFCalendarDayViewPanel dayPanel_A;
    private MAFCalendarDayViewPanel dayPanel_B;
    private int day_of_week;
    private int year;
    private int month;
    private int day;
    private int week;
    // / Hour of displayed day (0-24).
    private int hour_24;

    private IMAFCalendarDayViewListener listener;
    private AppointmentComparator<MAFAppointmentView> aComparator = new AppointmentComparator<MAFAppointmentView>();

    private int sLeft = 0;
    private int sTop = 0;
    private int sBottom = 0;
    private boolean appTouched = false;
    private long time_shift;

    /// Currently selected appointment
	private MAFAppointmentView selAppView;

    private MAFScrollView dayPanelContainer_A;
    private MAFScrollView dayPanelContainer_B;
    private Date today;
    private IMAFAppointmentListener aListener;
    private MAFDialog dialog;

    boolean isGestureDisabled = false;
    boolean isLongClickDisabled = false;
    private static final int SWIPE_MIN_DISTANCE = 56;
    /**
     * Computed during construction; getResources() is already available because super() has run.
     */
    private final int SWIPE_MIN_DISTANCE_PX = scale((float)SWIPE_MIN_DISTANCE);
    private final int SWIPE_THRESHOLD_VELOCITY = 50;
    private final int MOVE_THRESHOLD = (int) scale(6);
    private GestureDetector gestureDetector;

    private float downX;

    private float downY;

    @SuppressWarnings("unused")
    public MAFCalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        today = new Date();
        dialog = new MAFDialog(ctx);
    }

    public MAFCalendarDayView(Context context, IMAFCalendarDataProvider dProvider,
                              IMAFCalendarDayViewProvider vProvider, IMAFAppointmentListener listener, Date date) {
        super(context);
        ctx = context;

        // Save the view provider instance
        vProv = vProvider;

        // Set data provider
        if (dProvider == null) {
            throw new IllegalArgumentException("Non-null data provider is mandatory!");
        }
        else {
            dProv = dProvider;
        }
        // Init current day
        if (date == null) {
            throw new IllegalArgumentException("Current day have to be provided!");
        }
        else {
            today = date;
        }
        aListener = listener;

        today = date;

        dialog = new MAFDialog(ctx);

        // Init view components
        init();

        // Update data
        updateData(null);
    }

    /******************************************************************************/
    /* --------------- P U B L I C     M E T H O D S -----------------------------*/
    /******************************************************************************/

    /**
     * Registers the listener object for receiving calendar events.
     * 
     * @param listener
     */
    public void setListener(IMAFCalendarDayViewListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds all views and reloads the day for the current today.
     */
    public void setDataProvider(IMAFCalendarDataProvider dProv) {
        this.dProv = dProv;
        removeAllViews();
        viewMap.clear();
        init();

        // Update data
        updateData(null);
    }

    public void setViewProvider(IMAFCalendarDayViewProvider vProv) {
        this.vProv = vProv;
    }

    /**
     * Needs init() to have run, through setDataProvider or the five-argument constructor; until
     * then the panels are null.
     */
    public void setOnEditListener(IMAFAppointmentListener aListener) {
        dayPanel_A.setOnEditListener(aListener);
        dayPanel_B.setOnEditListener(aListener);
        this.aListener = aListener;
    }

    /**
     * Clears the visible panel and loads appointments from 00:00:00 to 23:59:59 of the current
     * year, month and day fields. A non-null selApp is re-selected when an equal appointment is
     * loaded.
     */
    void updateData(IMAFAppointment selApp) {
        // Loads data from data bindings
        removeAllAppointments();
        Calendar fromDate = new GregorianCalendar(year, month, day, 0, 0, 0);
        Calendar toDate = new GregorianCalendar(year, month, day, 23, 59, 59);
        List<IMAFAppointment> apps = dProv.getAppointments(fromDate.getTime(), toDate.getTime());
        for (IMAFAppointment app : apps) {
            MAFAppointmentView aView = addAppointment(app);
            if (selApp != null && app.equals(selApp)) {
                aView.setSelected(true);
                selAppView = aView;
            }
        }
    }

    /**
     * Updates the date fields and the header from the neighbouring day, then fills only the hidden
     * panel. The visible panel is left untouched until the flip.
     */
    private void loadNeighbouringDay(boolean fwd) {
        Date nDate = null;
        if (fwd)
            nDate = getNextDay();
        else
            nDate = getPreviousDay();

        // Update days
        calendar.setTime(nDate);
        year = calendar.get(Calendar.YEAR);
        week = calendar.get(Calendar.WEEK_OF_YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        hour_24 = calendar.get(Calendar.HOUR_OF_DAY);

        // Update DOM
        header.update(month, String.valueOf(week), day_of_week, String.valueOf(day));

        // Loads data from data bindings
        removeAllAppointments(dayPanel_iV);
        Calendar fromDate = new GregorianCalendar(year, month, day, 0, 0, 0);
        Calendar toDate = new GregorianCalendar(year, month, day, 23, 59, 59);
        List<IMAFAppointment> apps = dProv.getAppointments(fromDate.getTime(), toDate.getTime());
        for (IMAFAppointment app : apps) {
            addAppointment(app, dayPanel_iV);
        }
    }

    private Date getNextDay() {
        long today_l = today.getTime();
        // A fixed 86,400,000 ms offset; the time of day is kept.
        long tomorrow_l = today_l + 24 * 60 * 60 * 1000;
        Date tomorrow = new Date(tomorrow_l);
        return tomorrow;
    }

    private Date getPreviousDay() {
        long today_l = today.getTime();
        long yesterday_l = today_l - 24 * 60 * 60 * 1000;
        Date yesterday = new Date(yesterday_l);
        return yesterday;
    }

    /**
     * Refresh view
     */
    public void refresh() {
        if (selAppView != null)
            updateData(selAppView.getAppointment());
        else
            updateData(null);
    }

    /**
     * Adds appointment to currently displayed panel. On overlap event, all
     * existing appointments are grouped into a MAFMetaAppointment.
     * 
     * @param appointment
     * @return Added appointment view
     */
    private MAFAppointmentView addAppointment(IMAFAppointment appointment) {
        return addAppointment(appointment, dayPanel_V);

    }

    /**
     * Adds appointment to specified panel. On overlap event, all existing
     * appointments are grouped into a MAFMetaAppointment.
     * 
     * @param appointment
     * @param panel
     * @return Added appointment view
     */
    private MAFAppointmentView addAppointment(IMAFAppointment appointment, MAFCalendarDayViewPanel panel) {
        // Append appointment view
        List<MAFAppointmentView> views = viewMap.get(panel);
        MAFAppointmentView aView = new MAFAppointmentView(ctx, appointment, MIN_APP_LENGTH);
        if (vProv != null) {
            // Check if a custom layout via {@code vProv} object was specified.
            View custView = vProv.getAppointmentClientView(appointment);
            // A custom view replaces the default only when it is a MAFAppointmentView; any other
            // view is ignored.
            if (custView != null && custView instanceof MAFAppointmentView) {
                aView = (MAFAppointmentView) custView;
                aView = (MAFAppointmentView) aView;
            }
        }

        // Every appointment view reports clicks, long clicks and touches back to this day view.
        aView.setOnClickListener(this);
        aView.setOnLongClickListener(this);
        aView.setOnTouchListener(this);

        float mEnd = aView.getEndTime();

        Set<MAFAppointmentView> overlappingSet = new TreeSet<MAFAppointmentView>(aComparator);
        // Check appointment overlaps
        for (Iterator<MAFAppointmentView> it = views.iterator(); it.hasNext();) {
            MAFAppointmentView view = it.next();
            if (overlap(view, aView)) {
                if (view instanceof MAFMetaAppointmentView) {
                    // Overlap occured on the group appointment
                    List<MAFAppointmentView> inViews = ((MAFMetaAppointmentView) view).getAppointmentViews();
                    for (Iterator<MAFAppointmentView> itIn = inViews.iterator(); itIn.hasNext();) {
                        MAFAppointmentView inView = itIn.next();
                        overlappingSet.add(inView);
                        itIn.remove();
                        // Detach(unset) group parent from each inner child
                        view.removeView(inView);
                    }
                }
                else {
                    overlappingSet.add(view);

                }
                // The group end is the latest end among the absorbed views and the new one. For
                // example, 9:00–10:00 joined by 9:30–11:00 gives a group ending at 11:00.
                if (view.getEndTime() > mEnd)
                    mEnd = view.getEndTime();

                // Remove old view from its old parent
                ((ViewGroup) view.getParent()).removeView(view);
                // Removing through the iterator keeps the loop valid while views is being
                // modified.
                it.remove();
            }
        }

        if (overlappingSet.size() > 0) {
            // Re-form the group (create new group view based on orginal views
            // set)
            // Add to group also the current appointment
            overlappingSet.add(aView);
            List<MAFAppointmentView> overlappingList = new ArrayList<MAFAppointmentView>(overlappingSet);
            // The set is sorted by start time, so its first element has the earliest start of the
            // group.
            float mStart = overlappingList.get(0).getStartTime();
            MAFMetaAppointmentView mAppView = new MAFMetaAppointmentView(this, ctx, mStart, mEnd, overlappingList);
            panel.addAppointment(mAppView);
            views.add(mAppView);

        }
        else {

            panel.addAppointment(aView);
            views.add(aView);

        }
        // This is always the single appointment view, even when it was wrapped in a group, so
        // callers can select it directly.
        return aView;
    }

    private void removeAllAppointments() {
        removeAllAppointments(dayPanel_V);
    }

    private void removeAllAppointments(MAFCalendarDayViewPanel panel) {
        panel.removeAllViews();
        viewMap.get(panel).clear();
    }

    /**
     * Strict comparisons mean appointments that only touch, such as 9:00–10:00 and 10:00–11:00, do
     * not overlap. Identical intervals are caught by the last clause, and a shared start with
     * different ends by the second or fourth clause.
     */
    private boolean overlap(MAFAppointmentView v1, MAFAppointmentView v2) {
        boolean overlap = false;

        float v1s = v1.getStartTime();
        float v1e = v1.getEndTime();

        float v2s = v2.getStartTime();
        float v2e = v2.getEndTime();

        // Check if this 2 appointments overlap
        if ((v1s < v2s && v2s < v1e) || (v1s < v2e && v2e < v1e) || (v2s < v1s && v1s < v2e)
                || (v2s < v1e && v1e < v2e) || (v1s == v2s && v1e == v2e)) {
            overlap = true;
        }
        return overlap;
    }

    public Date getDate() {
        return today;
    }

    public void setDate(Date today) {
        this.today = today;
        calendar.setTime(today);
        year = calendar.get(Calendar.YEAR);
        week = calendar.get(Calendar.WEEK_OF_YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        hour_24 = calendar.get(Calendar.HOUR_OF_DAY);

        // Update DOM
        header.update(month, String.valueOf(week), day_of_week, String.valueOf(day));

        // Loads data from data bindings
        updateData(null);
        invalidate();
    }

    /**
     * A null argument clears the selection. A new selection starts with NO_SHIFT, and the previous
     * one is deselected.
     */
    public void setSelectedAppointment(MAFAppointmentView aView) {
        if (aView != null) {
            aView.setSelected(true);
            aView.invalidate();
            aView.setShift_type(ShiftType.NO_SHIFT);
            if (selAppView != null && selAppView != aView) {
                selAppView.setSelected(false);
                selAppView.invalidate();
            }
            selAppView = aView;
        }
        else if (selAppView != null) {
            selAppView.setSelected(false);
            selAppView.invalidate();
            selAppView = null;
        }
        dayPanel_V.invalidate();
    }

    public void showNextDay() {
        Animation inAnim = AnimationUtils.loadAnimation(ctx,ResourceIdResolver.getResourceId(ctx, 
        					ResourceIdResolver.ResourceGroupEnum.anim, "push_left_in"));
        inAnim.setInterpolator(AnimationUtils.loadInterpolator(ctx,
                android.R.anim.decelerate_interpolator));

        Animation outAnim = AnimationUtils.loadAnimation(ctx,ResourceIdResolver.getResourceId(ctx, 
				ResourceIdResolver.ResourceGroupEnum.anim, "push_left_out"));
        outAnim.setInterpolator(AnimationUtils.loadInterpolator(ctx,
                android.R.anim.decelerate_interpolator));

        pFlipper.setInAnimation(inAnim);
        pFlipper.setOutAnimation(outAnim);

        // The hidden panel is filled before the flip, so the incoming panel already shows the new
        // day while it animates in.
        loadNeighbouringDay(true);
        pFlipper.showNext();

        Date tomorrow = getNextDay();
        if (listener != null) {
            listener.onDayChanged(today, tomorrow);
        }
        today = tomorrow;

        // Swaps the roles of the two panels. The scroll is posted so it runs after layout, placing
        // the view at the hour of today.
        if (dayPanel_V == dayPanel_A) {
            dayPanel_V = dayPanel_B;
            dayPanel_iV = dayPanel_A;
            dayPanelContainer_B.post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls to row hour_24. For example, 14:00 with 40 px rows scrolls to 560
                    // px.
                    dayPanelContainer_B.scrollTo(0, hour_24 * MAFCalendarDayViewPanel.getRow_height());
                }
            });

        }
        else { // dayPanel_V == dayPanel_B
            dayPanel_V = dayPanel_A;
            dayPanel_iV = dayPanel_B;
            dayPanelContainer_A.post(new Runnable() {
                @Override
                public void run() {
                    dayPanelContainer_A.scrollTo(0, hour_24 * MAFCalendarDayViewPanel.getRow_height());
                }
            });

        }
    }

    public void showPreviousDay() {
        Animation inAnim = AnimationUtils.loadAnimation(ctx,
        		ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.anim, "push_right_in"));
        inAnim.setInterpolator(AnimationUtils.loadInterpolator(ctx,
                android.R.anim.decelerate_interpolator));

        Animation outAnim = AnimationUtils.loadAnimation(ctx,
        		ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.anim, "push_right_out"));
        outAnim.setInterpolator(AnimationUtils.loadInterpolator(ctx,
                android.R.anim.decelerate_interpolator));

        pFlipper.setInAnimation(inAnim);
        pFlipper.setOutAnimation(outAnim);

        loadNeighbouringDay(false);
        pFlipper.showPrevious();

        Date yesterday = getPreviousDay();
        if (listener != null)
            listener.onDayChanged(today, yesterday);
        today = yesterday;

        if (dayPanel_V == dayPanel_A) {
            dayPanel_V = dayPanel_B;
            dayPanel_iV = dayPanel_A;
            dayPanelContainer_B.post(new Runnable() {
                @Override
                public void run() {
                    dayPanelContainer_B.scrollTo(0, hour_24 * MAFCalendarDayViewPanel.getRow_height());
                }
            });

        }
        else { // dayPanel_V == dayPanel_B
            dayPanel_V = dayPanel_A;
            dayPanel_iV = dayPanel_B;
            dayPanelContainer_A.post(new Runnable() {
                @Override
                public void run() {
                    dayPanelContainer_A.scrollTo(0, hour_24 * MAFCalendarDayViewPanel.getRow_height());
                }
            });
        }
    }

    /**
     * ::onLongClick handler::
     */
    @Override
    public boolean onLongClick(View v) {
        // Long click event auto-selects given appointment
        if (v instanceof MAFAppointmentView) {
            MAFAppointmentView aView = (MAFAppointmentView) v;
            if (!aView.isSelected()) {
                setSelectedAppointment(aView);
            }
        }
        return true;
    }

    /**
     * ::onClick handler::
     * 
     * @param v
     *            MAF Appointment view
     */
    @Override
    public void onClick(View v) {
        // Stops a fling from changing the day while the action dialog is open.
        isGestureDisabled = true;

        // This listener is registered only on appointment views, so the cast holds.
        final MAFAppointmentView aView = (MAFAppointmentView) v;
        int hId = ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.string,"dv_select_action_header");
        String dHeader = ctx.getResources().getString(hId);
        dialog.setTitle(dHeader);
        LinearLayout content = new LinearLayout(ctx);
        // The dialog content is 96 px narrower than this view and 1 px high.
        android.widget.FrameLayout.LayoutParams lps = new android.widget.FrameLayout.LayoutParams(getWidth()
                - 96, 1);
        content.setLayoutParams(lps);
        dialog.setContentView(content);

        int eId = ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.string,"dv_select_action_edit");
        String eTitle = ctx.getResources().getString(eId);
        dialog.setPositiveButton(eTitle, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // aListener must be set, or the edit and delete actions fail.
                aListener.onEditAppointment(aView.getAppointment());
            }
        });

        int dId = ResourceIdResolver.getResourceId(ctx, 
        		ResourceIdResolver.ResourceGroupEnum.string,"dv_select_action_delete");
        String dTitle = ctx.getResources().getString(dId);
        dialog.setNegativeButton(dTitle, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the selection and detaches the view before notifying, then reloads the
                // day.
                aView.setSelected(false);
                MAFCalendarDayView.this.selAppView = null;
                ViewGroup parent = (ViewGroup) aView.getParent();
                if (parent != null)
                    parent.removeView(aView);
                aListener.onDeleteAppointment(aView.getAppointment());
                dialog.dismiss();
                updateData(null);
            }
        });

        int cId = ResourceIdResolver.getResourceId(ctx, 
        		ResourceIdResolver.ResourceGroupEnum.string,"dv_select_action_cancel");
        String cTitle = ctx.getResources().getString(cId);
        dialog.setNeutralButton(cTitle, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;

        boolean dialogVisible = dialog.isShowing();
        // While the action dialog is showing, the touch is not handled here and only the gesture
        // detector sees it.
        if (!dialogVisible) {
            float eventY = event.getY();
            float eventX = event.getX();

            MAFScrollView scrollVisible = (MAFScrollView) pFlipper.getCurrentView();
            // Scroll offset of the visible container, used to map ACTION_MOVE coordinates into the
            // panel.
            float offsetY = scrollVisible.computeVerticalScrollOffset();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    isGestureDisabled = false;
                    isLongClickDisabled = false;
                    downX = eventX;
                    downY = eventY;

                    if (v == selAppView) {
                        appTouched = true;
                        // Dragging the selected appointment must not also be read as a
                        // day-changing swipe.
                        isGestureDisabled = true;

                        sTop = selAppView.getAppointmentTop();
                        sLeft = selAppView.getAppointmentLeft();
                        sBottom = sTop + selAppView.getHeight();

                        int height = selAppView.getHeight();
                        // The touched view is split into thirds: the top third shifts the start,
                        // the middle moves the whole appointment, and the bottom shifts the end.
                        // For example, with a height of 90 px these are y<30, 30<y<60 and y>60. A
                        // touch exactly on 30 or 60 falls through to deselection.
                        float rsz_height = height / 3f;

                        if (eventY < rsz_height) {
                            selAppView.setShift_type(ShiftType.START_SHIFT);
                            consumed = true;
                        }
                        else if (rsz_height < eventY && eventY < height - rsz_height) {
                            selAppView.setShift_type(ShiftType.APP_SHIFT);
                            consumed = true;
                        }
                        else if ((height - rsz_height) < eventY) {
                            selAppView.setShift_type(ShiftType.END_SHIFT);
                            consumed = true;
                        }
                        else {
                            selAppView.setShift_type(ShiftType.NO_SHIFT);
                            selAppView.setSelected(false);
                            setSelectedAppointment(null);
                            consumed = super.onTouchEvent(event);
                        }
                    }
                    else {
                        if (selAppView != null) {
                            setSelectedAppointment(null);
                        }
                        consumed = super.onTouchEvent(event);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Runs only when the gesture began on the selected appointment. time_shift
                    // holds the value computed by the last ACTION_MOVE.
                    if (selAppView != null && appTouched) {

                        selAppView.clearFocus();

                        // Resize appointment data
                        IMAFAppointment appOld = selAppView.getAppointment();
                        long startL = appOld.getStartDate().getTime();
                        long endL = appOld.getEndDate().getTime();

                        // Modify appointment object
                        ShiftType shift_type = selAppView.getShift_type();
                        Date startDate = new Date(startL);
                        Date endDate = new Date(endL);
                        boolean isUpdated = false;
                        switch (shift_type) {
                            case NO_SHIFT:
                                break;

                            case START_SHIFT:
                                startDate = adjustedDate(new Date(startL + time_shift), today);
                                isUpdated = true;
                                break;

                            case END_SHIFT:
                                endDate = adjustedDate(new Date(endL + time_shift), today);
                                isUpdated = true;
                                break;

                            // The end is shifted and clamped first, then the start is recomputed
                            // from the clamped end minus the original length, so a moved
                            // appointment keeps its duration. For example, 22:30–23:30 moved +60
                            // min gives an end of 00:30, clamped to 23:59, and a start of 22:59.
                            case APP_SHIFT:
                                endDate = adjustedDate(new Date(endL + time_shift), today);
                                long endDateL = endDate.getTime();
                                startDate = adjustedDate(new Date(endDateL - (endL - startL)), today);
                                isUpdated = true;
                                break;
                        }

                        if (isUpdated) {
                            // Clone the old appointment
                            DefaultMAFAppointment appShifted = new DefaultMAFAppointment(appOld);

                            // Apply changes onto the new appointment instance
                            // (shifted appointment)
                            appShifted.setStartDate(startDate);
                            appShifted.setEndDate(endDate);

                            aListener.onEditAppointment(appOld, appShifted);

                            // Used in temporal measurements
                            long uStart = System.currentTimeMillis();

                            // Reloads the day and re-selects the shifted appointment through
                            // equals().
                            updateData(appShifted);

                            // Used in temporal measurements
                            long uEnd = System.currentTimeMillis();
                            Log.i(LOG_TAG, "update (ms): " + String.valueOf(uEnd - uStart));
                        }
                        // Reset so the next drag starts from zero.
                        time_shift = 0;
                        appTouched = false;
                        consumed = true;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    float newY;
                    // Converts the touch Y into panel coordinates. A Y local to an appointment
                    // view is offset by the view's top, and a Y in the scroll view is offset by
                    // the current scroll.
                    if (v instanceof MAFAppointmentView) {
                        // Add also pixels in excess (which cannot display in the
                        // limited parent container)
                        newY = eventY + sTop;
                    }
                    else if (v instanceof MAFScrollView) {
                        // Add also pixels in excess (which cannot display in the
                        // limited parent container)
                        newY = eventY + offsetY;
                    }
                    else if (v instanceof MAFCalendarDayViewPanel) {
                        newY = eventY;
                    }
                    else {
                        // common point to all other unhandled Y transformations
                        Log.w(LOG_TAG, "Unhandled ACTION_MOVE originating from view: " + v.getClass());
                        consumed = super.onTouchEvent(event);
                        break;
                    }

                    // Detect long touch
                    if (Math.abs(eventX - downX) > MOVE_THRESHOLD || Math.abs(newY - downY) > MOVE_THRESHOLD) {
                        isLongClickDisabled = true;
                    }
                    if (selAppView != null && appTouched && selAppView.getShift_type() != ShiftType.NO_SHIFT) {
                        time_shift = dayPanel_V.shiftAppointment(selAppView, sLeft, sTop, sBottom, newY);
                        invalidate();
                        consumed = true;
                    }
                    else {
                        consumed = super.onTouchEvent(event);
                    }
                    break;

                default:
                    consumed = super.onTouchEvent(event);
                    break;
            }
        }

        // The gesture detector sees every event, even while the dialog is showing, so swipes are
        // detected whichever branch handled the touch.
        boolean gestureConsumed = gestureDetector.onTouchEvent (event);

        return (consumed || gestureConsumed);
    }

    /**
     * Clamps a shifted date onto refDate's day. A date on an earlier day becomes 00:00:00.000 of
     * refDate's day, and a later one becomes 23:59:00.000. Only DAY_OF_YEAR is compared. For
     * example, with refDate on 10 March, 11 March 00:30 becomes 10 March 23:59.
     */
    Date adjustedDate(Date date, Date refDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        cal.setTime(refDate);
        int refDayOfYear = cal.get(Calendar.DAY_OF_YEAR);

        if (dayOfYear != refDayOfYear) {
            if (date.before(refDate)) {
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
            }
            else {
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
            }
            date = cal.getTime();
        }
        return date;
    }

    /**
     * Converts dp to px, rounding to nearest. Values with magnitude up to 1 become ±1 (0 becomes
     * 1). For example, 56 dp at density 2.0 gives 112.5, which truncates to 112 px.
     */
    protected final int scale (float value) {
        float density = getResources().getDisplayMetrics().density;
        int retVal = 0;
        if (Math.abs(value) <= 1.0f) {
            retVal = value < 0 ? -1 : 1;
        }
        else {
            retVal = (int) (value * density + 0.5f);
        }
        return retVal;
    }

    // Convenient fix nested class
    private class MAFScrollView extends ScrollView {

        public MAFScrollView(Context context) {
            super(context);
            // Routes scroll-area touches to the day view so swipes and drags on empty space are
            // handled.
            this.setOnTouchListener(MAFCalendarDayView.this);

        }

        /**
         * Widened to public because the inherited method is protected and onTouch reads it.
         */
        @Override
        public int computeVerticalScrollOffset() {
            return super.computeVerticalScrollOffset();
        }

    }

    /**
     * Never returns 0 for two appointment views: an earlier start gives -1 and anything else gives
     * 1. Views with equal start times are therefore kept as separate entries in the TreeSet
     * instead of being merged.
     */
    private static class AppointmentComparator<T> implements Comparator<T> {
        @Override
        public int compare(T app1, T app2) {
            int retVal = 0;
            if (app1 instanceof MAFAppointmentView && app2 instanceof MAFAppointmentView) {
                if (((MAFAppointmentView) app1).getStartTime() - ((MAFAppointmentView) app2).getStartTime() < 0) {
                    retVal = -1;
                }
                else {
                    retVal = 1;
                }
            }
            return retVal;
        }
    }


    /**
     * Builds two identical scrollable panels inside the flipper, with the header placed above the
     * flipper. A is visible first, matching the flipper's first child.
     */
    private void init() {
        dayPanel_A = new MAFCalendarDayViewPanel(this, null);
        dayPanel_B = new MAFCalendarDayViewPanel(this, null);

        LinearLayout ll = new LinearLayout(ctx);
        ll.setOrientation(LinearLayout.VERTICAL);

        calendar.setTime(today);

        // Extract components
        year = calendar.get(Calendar.YEAR);
        week = calendar.get(Calendar.WEEK_OF_YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        hour_24 = calendar.get(Calendar.HOUR_OF_DAY);

        // Calendar header component
        header = new MAFCalendarDayViewHeader(this, month, String.valueOf(week), day_of_week, String.valueOf(day), null);

        // Panel flipper container
        pFlipper = new ViewFlipper(ctx);

        // Initialize scrollable layout with children for panel A
        dayPanelContainer_A = this.new MAFScrollView(ctx);
        LinearLayout.LayoutParams svlps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        dayPanelContainer_A.setLayoutParams(svlps);

        // The panel height covers all 24 hour rows; the scroll view shows a part of it.
        LinearLayout.LayoutParams plps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                MAFCalendarDayViewPanel.getRow_height() * 24);
        dayPanel_A.setLayoutParams(plps);

        dayPanelContainer_A.addView(dayPanel_A);

        // Initialize scrollable layout with children for panel B
        dayPanelContainer_B = this.new MAFScrollView(ctx);
        dayPanelContainer_B.setLayoutParams(svlps);

        dayPanel_B.setLayoutParams(plps);
        dayPanelContainer_B.addView(dayPanel_B);

        // Add both scrollable containers into the panel pFlipper
        pFlipper.addView(dayPanelContainer_A);
        pFlipper.addView(dayPanelContainer_B);

        // The visible and hidden roles start on A and B and are swapped on every day change.
        dayPanel_V = dayPanel_A;
        dayPanel_iV = dayPanel_B;

        List<MAFAppointmentView> vList = new ArrayList<MAFAppointmentView>();
        viewMap.put(dayPanel_V, vList);
        viewMap.put(dayPanel_iV, vList);

        // add layout widgets in container
        ll.addView(header);
        ll.addView(pFlipper);

        // Post-load the view on specific scroll position
        dayPanelContainer_A.post(new Runnable() {
            @Override
            public void run() {
                dayPanelContainer_A.scrollBy(0, hour_24 * MAFCalendarDayViewPanel.getRow_height());
            }
        });

        // Add listener for touch gestures
        gestureDetector = new GestureDetector (new SwipeGestureListener ());

        addView(ll);
    }

    /******************************************************************************/
    /* --------------- C L A S S     M E M B E R S ---------------------------     */
    /******************************************************************************/

    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            boolean consumed = false;

            // Cleared on every ACTION_DOWN and set when the selected appointment is touched or an
            // appointment is clicked.
            if (!isGestureDisabled) {
                isLongClickDisabled = true;
                // A leftward fling (start X greater than end X) shows the next day, and a
                // rightward one shows the previous day. Both the scaled distance and the velocity
                // must exceed their thresholds.
                if (start.getX() - end.getX() > SWIPE_MIN_DISTANCE_PX && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    setSelectedAppointment(null);
                    showNextDay();
                    consumed = true;
                }else if (end.getX() - start.getX() > SWIPE_MIN_DISTANCE_PX && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    setSelectedAppointment(null);
                    showPreviousDay();
                    consumed = true;
                }
            }

            return consumed;
        }
    }
}
