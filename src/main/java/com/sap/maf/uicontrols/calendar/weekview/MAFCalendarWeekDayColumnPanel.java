/*
 * Builds the tall body of the week view: a horizontal row with a fixed-width sidebar that paints
 * hour labels, followed by seven day columns, all 24 rows high. Sizes start as dp constants and
 * are scaled by the screen density into static fields, so every panel and getRow_height share the
 * values set by the panel most recently initialised. Appointments, clearing and the edit listener
 * are routed to the columns by day index. getTouchTime turns a vertical touch offset into an hour
 * and a quarter-hour minute.
 */
package com.sap.maf.uicontrols.calendar.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.dayview.MAFAppointmentView;
import com.sap.maf.uicontrols.calendar.model.IMAFAppointmentListener;
import com.sap.maf.uicontrols.calendar.util.MAFDateHelper;

import java.util.Date;

/**
 * Creates a panel containing 7 {@link MAFCalendarWeekDayColumn} views, 1 for each day of the week.
 * 
 */
public class MAFCalendarWeekDayColumnPanel extends LinearLayout {

  private static final int LEFT_MARGIN = 48;
  private static final int RIGHT_MARGIN = 16;
  private static final int ROW_HEIGHT = 96;
  private static final int MARGIN_TEXT_SIZE = 14;
  private static final int LABEL_PADDING = 8;

  /**
   * Static, so each new panel overwrites the density and the scaled sizes for all instances.
   */
  private static float pix_density;
  private static int left_margin = LEFT_MARGIN;
  private static int right_margin = RIGHT_MARGIN;
  private static int margin_text_size = MARGIN_TEXT_SIZE;
  private static int label_padding = LABEL_PADDING;
  private static int row_height = ROW_HEIGHT;
  private MAFColorPalette cp;
  private Context ctx;
  private MAFCalendarWeekView parentWeekView;
  /**
   * Slot i holds the column at position i in the row, and that column is also built with index i.
   */
  private MAFCalendarWeekDayColumn[] weekDayColumns = new MAFCalendarWeekDayColumn[7];

  /**
   * Flavor key used for every colour palette lookup; a non-null, non-empty constructor flavor
   * replaces it.
   */
  private String fv = "CalendarWeekView";

  /**
   * create a panel containing 7 {@link MAFCalendarWeekDayColumn}s, 1 for each day of the week
   * 
   * @param mafCalendarWeekView
   */
  MAFCalendarWeekDayColumnPanel(MAFCalendarWeekView mafCalendarWeekView, String flavor) {
    super(mafCalendarWeekView.getContext());
    this.parentWeekView = mafCalendarWeekView;
    ctx = mafCalendarWeekView.getContext();
    setOrientation(LinearLayout.HORIZONTAL);
    cp = MAFColorPalette.getInstance();
    init(flavor);
  }

  private void init(String flavor) {
    if (flavor != null && flavor.length() > 0)
      fv = flavor;
    pix_density = this.getContext().getResources().getDisplayMetrics().density;
    // At density 1 the defaults stay as they are; at density 2.0, row_height becomes 192 px and
    // the panel becomes 192 * 24 = 4608 px tall.
    if (pix_density != 1.0F) {
      left_margin = (int) (LEFT_MARGIN * pix_density);
      right_margin = (int) (RIGHT_MARGIN * pix_density);
      row_height = (int) (ROW_HEIGHT * pix_density);
      margin_text_size = (int) (MARGIN_TEXT_SIZE * pix_density);
      label_padding = (int) (LABEL_PADDING * pix_density);
    }
    setBackgroundColor(cp.getCalendarDayViewHeaderBackgroundColor(fv));
    // One row per hour, so the panel's height is always 24 rows.
    LayoutParams hlps = new LayoutParams(LayoutParams.MATCH_PARENT, row_height * 24);
    setLayoutParams(hlps);
    // left margin
    LayoutParams sllp = new LayoutParams(left_margin, row_height * 24);
    LinearLayout sidebar = new LinearLayout(ctx);
    sidebar.setLayoutParams(sllp);
    sidebar.setWillNotDraw(false);
    // The sidebar takes its width from left_margin, and its drawable paints both the fill and the
    // hour labels.
    sidebar.setBackgroundDrawable(createSideBarDrawable());
    addView(sidebar);
    for (int i = 0; i < 7; i++) {
      // Each column gets the owning week view, the flavor and its day index.
      weekDayColumns[i] = new MAFCalendarWeekDayColumn(parentWeekView, ctx, fv, i);
      addView(weekDayColumns[i]);
    }
  }

  public static int getRow_height() {
    return row_height;
  }

  /**
   * Returns {hour, minute}. The hour is the whole number of rows above Y, and the minute is the
   * fraction of the current row scaled to 60. Example with row_height 96 and Y 250: hour 2,
   * remainder 58, 58 / 96 * 60 = 36.25, truncated to 36. Offsets past the last row give hours of
   * 24 or more.
   */
  int[] getTouchTime(float Y) {
    int[] retVal = {(int) (Y / row_height), (int) ((Y % row_height) / row_height * 60.0f)};
    // Rounds the minute down to a quarter hour, so 36 becomes 30.
    retVal[1] = retVal[1] - (retVal[1] % 15);
    return retVal;
  }

  /**
   * Fills the sidebar with the panel colour, then draws hour labels right-aligned against
   * left_margin minus label_padding, with each baseline on its row boundary.
   */
  private ColorDrawable createSideBarDrawable() {
    final Paint pText = new Paint();
    int panelBg = cp.getCalendarDayViewPanelBackgroundColor(fv);
    ColorDrawable sidebarBg = new ColorDrawable(panelBg) {
      @Override
      public void draw(Canvas canvas) {
        super.draw(canvas);
        pText.setStyle(Paint.Style.FILL);
        pText.setAntiAlias(true);
        pText.setTextSize(margin_text_size);
        pText.setColor(cp.getCalendarDayViewPanelTextColor(fv));
        Rect lblBox = new Rect();
        // Starts at 1 because a baseline at row 0 would put the label above the top edge.
        for (int i = 1; i < 24; i++) {
          String labStr = MAFDateHelper.getShortHourLabel(new Date(), i, ctx);
          // The label's measured width is used to right-align it.
          pText.getTextBounds(labStr, 0, labStr.length(), lblBox);
          canvas.drawText(labStr, left_margin - lblBox.width() - label_padding, row_height * i, pText);
        }
      }
    };
    return sidebarBg;
  }

  MAFCalendarWeekDayColumn[] getWeekDayColumns() {
    // Copies only the array, so callers cannot reorder slots, but they still get the same column
    // objects.
    return weekDayColumns.clone();
  }

  MAFCalendarWeekDayColumn getWeekDayColumn(int index) {
    // An index outside 0..6 throws ArrayIndexOutOfBoundsException.
    return weekDayColumns[index];
  }

  void addAppointment(MAFAppointmentView aView, int dayIndex) {
    weekDayColumns[dayIndex].addAppointment(aView);
  }

  /**
   * remove all appointments from the view
   */
  void removeAllAppointments() {
    // Clears every child view of each column.
    for (int i = 0; i < weekDayColumns.length; i++)
      weekDayColumns[i].removeAllViews();
  }

  void setOnEditListener(IMAFAppointmentListener aListener) {
    for (int i = 0; i < 7; i++)
      weekDayColumns[i].setOnEditListener(aListener);
  }
}
