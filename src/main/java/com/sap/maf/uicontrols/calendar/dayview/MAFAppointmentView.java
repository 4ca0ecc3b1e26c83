/*
 * Renders one calendar appointment as a tinted box with a bordered background and a title label,
 * placed by start and end times given as fractional hours of the day. The appointment constructor
 * derives the times, a minimum duration, the colors, a selected/unselected background and the
 * title from an IMAFAppointment. The float-time constructors store only times and colors.
 * Appointments can hang under a chain of MAFMetaAppointmentView parents, and absolute offsets are
 * found by summing positions up that chain. Border width and label padding are static, so every
 * instance draws with the values set by the most recent density scaling.
 */
package com.sap.maf.uicontrols.calendar.dayview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFCalendar;

import java.util.Calendar;
import java.util.Date;

public class MAFAppointmentView extends LinearLayout {
    private Context ctx;

    private static final int LABEL_FONT_SIZE = 14;
    private static final int BRD_WIDTH = 3;
    private static final int LABEL_PADDING = 6;
    /**
     * Default minimum appointment length in minutes; mLength holds it converted to hours.
     */
    private static final int MIN_LENGTH = 15;
    private static int brd_width = BRD_WIDTH;
    private static int label_padding = LABEL_PADDING;
    private float sTime;
    private float eTime;
    private IMAFAppointment app;
    private String label;
    private int bordColor;
    private int bgColor;
    private int bordColor_Sel;
    private MAFMetaAppointmentView meta;
    private Rect border;
    private Paint bPaint;
    private Calendar calendar;
    /**
     * Minimum duration in hours; the appointment constructor stretches shorter appointments to
     * this length.
     */
    private float mLength;
    private static float pix_density;

    public static enum ShiftType {
        START_SHIFT, END_SHIFT, APP_SHIFT, NO_SHIFT
    }

    ;
    private ShiftType shift_type;

    public MAFAppointmentView(Context context, float sTime, float eTime, int bgColor, int bordColor) {
        super(context);
        this.shift_type = ShiftType.APP_SHIFT;
        this.border = new Rect(0, 0, 1, 1);
        this.calendar = Calendar.getInstance();
        this.mLength = MIN_LENGTH / 60f;

        this.ctx = context;
        this.sTime = sTime;
        this.eTime = eTime;
        this.bgColor = bgColor;
        this.bordColor = bordColor;
    }

    public MAFAppointmentView(Context context, IMAFAppointment appointment, int min_length) {
        super(context);
        this.shift_type = ShiftType.APP_SHIFT;
        this.border = new Rect(0, 0, 1, 1);
        this.calendar = Calendar.getInstance();
        this.mLength = MIN_LENGTH / 60f;

        // min_length arrives in minutes, e.g. 30 becomes 0.5 hours, and replaces the default
        // assigned just above.
        this.mLength = (float) min_length / 60f;

        this.app = appointment;
        // Only the hour and minute of each date are kept, so 14:45 becomes 14.75.
        this.sTime = this.getHourValue(appointment.getStartDate());
        this.eTime = this.getHourValue(appointment.getEndDate());
        // Stretches to the minimum length: with a 15-minute minimum, 10:00 to 10:05 gives sTime
        // 10.0 and eTime 10.0833, which are less than 0.25 apart, so eTime becomes 10.25.
        if (this.eTime - this.sTime < this.mLength) {
            this.eTime = this.sTime + this.mLength;
        }

        this.label = appointment.getTitle();
        this.ctx = context;
        this.bPaint = new Paint();

        // Scaled sizes go into static fields that every instance's background reads when drawing.
        // Density 1.5 gives a 4 px border (3 × 1.5 truncated) and 9 px padding, while density 1
        // leaves the fields unchanged.
        MAFAppointmentView.pix_density = this.ctx.getResources().getDisplayMetrics().density;
        if (MAFAppointmentView.pix_density != 1) {
            MAFAppointmentView.brd_width = (int) (BRD_WIDTH * MAFAppointmentView.pix_density);
            MAFAppointmentView.label_padding = (int) (LABEL_PADDING * MAFAppointmentView.pix_density);
        }

        IMAFCalendar calendar = appointment.getCalendar();
        this.bgColor = calendar.getColor();
        this.bordColor = calendar.getBorderColor();

        this.bordColor_Sel = Color.RED;
        float[] bordColor_hsv = new float[3];
        // The HSV form of the background color is kept so a darker, more saturated title color can
        // be derived from it below.
        Color.colorToHSV(this.bgColor, bordColor_hsv);
        float[] textColor_hsv = new float[] { bordColor_hsv[0], bordColor_hsv[1], bordColor_hsv[2] };
        StateListDrawable sld = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches any
        // state, so the selected entry with the red border must be added first.
        sld.addState(new int[] { android.R.attr.state_selected }, new AppointmentViewBackground(this.bgColor,
                this.bordColor_Sel));
        sld.addState(new int[] {}, new AppointmentViewBackground(this.bgColor, this.bordColor));
        this.setBackgroundDrawable(sld);
        // Alpha 205 of 255 makes the box about 80% opaque.
        sld.setAlpha(205);

        TextView title = new TextView(this.ctx);
        title.setTextSize(LABEL_FONT_SIZE);
        title.setPadding(MAFAppointmentView.label_padding, MAFAppointmentView.label_padding, 0, 0);
        title.setText(this.label);
        // Value drops to 70% and saturation moves three quarters of the way to 1; e.g. s 0.2, v
        // 1.0 becomes s 0.8, v 0.7.
        textColor_hsv[2] = textColor_hsv[2] * 0.7f;
        textColor_hsv[1] += (1 - textColor_hsv[1]) * 3 / 4f;
        int textColor = Color.HSVToColor(textColor_hsv);
        title.setTextColor(textColor);
        this.addView(title);

        setFocusable(true);
        setLongClickable(true);
        clearFocus();
    }

