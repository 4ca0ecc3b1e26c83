/*
 * Builds the header for one day column. On the left is a vertical stack with the upper-cased short
 * weekday and month names; on the right is the day-of-month number. Names come from
 * DateFormatSymbols for the default locale, using the Calendar given at construction and later to
 * update. The header pushes its date into the day column linked by setWeekDayColumn, so that call
 * must come before update, because update reads that column. draw adds a bottom line, a grey band
 * on top and a left divider. Colours, density and header sizes are static, and each header's init
 * overwrites them for all headers.
 */
package com.sap.maf.uicontrols.calendar.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class MAFCalendarWeekDayHeader extends RelativeLayout {

  private static final int HEADER_HEIGHT = 48; // dp
  private static final int HEADER_MARGIN = 8; // dp
  /**
   * Static, and rebuilt in init and update, so names follow the default locale at the time of each
   * call.
   */
  private static DateFormatSymbols dFormat = new DateFormatSymbols();
  private static int header_height = HEADER_HEIGHT;
  private static int header_margin = HEADER_MARGIN;
  private static final int DAY_LABEL_SIZE = 32;
  private static final int MONTH_LABEL_SIZE = 14;
  private static final int DAY_LABEL_SIZE_SMALL = 20;
  private static final int MONTH_LABEL_SIZE_SMALL = 12;
  /**
   * Defaults only; init replaces all three with palette colours for the flavor.
   */
  private static int day_label_color = 0xFF000066;
  private static int month_label_color = 0xFF0033FF;
  private static int dow_label_color = 0xFF555555;
  private static float pix_density;
  private TextView dayLabel;
  private LinearLayout monthLabel;
  /**
   * Per-instance label sizes; init switches them to the small variants on narrow or dense screens.
   */
  private int day_label_size = DAY_LABEL_SIZE;
  private int month_label_size = MONTH_LABEL_SIZE;
  private MAFCalendarWeekDayColumn weekDayColumn;
  private TextView ml_dNameView;
  private TextView ml_mNameView;
  private String day;
  private int day_of_week_code;
  private int month_code;
  private Date this_day;
  private String fv = "CalendarWeekView";

  private final Context ctx;
  private MAFColorPalette cp;

  /**
   * creates a header for the day of the week given by <code>calendar</code>
   */
  public MAFCalendarWeekDayHeader(Context ctx, Calendar calendar, String week, String flavor) {
    super(ctx);
    this.ctx = ctx;
    // Calendar.MONTH is 0-based and indexes the month arrays directly. DAY_OF_WEEK runs from 1
    // (Sunday) to 7 and indexes the weekday arrays, whose slot 0 is unused.
    this.month_code = calendar.get(Calendar.MONTH);
    this.day_of_week_code = calendar.get(Calendar.DAY_OF_WEEK);
    this.day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    // The date is held so it can be handed to the linked column in setWeekDayColumn.
    this.this_day = calendar.getTime();
    cp = MAFColorPalette.getInstance();
    init(flavor);
    setFocusable(true);
  }

  private void init(String flavor) {
    if (flavor != null && flavor.length() > 0)
      fv = flavor;
    day_label_color = cp.getCalendarDayViewDayLabelColor(fv);
    month_label_color = cp.getCalendarDayViewMonthLabelColor(fv);
    dow_label_color = cp.getCalendarDayViewDOWLabelColor(fv);
    pix_density = this.ctx.getResources().getDisplayMetrics().density;
    if (pix_density != 1.0F) {
      header_height = (int) (HEADER_HEIGHT * pix_density);
      header_margin = (int) (HEADER_MARGIN * pix_density);
    }
    DisplayMetrics dmetrix = ctx.getResources().getDisplayMetrics();
    int widthPixels = dmetrix.widthPixels;
    // Uses the small sizes when the screen is under 700 px wide or denser than 1.8. For example, a
    // screen 1080 px wide at density 3.0 uses 20 and 12.
    if (widthPixels < 700 || dmetrix.density > 1.8) {
      day_label_size = DAY_LABEL_SIZE_SMALL;
      month_label_size = MONTH_LABEL_SIZE_SMALL;
    }
    // Width 0 with weight 1 lets the seven headers split the panel's width left after the sidebar
    // equally.
    LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(0, header_height, 1.0f);
    setLayoutParams(rlp);
    setBackgroundColor(cp.getCalendarDayViewHeaderBackgroundColor(fv));
    this.dayLabel = new TextView(ctx);
    // IDs are hashes of fixed strings, so every header uses the same two. That works because
    // RelativeLayout resolves RIGHT_OF only among its own children.
    int dlId = "wday_label".hashCode();
    int mlId = "wmonth_label".hashCode();
    this.monthLabel = new LinearLayout(ctx);
    monthLabel.setId(mlId);
    dFormat = new DateFormatSymbols();
    // Short names are upper-cased with the default locale; the full names become content
    // descriptions.
    String month_short = dFormat.getShortMonths()[month_code].toUpperCase(Locale.getDefault());
    String day_of_week_short = dFormat.getShortWeekdays()[day_of_week_code].toUpperCase(Locale.getDefault());
    String month = dFormat.getMonths()[month_code];
    String day_of_week = dFormat.getWeekdays()[day_of_week_code];
    ml_dNameView = new TextView(ctx);
    // Height 0 with weight 1 gives the weekday and month lines equal halves of the stack.
    LinearLayout.LayoutParams dlps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
    ml_dNameView.setLayoutParams(dlps);
    ml_dNameView.setText(day_of_week_short);
    // Screen readers announce the full weekday name rather than the short upper-case text.
    ml_dNameView.setContentDescription(day_of_week);
    ml_dNameView.setTextColor(dow_label_color);
    ml_dNameView.setGravity(Gravity.LEFT);
    ml_mNameView = new TextView(ctx);
    LinearLayout.LayoutParams mlps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
    ml_mNameView.setLayoutParams(mlps);
    ml_mNameView.setTextSize(month_label_size);
    ml_mNameView.setText(month_short);
    ml_mNameView.setContentDescription(month);
    ml_mNameView.setTextColor(month_label_color);
    ml_mNameView.setGravity(Gravity.LEFT);
    monthLabel.addView(ml_dNameView);
    monthLabel.addView(ml_mNameView);
    RelativeLayout.LayoutParams mllps = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
      LayoutParams.WRAP_CONTENT);
    // The stack is centred vertically, with header_margin on both sides; the margin on its right
    // separates it from the day number.
    mllps.addRule(RelativeLayout.CENTER_VERTICAL);
    mllps.setMargins(header_margin, 0, header_margin, 0);
    monthLabel.setOrientation(LinearLayout.VERTICAL);
    monthLabel.setLayoutParams(mllps);
    dayLabel.setId(dlId);
    RelativeLayout.LayoutParams dllps = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
      LayoutParams.WRAP_CONTENT);
    dllps.addRule(RelativeLayout.CENTER_VERTICAL);
    // This rule depends on the month stack having its ID set first.
    dllps.addRule(RelativeLayout.RIGHT_OF, mlId);
    dayLabel.setLayoutParams(dllps);
    dayLabel.setTextSize(day_label_size);
    dayLabel.setText(day);
    dayLabel.setTextColor(day_label_color);
    // Keeps the day number on one line.
    dayLabel.setSingleLine(true);
    addView(monthLabel);
    addView(dayLabel);
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    MAFColorPalette cp = MAFColorPalette.getInstance();
    int height = this.getHeight();
    int width = this.getWidth();
    float shadow_width = 2.0f;
    Paint paint = new Paint();
    paint.setColor(cp.getActionBar_BackgroundShadowColor_Def(fv));
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);
    paint.setStrokeWidth(shadow_width);
    // line on bottom
    canvas.drawLine(0.0f, height - ((float) shadow_width / 2.0f), width, height
      - ((float) shadow_width / 2.0f), paint);
    shadow_width = 3.5f;
    // Fixed ARGB colour for the top band, not taken from the palette.
    paint.setColor(0x1A343433);
    paint.setStrokeWidth(shadow_width);
    // thick grey line on top
    canvas.drawLine(0, shadow_width / 2, width, shadow_width / 2, paint);
    shadow_width = 2.0f;
    paint.setColor(cp.getActionBar_BackgroundShadowColor_Def(fv));
    paint.setStrokeWidth(shadow_width);
    // divider line
    canvas.drawLine(0.0f + (shadow_width / 2.0f), 0.0f, 0.0f + (shadow_width / 2.0f), height, paint);
  }

  /**
   * Re-derives the same names and day number as init for a new date, but leaves sizes and colours
   * as they are. The date goes to the linked column first, then the labels are changed and a
   * redraw is requested.
   */
  public void update(Calendar calendar) {
    int month_code = calendar.get(Calendar.MONTH);
    int day_of_week_code = calendar.get(Calendar.DAY_OF_WEEK);
    String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    dFormat = new DateFormatSymbols();
    String month_short = dFormat.getShortMonths()[month_code].toUpperCase(Locale.getDefault());
    String day_of_week_short = dFormat.getShortWeekdays()[day_of_week_code].toUpperCase(Locale.getDefault());
    String month = dFormat.getMonths()[month_code];
    String day_of_week = dFormat.getWeekdays()[day_of_week_code];
    this.day = day;
    this.this_day = calendar.getTime();
    // Throws NullPointerException if setWeekDayColumn has not been called yet.
    this.weekDayColumn.setColumnDate(this_day);
    dayLabel.setText(day);
    ml_dNameView.setText(day_of_week_short);
    ml_dNameView.setContentDescription(day_of_week);
    ml_mNameView.setText(month_short);
    ml_mNameView.setContentDescription(month);
    invalidate();
  }

  public void setWeekDayColumn(MAFCalendarWeekDayColumn mafCalendarWeekDayColumn) {
    this.weekDayColumn = mafCalendarWeekDayColumn;
    // Sends the current date at once, so the column matches the header even before any update.
    weekDayColumn.setColumnDate(this_day);
  }
}
