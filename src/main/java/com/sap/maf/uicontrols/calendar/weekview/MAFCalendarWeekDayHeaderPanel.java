/*
 * Builds the row of day headers above the columns: a sidebar as wide as the column panel's left
 * margin, then seven MAFCalendarWeekDayHeader views for the week containing the given Calendar.
 * init and update both change the caller's Calendar. They rewind it to the first day of its week,
 * step forward one day per header, and finally set it back to that first day, so afterwards it
 * points at the start of the week. setWeekDayColumns pairs header i with column i.
 */
package com.sap.maf.uicontrols.calendar.weekview;

import android.content.Context;
import android.widget.LinearLayout;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.tools.formatters.ResourceIdResolver;

import java.util.Calendar;
import java.util.Date;

/**
 * creates a panel containing 7 headers, 1 for each day of the calendar week.
 * 
 */
class MAFCalendarWeekDayHeaderPanel extends LinearLayout {

  private static final int HEADER_HEIGHT = 48; // dp
  private static final int LEFT_MARGIN = 48; // dp
  private static float pix_density;
  private static int header_height = HEADER_HEIGHT;
  private static int left_margin = LEFT_MARGIN;
  private MAFCalendarWeekDayHeader[] weekDayHeaders;
  private String wLabel;
  private Context ctx;
  private MAFColorPalette cp;
  private String fv = "CalendarWeekView";
  /**
   * The caller's Calendar, mutated in place by init and update.
   */
  private Calendar calendar;

  /**
   * creates a panel containing 7 headers, 1 for each day of the calendar week.
   */
  public MAFCalendarWeekDayHeaderPanel(final Context context, Calendar calendar,String flavor) {
    super(context);
    weekDayHeaders = new MAFCalendarWeekDayHeader[7];
    this.ctx = context;
    this.calendar = calendar;
    setOrientation(LinearLayout.HORIZONTAL);
    cp = MAFColorPalette.getInstance();
    init(flavor);
  }

  private void init(String flavor) {
    if (flavor != null && flavor.length() > 0)
      fv = flavor;
    pix_density = this.getContext().getResources().getDisplayMetrics().density;
    if (pix_density != 1.0F) {
      header_height = (int) (HEADER_HEIGHT * pix_density);
      left_margin = (int) (LEFT_MARGIN * pix_density);
    }
    setBackgroundColor(cp.getCalendarDayViewHeaderBackgroundColor(fv));
    LayoutParams hlps = new LayoutParams(LayoutParams.MATCH_PARENT, header_height);
    setLayoutParams(hlps);
    String wlabel_id = "dv_header_week_label";
    int wlId = ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.string, wlabel_id);
    wLabel = ctx.getResources().getString(wlId);
    // left margin
    LayoutParams sllp = new LayoutParams(left_margin, header_height);
    LinearLayout sidebar = new LinearLayout(ctx);
    sidebar.setLayoutParams(sllp);
    sidebar.setBackgroundColor(cp.getCalendarDayViewPanelBackgroundColor(fv));
    addView(sidebar);
    int fdow = calendar.getFirstDayOfWeek();
    int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
    // Steps back to the week's first day. With Monday (2) first and Thursday (5) current: (5 - 2 +
    // 7) % 7 = 3 days back. With Sunday (1) current: (1 - 2 + 7) % 7 = 6. The + 7 keeps the result
    // from going negative.
    calendar.add(Calendar.DAY_OF_YEAR,-((day_of_week - fdow + 7) % 7));
    Date firstDayOfThisWeek = calendar.getTime();
    for (int i = 0; i < 7; i++) {
      // Each header reads the Calendar's fields during construction, so advancing the shared
      // Calendar afterwards does not change headers already built.
      weekDayHeaders[i] = new MAFCalendarWeekDayHeader(ctx, calendar, wLabel,fv);
      addView(weekDayHeaders[i]);
      calendar.add(Calendar.DAY_OF_YEAR,1);
    }
    // Leaves the Calendar on the week's first day, not on the date it held before.
    calendar.setTime(firstDayOfThisWeek);
  }

  public void update() {
    int fdow = calendar.getFirstDayOfWeek();
    int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
    calendar.add(Calendar.DAY_OF_YEAR,-((day_of_week - fdow + 7) % 7));
    Date firstDayOfThisWeek = calendar.getTime();
    for (int i = 0; i < 7; i++) {
      // Each header reads the Calendar immediately, and its column receives the date as a Date
      // from getTime.
      weekDayHeaders[i].update(calendar);
      calendar.add(Calendar.DAY_OF_YEAR,1);
    }
    calendar.setTime(firstDayOfThisWeek);
  }
  public void setWeekDayColumns(MAFCalendarWeekDayColumn[] weekDayColumns) {
    // The array must have at least as many entries as there are headers, which is seven.
    for (int i = 0; i < weekDayHeaders.length; i++)
      weekDayHeaders[i].setWeekDayColumn(weekDayColumns[i]);
  }
}
