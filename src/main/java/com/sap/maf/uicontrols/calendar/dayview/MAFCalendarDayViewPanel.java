/*
 * Draws a 24-hour day grid as the panel background and places appointment views on it as children,
 * converting between hours and pixels through a shared row height. init scales the static layout
 * sizes to the screen density and installs a ColorDrawable whose draw paints the current-time line
 * (only when the shown date is today), the hour and half-hour lines, the margin divider and the
 * hour labels. addAppointment and shiftAppointment turn hour fractions into layout margins;
 * shiftAppointment also snaps a dragged position to quarter hours, clamps it and returns the time
 * change in milliseconds. onTouchEvent records the touch Y so that onLongClick can map it through
 * getTouchTime to a one-hour slot for the listener.
 */
package com.sap.maf.uicontrols.calendar.dayview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointment;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointmentListener;
import com.sap.maf.uicontrols.calendar.util.MAFDateHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MAFCalendarDayViewPanel extends RelativeLayout implements
		View.OnLongClickListener {
	private Paint pLine = new Paint();
	private Paint pText = new Paint();
	/**
	 * effect1 and effect3 have a zero gap and so draw solid lines; effect2 alternates 5 pixels on
	 * and 5 off and is used for the half-hour lines.
	 */
	private DashPathEffect effect1 = new DashPathEffect(new float[] { 10, 0 }, 0);
	private DashPathEffect effect2 = new DashPathEffect(new float[] { 5,
			5 }, 0);
	private DashPathEffect effect3 = new DashPathEffect(new float[] { 10, 0 }, 0);

	/**
	 * Last touch Y, written by onTouchEvent and read by onLongClick, which receives no MotionEvent
	 * of its own.
	 */
	private float eventY;
	private IMAFAppointmentListener aListener;

	/**
	 * These sizes are static, so every panel shares them, as do callers of the getters such as the
	 * meta appointment view; init always recomputes them from the unscaled constants, so building
	 * several panels does not compound the scaling.
	 */
	private static int row_height = 64;
	private static int left_margin = 48;
	private static int right_margin = 16;
	private static int margin_text_size = 10;
	private static int label_padding = 8;
	private static float pix_density;
	private String fv = "Default";
	private Context ctx;

	private MAFCalendarDayView dView;

	private MAFColorPalette cp;

	public MAFCalendarDayViewPanel(MAFCalendarDayView pView, String flavor) {
		super(pView.getContext());
		ctx = pView.getContext();
		dView = pView;
		this.setOnTouchListener(pView);
		init(flavor);
	}

	private void init(String flavor) {
		if (flavor != null && flavor.length() > 0)
			fv = flavor;
		this.cp = MAFColorPalette.getInstance();
		// scale the layout dimensions to the screen density
		pix_density = dView.getContext().getResources().getDisplayMetrics().density;
		if (pix_density != 1.0f) {
			// For example, a density of 2.0 gives a row_height of 128 and a left_margin of 96
			// pixels.
			row_height = (int) (ROW_HEIGHT * pix_density);
			left_margin = (int) (LEFT_MARGIN * pix_density);
			right_margin = (int) (RIGHT_MARGIN * pix_density);
			margin_text_size = (int) (MARGIN_TEXT_SIZE * pix_density);
			label_padding = (int) (LABEL_PADDING * pix_density);
		}
		int panelBg = cp.getCalendarDayViewPanelBackgroundColor(this.fv);
		ColorDrawable pBg = new ColorDrawable(panelBg) {
			@Override
			public void draw(Canvas canvas) {
				super.draw(canvas);
				int W = canvas.getWidth();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				int hour_24 = calendar.get(Calendar.HOUR_OF_DAY);
				int minutes = calendar.get(Calendar.MINUTE);
				// Both dates are formatted as yyyyMMdd so that only the calendar day is compared
				// and the time of day is ignored.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String thisDay = sdf.format(dView.getDate());
				String curDay = sdf.format(calendar.getTime());
				if (thisDay.equalsIgnoreCase(curDay)) {
					pLine.setColor(cp.getCalendarDayViewCurrentTimeLineColor(fv));
					pLine.setStyle(Paint.Style.FILL_AND_STROKE);
					pLine.setAntiAlias(true);
					pLine.setStrokeWidth(3.0f);
					// Each hour occupies one row, so 14:30 with a row height of 64 maps to (14 +
					// 0.5) * 64 = 928 pixels.
					float curTime = (hour_24 + minutes / 60.0f) * row_height;
					canvas.drawLine(left_margin, curTime, W, curTime, pLine);
				}

				pLine.setColor(cp.getCalendarDayViewPanelLineColor(fv));
				pLine.setStyle(Paint.Style.FILL_AND_STROKE);
				pLine.setAntiAlias(true);
				pLine.setStrokeWidth(1.0f);
				// Each row gets a dashed half-hour line, and a solid line at its bottom edge for
				// every row except hour 23.
				for (int i = 0; i < 24; i++) {

					if (i != 23) {
						pLine.setPathEffect(effect1);
						canvas.drawLine(left_margin, (i + 1) * row_height, W, (i + 1) * row_height,
								pLine);
					}
					pLine.setPathEffect(effect2);
					canvas.drawLine(left_margin, (i + .5f) * row_height, W, (i + .5f) * row_height,
							pLine);

				}
				pLine.setPathEffect(effect3);
				canvas.drawLine(left_margin, 0, left_margin, row_height * 24, pLine);
				// draw hour labels
				pText.setStyle(Paint.Style.FILL);
				pText.setAntiAlias(true);
				pText.setTextSize(margin_text_size);
				pText.setColor(cp.getCalendarDayViewPanelTextColor(fv));
				Rect lblBox = new Rect();
				// Labels run from hour 1 to 23 and are right-aligned against the margin, with
				// their baseline on the hour line; hour 0 gets no label.
				for (int i = 1; i < 24; i++) {
					String labStr = MAFDateHelper.getShortHourLabel(dView.getDate(), i, ctx);
					pText.getTextBounds(labStr, 0, labStr.length(), lblBox);
					canvas.drawText(labStr, left_margin - lblBox.width() - label_padding, row_height
							* i, pText);
				}
			}
		};
		this.setWillNotDraw(false);
		this.setBackgroundDrawable(pBg);
		this.setOnLongClickListener(this);
	}

	/**
	 * Start and end are hour fractions. For example, 9.25 to 10.75 with a row height of 64 gives a
	 * height of 96 and a top margin of 592.
	 */
	public void addAppointment(MAFAppointmentView aView) {
		float start = aView.getStartTime();
		float end = aView.getEndTime();
		int height = (int) ((end - start) * row_height);
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				height);
		lps.setMargins(left_margin, (int) (row_height * start), right_margin, 0);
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
	 * sLeft, sTop and sBottom are the view's original bounds, and cYnew is the dragged Y. The view
	 * is detached from its parent and its meta group, then re-added directly to this panel. The
	 * returned delta is in milliseconds and is measured against the stored start, end or center,
	 * depending on the shift type.
	 */
	public synchronized long shiftAppointment(MAFAppointmentView aView, int sLeft, int sTop,
			int sBottom, float cYnew) {
		float f = cYnew;
		RelativeLayout.LayoutParams lps;
		long delta = 0;
		// snap the new position to the nearest quarter hour
		int precision = row_height / 4;
		float remainder = cYnew % precision;
		if (remainder >= precision / 2)
			f = cYnew + (precision - remainder);
		else
			f = cYnew - remainder;
		MAFAppointmentView.ShiftType shift_type = aView.getShift_type();

		int width = aView.getWidth();
		int height = aView.getHeight();
		// The minimum length is in minutes, so 30 minutes with a row height of 64 gives 32 pixels.
		int minHeight = aView.getAppointmentMinLength() * row_height / 60;
		int minYnew = 0;
		// The lowest allowed Y is the position of 23:59.
		float maxYnew = row_height * 23 + row_height * (59.0f / 60.0f);

		ViewGroup parent = (ViewGroup) aView.getParent();
		if (parent != null) {
			parent.removeView(aView);
			aView.setMetaAppointment(null);
		}

		lps = new RelativeLayout.LayoutParams(width, height);

		IMAFAppointment app = aView.getAppointment();
		int hourS = app.getStartDate().getHours();
		int minS = app.getStartDate().getMinutes();
		// Milliseconds since midnight, taken from the Date's local hour and minute.
		long startInDayL = (hourS * 60 + minS) * 60 * 1000;

		int hourE = app.getEndDate().getHours();
		int minE = app.getEndDate().getMinutes();
		long endInDayL = (hourE * 60 + minE) * 60 * 1000;

		long centerLnew;
		long centerLold;
		switch (shift_type) {
		case START_SHIFT:
			// move the start edge vertically
			if (f < minYnew)
				f = minYnew;
			// Here the bottom edge stays at sBottom; if the new height would fall below minHeight,
			// the top is pinned at sBottom - minHeight.
			int newHeight = sBottom - (int) f;
			if (newHeight >= minHeight) {
				height = newHeight;
				lps = new RelativeLayout.LayoutParams(width, height);
				lps.setMargins(sLeft, (int) f, right_margin, 0);
				// The pixel position is converted to hours, then to milliseconds, so f = 96 with a
				// row height of 64 gives 1.5 h, or 5,400,000 ms.
				long startLnew = (long) (60 * 60 * 1000 * (f / row_height));
				delta = startLnew - startInDayL;

			} else {
				lps = new RelativeLayout.LayoutParams(width, minHeight);
				lps.setMargins(sLeft, sBottom - minHeight, right_margin, 0);
				long startLnew = (long) (60 * 60 * 1000 * ((float) (sBottom - minHeight) / row_height));
				delta = startLnew - startInDayL;
			}
			break;
		case END_SHIFT:
			// move the end edge vertically
			if (f > maxYnew)
				f = maxYnew;
			// The top edge stays at sTop, and the end is clamped to 23:59 before the minimum
			// height is applied.
			int newH = (int) f - sTop;
			if (newH >= minHeight) {
				height = newH;
				lps = new RelativeLayout.LayoutParams(width, height);
				lps.setMargins(sLeft, sTop, right_margin, 0);
				long endLnew = (long) (60 * 60 * 1000 * (f / row_height));
				delta = endLnew - endInDayL;
			} else {
				lps = new RelativeLayout.LayoutParams(width, minHeight);
				lps.setMargins(sLeft, sTop, right_margin, 0);
				long endLnew = (long) (60 * 60 * 1000 * ((float) (sTop + minHeight) / row_height));
				delta = endLnew - endInDayL;
			}
			break;
		case APP_SHIFT:
			// Here f is the new center of the view, clamped so that the view's whole height stays
			// between 0 and the 23:59 line.
			minYnew += height / 2;
			maxYnew -= height / 2.0f;
			if (f < minYnew)
				f = minYnew;
			if (f > maxYnew)
				f = maxYnew;
			lps = new RelativeLayout.LayoutParams(width, height);
			int topMargin = (int) (f - height / 2);
			lps.setMargins(sLeft, topMargin, right_margin, 0);

			centerLnew = (long) (60 * 60 * 1000 * (f / row_height));
			centerLold = (startInDayL + endInDayL) / 2;
			delta = centerLnew - centerLold;
			break;
		}

		aView.setLayoutParams(lps);
		aView.requestFocus();
		this.addView(aView);
		this.invalidate();
		return delta;
	}

	/**
	 * Returns an array of two elements, first is the hour HH and second is the
	 * minutes MM, rounded down to a quarter hour. Both are ints.
	 * 
	 * @param Y
	 * @return
	 */
	public int[] getTouchTime(float Y) {
		// For example, Y = 600 with a row height of 64 gives hour 9 and a remainder of 24 pixels,
		// which is 22 minutes and rounds down to 15, so the result is 09:15.
		int[] retVal = new int[] { (int) (Y / row_height), (int) (Y % row_height / row_height * 60) };
		retVal[1] = retVal[1] - retVal[1] % 15;
		return retVal;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.eventY = event.getY();
		return super.onTouchEvent(event);
	}

	public boolean onLongClick(View v) {
		if (dView.isLongClickDisabled)
			return false;
		// A handled long click disables further gestures on the day view.
		dView.isGestureDisabled = true;
		if (aListener != null) {
			int[] touchTime = getTouchTime(this.eventY);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dView.getDate());
			calendar.set(Calendar.HOUR_OF_DAY, touchTime[0]);
			calendar.set(Calendar.MINUTE, touchTime[1]);
			Date startDate = calendar.getTime();
			// The end is set one hour after the start. Calendar is lenient by default, so at hour
			// 23 an hour of 24 rolls over to 00 of the next day before adjustedDate receives it.
			calendar.set(Calendar.HOUR_OF_DAY, touchTime[0] + 1);
			calendar.set(Calendar.MINUTE, touchTime[1]);
			Date endDate = dView.adjustedDate(calendar.getTime(), startDate);

			aListener.onCreateAppointment(startDate, endDate);
			dView.updateData(null);
		}
		return true;
	}

	public void setOnEditListener(IMAFAppointmentListener onEditListener) {
		aListener = onEditListener;
	}

	/**
	 * Unscaled base sizes; init multiplies them by the display density.
	 */
	private static final int ROW_HEIGHT = 64, LEFT_MARGIN = 48, RIGHT_MARGIN = 16,
			MARGIN_TEXT_SIZE = 10, LABEL_PADDING = 8;
}