    public MAFAppointmentView(Context context, IMAFAppointment appointment) {
        this(context, appointment, MIN_LENGTH);
    }

    public MAFAppointmentView(Context context, float sTime, float eTime, int bgColor, int bordColor, int min_lenght) {
        this(context, sTime, eTime, bgColor, bordColor);
        // Only the minimum is stored here; unlike the appointment constructor, this one does not
        // stretch the given end time to it.
        this.mLength = min_lenght / 60f;
    }

    private float getHourValue(Date startDate) {
        // Replaces the calendar field on each call. The date part is dropped, so times on
        // different days with the same clock time give the same hour value.
        this.calendar = Calendar.getInstance();
        this.calendar.setTime(startDate);
        float hour = this.calendar.get(Calendar.HOUR_OF_DAY);
        float minFract = this.calendar.get(Calendar.MINUTE);
        minFract = minFract / 60;
        hour += minFract;
        return hour;
    }

    public float getStartTime() {
        return this.sTime;
    }

    public void setStartTime(float sTime) {
        this.sTime = sTime;
    }

    public float getEndTime() {
        return this.eTime;
    }

    public void setEndTime(float eTime) {
        this.eTime = eTime;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getBgColor() {
        return this.bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public float getDuration() {
        return this.eTime - this.sTime;
    }

    public int getBordColor() {
        return this.bordColor;
    }

    public void setBordColor(int bordColor) {
        this.bordColor = bordColor;
    }

    public IMAFAppointment getAppointment() {
        return this.app;
    }

    public void setMetaAppointment(MAFMetaAppointmentView mApp) {
        // Before the new meta parent is stored, the previous one, if any, receives
        // removeAppointment(this); passing null therefore only detaches.
        if (this.meta != null)
            this.meta.removeAppointment(this);
        this.meta = mApp;
    }

    public MAFMetaAppointmentView getMetaParent() {
        return this.meta;
    }

    public ShiftType getShift_type() {
        return this.shift_type;
    }

    public void setShift_type(ShiftType sType) {
        this.shift_type = sType;
    }

    public float getViewCount() {
        return 1;
    }

    private class AppointmentViewBackground extends ColorDrawable {

        private int bordColor;

        public AppointmentViewBackground(int color, int bordColor) {
            super(color);
            this.bordColor = bordColor;
        }

        @Override
        public void draw(Canvas canvas) {
            // Fills with the color through ColorDrawable, then strokes a rectangle over the full
            // view bounds using the outer view's Rect and Paint and the static border width.
            super.draw(canvas);

            int width = MAFAppointmentView.this.getWidth();
            int height = MAFAppointmentView.this.getHeight();

            MAFAppointmentView.this.border.set(0, 0, width, height);
            MAFAppointmentView.this.bPaint.setColor(this.bordColor);
            MAFAppointmentView.this.bPaint.setStyle(Paint.Style.STROKE);
            MAFAppointmentView.this.bPaint.setAntiAlias(true);
            MAFAppointmentView.this.bPaint.setStrokeWidth(MAFAppointmentView.brd_width);
            canvas.drawRect(MAFAppointmentView.this.border, MAFAppointmentView.this.bPaint);

        }

    }

    /**
     * Walks the meta-parent chain rather than the Android view parents and adds each top offset;
     * e.g. an own top of 40 inside a meta view at 100, whose parent is at 0, gives 140.
     */
    public int getAppointmentTop() {
        int top = this.getTop();
        MAFMetaAppointmentView mParent = this.getMetaParent();
        while (mParent != null) {
            top += mParent.getTop();
            mParent = mParent.getMetaParent();
        }
        return top;
    }

    /**
     * Same chain walk as getAppointmentTop, summing left offsets instead.
     */
    public int getAppointmentLeft() {
        int left = this.getLeft();
        MAFMetaAppointmentView mParent = this.getMetaParent();
        while (mParent != null) {
            left += mParent.getLeft();
            mParent = mParent.getMetaParent();
        }
        return left;
    }

    /**
     * Converts back to minutes and rounds, e.g. mLength 0.25 gives 15.
     */
    public int getAppointmentMinLength() {
        // mLength is in hours, result in minutes
        return Math.round(mLength * 60);
    }

    /**
     * Returns the class default in minutes, not this instance's own minimum.
     */
    public static int getMinLength() {
        return MIN_LENGTH;
    }
}
