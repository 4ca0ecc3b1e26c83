/*
 * One day's column in the week view: a RelativeLayout whose custom background draws the hourly
 * grid and, on today's column, a current-time line, and whose children are appointment views
 * placed by their start and end hours. Vertical position maps to time at row_height pixels per
 * hour; row_height and the margins are static, so all columns share the values scaled by the
 * latest init from the display density. Touches go to the parent week view's listener, while
 * onTouchEvent still records the Y that onLongClick turns into a quarter-hour slot for a new
 * one-hour appointment. setColumnDate must supply the day before the background is drawn.
 */
package com.sap.maf.uicontrols.calendar.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.dayview.MAFAppointmentView;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointmentListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class MAFCalendarWeekDayColumn extends RelativeLayout implements View.OnLongClickListener {

	/**
	 * Flavor key passed to the color palette; init replaces it with any non-empty flavor.
	 */
	private String fv = "CalendarWeekView";
	private String LOG_TAG = "MAFCalendarWeekDayColumn";
    private Date day;
    private Paint pLine = new Paint();
    /**
     * A 10-on/0-off pattern draws a solid line; effect2 draws 5-pixel dashes with 5-pixel gaps for
     * the half-hour marks.
     */
    private DashPathEffect effect1 = new DashPathEffect(new float[]{10, 0}, 0);
    private DashPathEffect effect2 = new DashPathEffect(new float[]{5, 5}, 0);
    private DashPathEffect effect3 = new DashPathEffect(new float[]{10, 0}, 0);
    private MAFColorPalette cp;
    private MAFCalendarWeekView parentWeekView;
    private int columnIndex;
    
    /**
     * Base pixels per hour at density 1; the column is 24 of these tall.
     */
    private static final int ROW_HEIGHT = 96;
    private static final int LEFT_MARGIN = 48;
    private static final int RIGHT_MARGIN = 16;
    /**
     * Static, so scaling in one column's init changes the values seen by every column and by the
     * static getters.
     */
    private static int row_height = ROW_HEIGHT;
    private static int left_margin = LEFT_MARGIN;
    private static int right_margin = RIGHT_MARGIN;
    private static float pix_density;
    private AppointmentLongClickListener appLongClickListener;
    private AppointmentClickListener appClickListener;
    private IMAFAppointmentListener aListener;
    /**
     * Y of the latest touch on the column, kept for onLongClick, which receives no coordinates of
     * its own.
     */
    private float eventY;
    private boolean onEditCalled = false;

	public MAFCalendarWeekDayColumn(MAFCalendarWeekView parentWeekView, final Context ctx, final String flavor, int columnIndex) {
		super(ctx);
		this.parentWeekView = parentWeekView;
	    this.columnIndex = columnIndex;
        // The parent week view handles the touches, but the column still receives onTouchEvent
        // below.
        setOnTouchListener(this.parentWeekView);
		init(flavor);
	}

    private void init(final String flavor) {

        if (flavor != null && flavor.length() > 0)
            fv = flavor;
        cp = MAFColorPalette.getInstance();
        pix_density = getContext().getResources().getDisplayMetrics().density;
        // Density 1 keeps the base values; density 2 gives 192-pixel rows, a 96-pixel left margin
        // and a 32-pixel right margin.
        if(pix_density != 1)
        {
            row_height = (int) (ROW_HEIGHT * pix_density);
            left_margin = (int) (LEFT_MARGIN * pix_density);
            right_margin = (int) (RIGHT_MARGIN * pix_density);
        }
        int panelBg = cp.getCalendarDayViewPanelBackgroundColor(fv);
        // setup the layoutparams for the parent/wrapping view.
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(0, MAFCalendarWeekDayColumnPanel.getRow_height() * 24, 1);
        this.setLayoutParams(rlp);
        // draw the 24 hourly lines for the day
        ColorDrawable pBg = new ColorDrawable(panelBg) {
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                // hour-line
                int W = canvas.getWidth();
                Date now = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(now);
                int hour_24 = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);

                // setup a date format for the viewDate, that is the Date from this view we intend to display 
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                // draw reads day, so setColumnDate has to run first; the current-time line appears
                // only when this day's yyyyMMdd text equals today's.
                String thisDay = sdf.format(day);
                
                // format the current system, created as "now" above to yyyyMMdd
                String curDay = sdf.format(calendar.getTime());
                
                // color for current time
                if (thisDay.equalsIgnoreCase(curDay)) {
                    pLine.setColor(cp.getCalendarDayViewCurrentTimeLineColor(fv));
                    pLine.setStyle(Paint.Style.FILL_AND_STROKE);
                    pLine.setAntiAlias(true);
                    pLine.setStrokeWidth(3);
                    // At 14:30 with 96-pixel rows the line sits at 14.5 * 96 = 1392 pixels.
                    float curTime = ( hour_24 + minutes/60f) * row_height;
                    canvas.drawLine(1, curTime, W, curTime, pLine);   
                }
                // end color for current time

                pLine.setColor(cp.getCalendarDayViewPanelLineColor(fv));
                pLine.setStyle(Paint.Style.FILL_AND_STROKE);
                pLine.setAntiAlias(true);
                pLine.setStrokeWidth(1);
                
                // Each hour gets a dashed half-hour line, and a solid line under hour i except for
                // i = 23, which would lie on the bottom edge at 24 rows; a solid vertical line at
                // x = 1 then marks the left edge.
                for(int i=0; i< 24; i++) {
                    if(i!=23){
                        pLine.setPathEffect(effect1);
                        canvas.drawLine(1, (i + 1) * row_height, W,(i + 1) * row_height, pLine);
                    }
                    pLine.setPathEffect(effect2);
                    canvas.drawLine(1, (i+0.5f) * row_height, W, (i+0.5f) * row_height, pLine);
                }
                pLine.setPathEffect(effect3);
                canvas.drawLine(1, 0, 1, row_height * 24, pLine);
            }
        };

        // A ViewGroup skips its own drawing by default; this turns drawing on for the column.
        this.setWillNotDraw(false);
        this.setBackgroundDrawable(pBg);

        this.setOnLongClickListener(this);
        appLongClickListener = new AppointmentLongClickListener();
        appClickListener = new AppointmentClickListener();
    }

    // adding an appoitment View to this column hour panel
    public void addAppointment(MAFAppointmentView aView) {
        // Start and end are hours of the day as floats: 9.5 to 11 with 96-pixel rows gives a top
        // margin of 912 and a height of 144.
        float start = aView.getStartTime();
        float end = aView.getEndTime();
        int height = (int) ((end-start)*row_height);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        // The right margin leaves a strip of right_margin pixels of the column uncovered.
        lps.setMargins(0, (int) (row_height*start), right_margin, 0);
        aView.setLayoutParams(lps);
        this.addView(aView);
    }


    public static int getRow_height() {
        return row_height;
    }

    public static int getLeft_margin() {
        return left_margin;
    }

    public static int getRight_margin() {
        return right_margin;
    }

    /**
     * Takes the view's old left, top and bottom and the new pointer Y, re-lays out the view by its
     * shift type, and returns how many milliseconds the dragged edge or center moved relative to
     * the appointment's own times; synchronized so overlapping calls on one column don't
     * interleave.
     */
    public synchronized long shiftAppointment(MAFAppointmentView aView, int sLeft, int sTop, int sBottom, float cYnew) {
        RelativeLayout.LayoutParams lps;
        long delta = 0;
        int precision = row_height/4; // 15 minutes
        // Snaps Y to the nearest quarter hour: with 24-pixel steps, 100 becomes 96 and 110 becomes
        // 120.
        float remainder = (cYnew % precision);
        if (remainder >= precision/2) {
            cYnew = cYnew + (precision - remainder);
        } else {
            cYnew = cYnew - remainder;
        }
        MAFAppointmentView.ShiftType shift_type = aView.getShift_type();
        int width = aView.getWidth();
        int height = aView.getHeight();
        // Uses the scaled row height, so a 30-minute minimum gives 48 px at 96 px rows.
        int minHeight = aView.getAppointmentMinLength() * row_height / 60;
        int minYnew = 0;
        // Lowest allowed Y, 23:59, which is 2208 + 94.4 = 2302.4 pixels at 96-pixel rows.
        float maxYnew = (23 * row_height) + ((59.0f/60.0f) * row_height); // 59 minutes
        ViewGroup parent = (ViewGroup) aView.getParent();
        // The view is detached and its meta appointment cleared before it is added back to this
        // column, so it may arrive from another column.
        if(parent!=null) {
            parent.removeView(aView);
            aView.setMetaAppointment(null);
        }
        lps = new RelativeLayout.LayoutParams(width, height);
        IMAFAppointment app = aView.getAppointment();
        // keep track of the timings
        int hourS = app.getStartDate().getHours(); // this hour without regard to the viewDate, possibly problematic
        int minS = app.getStartDate().getMinutes();
        // Old start and end as milliseconds since midnight, e.g. 9:00 gives 32,400,000.
        long startInDayL = ((hourS * 60 + minS) * 60) * 1000;
        int hourE = app.getEndDate().getHours(); // this hour without regard to the viewDate, possibly problematic
        int minE = app.getEndDate().getMinutes();
        long endInDayL = ((hourE * 60 + minE) * 60) * 1000;
        
        switch (shift_type) {
            // The top edge moves and the bottom stays at sBottom; the top may not go above Y 0 and
            // stays at least minHeight above the bottom, and cYnew is updated so the delta matches
            // the drawn position.
            case START_SHIFT:
                if(cYnew<minYnew)
                    cYnew = minYnew;
                if((sBottom-(int)cYnew)>=minHeight) {
                    lps = new RelativeLayout.LayoutParams(width, sBottom - (int) cYnew);
                    lps.setMargins(sLeft, (int) cYnew, right_margin, 0);
                } else {
                    lps = new RelativeLayout.LayoutParams(width, minHeight);
                    lps.setMargins(sLeft, sBottom-minHeight, right_margin, 0);
                    cYnew = sBottom - minHeight;
                }
                // Pixels back to time: Y 960 at 96-pixel rows is 10 hours, so moving a 9:00 start
                // there gives +3,600,000 ms.
                long startLnew = (long) ((3600f * 1000f) * (cYnew / row_height)); // uses startTime
                delta = startLnew - startInDayL;
                break;
            // Mirror case: the bottom edge moves, capped at maxYnew, while the top stays at sTop
            // and the height stays at least minHeight.
            case END_SHIFT:
                if(cYnew>maxYnew)
                    cYnew = maxYnew;
                if(((int) cYnew - sTop)>=minHeight) {
                    lps = new RelativeLayout.LayoutParams(width, (int) cYnew - sTop);
                    lps.setMargins(sLeft, sTop, right_margin, 0);
                } else {
                    lps = new RelativeLayout.LayoutParams(width, minHeight);
                    lps.setMargins(sLeft, sTop, right_margin, 0);
                    cYnew = sTop + minHeight;
                }
                long endLnew = (long) ((3600f * 1000f) * (cYnew / row_height)); // uses endTime
                delta = endLnew - endInDayL;
                break;
            // cYnew is the new center; it is clamped so the whole view stays between 0 and
            // maxYnew, and the delta compares the new center time with the midpoint of the old
            // start and end.
            case APP_SHIFT:
                minYnew = minYnew + height/2;
                maxYnew = maxYnew - height/2.0f;
                if(cYnew<minYnew)
                    cYnew = minYnew;
                if(cYnew > maxYnew)
                    cYnew = maxYnew;
                lps = new RelativeLayout.LayoutParams(width, height);
                lps.setMargins(sLeft, (int) (cYnew-height/2), right_margin, 0);
                long centerLnew = (long) ((3600f * 1000f) * (cYnew / row_height)); // uses (endTime + startTime)/2
                long centerLold = (startInDayL + endInDayL)/2;      
                delta = centerLnew - centerLold;
                break;
            // Any other type re-adds the view at its old size with no margins and returns 0.
            default:
                break;
        }
        aView.setLayoutParams(lps);
        aView.requestFocus();
        this.addView(aView);
        this.invalidate();

        return delta;
    }

    /**
     * Converts Y to {hour, minute}, rounding the minutes down to a quarter hour: Y 1000 at
     * 96-pixel rows is hour 10, minute 25, returned as 10:15.
     */
    public int[] getTouchTime(float Y) {
        int[] retVal = {(int)(Y / row_height), (int)((Y % row_height / row_height)*60f)};
        retVal[1] = retVal[1]-(retVal[1] % 15); // adjusting for 15 min rounding
        return retVal;
    }
    

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before super so the long press that super's handling triggers later reads this
        // press's Y.
        eventY = event.getY();
        return super.onTouchEvent(event);
    }
    

    /**
     * With a listener set, proposes a one-hour appointment starting at the touched quarter hour on
     * this column's day, passes the end through the parent's adjustedDate, reports both to
     * onCreateAppointment and then calls the parent's updateData; returning true consumes the long
     * press even without a listener.
     */
    @Override
    public boolean onLongClick(View v) {
        int[] touchTime = getTouchTime(eventY); 
        
        if (aListener!=null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(day);
            calendar.set(Calendar.HOUR_OF_DAY, touchTime[0]);
            calendar.set(Calendar.MINUTE, touchTime[1]);

            Date startDate = calendar.getTime();            
            
          // Calendar is lenient by default, so hour 24 from a 23:xx touch rolls to 00:xx of the
          // next day.
          calendar.set(Calendar.HOUR_OF_DAY, touchTime[0] + 1);
          calendar.set(Calendar.MINUTE, touchTime[1]);

            Date endDate = parentWeekView.adjustedDate(calendar.getTime(), startDate);

          aListener.onCreateAppointment(startDate, endDate);
          parentWeekView.updateData(null);  
        } 

        
        Log.i(LOG_TAG, "onCreate() called!");
        Log.i(LOG_TAG,"LONG touchdown selected time (HH:MM)= "+touchTime[0]+":"	+touchTime[1]);
        
        return true;
    }


    /**
     * The same listener receives create requests from long presses and edit requests from
     * appointment clicks.
     */
    public void setOnEditListener(IMAFAppointmentListener onEditListener) {
      this.aListener = onEditListener;
    }

    public void setColumnDate(Date this_day) {
        this.day = this_day;      
    }

    public AppointmentLongClickListener getAppLongClickListener() {
        return appLongClickListener;
    }

    public AppointmentClickListener getAppClickListener() {
        return appClickListener;
    }

    /**
     * Attached to appointment views; it casts the view to MAFAppointmentView and toggles
     * selection: a selected view clears the parent's selection, and any other view becomes the
     * selected one.
     */
    public class AppointmentLongClickListener implements OnLongClickListener {

    		public AppointmentLongClickListener() {
    				super();
    		}
    	
	 	  @Override
		  public boolean onLongClick(View v) {
     				MAFAppointmentView aView = (MAFAppointmentView) v;
     				
     				if(aView.isSelected())
     						parentWeekView.setSelectedAppointment(null);
     				else
     						parentWeekView.setSelectedAppointment(aView);
    		        return true;
		  }
    }

    /**
     * Reports a click on an appointment view to the listener's onEditAppointment; nothing happens
     * without a listener or for other view types.
     */
    public class AppointmentClickListener implements OnClickListener {

    	public AppointmentClickListener() {
    		super();
    	}

    	@Override
    	public void onClick(View v) {
    		if (aListener==null) // no use instrumenting this click if the aListener isn't provided
    			return;
    		
    		if (v instanceof MAFAppointmentView) {
    			final MAFAppointmentView appView = (MAFAppointmentView) v;	
    			aListener.onEditAppointment(appView.getAppointment());
        		Log.i(LOG_TAG,"onEdit() called on column = "+columnIndex);
        		onEditCalled = true;
    		}
    	}
    }

}
