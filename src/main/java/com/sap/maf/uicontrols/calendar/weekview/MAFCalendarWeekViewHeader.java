/*
 * Builds the top bar of the week view: a previous-week button on the left, a centred label made of
 * a string resource plus the week text, and a next-week button on the right. The buttons call
 * showPreviousWeek and showNextWeek on the owning week view. Focus moves left and right from this
 * header to the buttons, and from the buttons to the week view. draw adds a bottom border line,
 * and update replaces the week text.
 */
package com.sap.maf.uicontrols.calendar.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.util.MAFCalendarHelper;
import com.sap.maf.tools.formatters.ResourceIdResolver;
import com.sap.maf.uicontrols.view.MAFActionBarItem;
import com.sap.maf.uicontrols.view.MAFActionBarItemView;

class MAFCalendarWeekViewHeader extends RelativeLayout {

  private static final int HEADER_HEIGHT = 48; // dp
  private static int header_height = HEADER_HEIGHT;
  private static final int WEEK_LABEL_SIZE = 24;
  /**
   * Static default; each header's init replaces it with the palette colour.
   */
  private static int week_label_color = 0xFF333333;
  private static float pix_density;
  private MAFActionBarItemView backActionView;
  private MAFActionBarItemView fwdActionView;
  private TextView weekLabel;
  private String week;
  private String wLabel;
  private final Context ctx;
  private final MAFCalendarWeekView wView;
  private MAFColorPalette cp;

  private String fv = "CalendarWeekView";

  /**
   * creates a Header for the given <code>MAFCalendarWeekView</code>
   */
  public MAFCalendarWeekViewHeader(MAFCalendarWeekView weekView, String week, String flavor) {
    super(weekView.getContext());
    ctx = weekView.getContext();
    this.wView = weekView;
    this.week = week;
    cp = MAFColorPalette.getInstance();
    init(flavor);
    // Make this view focusable
    setFocusable(true);
    // Link focus to the navigation buttons
    setNextFocusLeftId(backActionView.getId());
    setNextFocusRightId(fwdActionView.getId());
  }

  private void init(String flavor) {
    if (flavor != null && flavor.length() > 0)
      fv = flavor;
    week_label_color = cp.getCalendarDayViewWeekLabelColor(fv);
    pix_density = ctx.getResources().getDisplayMetrics().density;
    if (pix_density != 1.0F) {
      header_height = (int) (HEADER_HEIGHT * pix_density);
    }
    LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, header_height);
    setLayoutParams(rlp);
    setBackgroundColor(cp.getCalendarDayViewHeaderBackgroundColor(flavor));
    final String back_text = "back";
    // The button IDs are hash codes of fixed strings, and the focus links use them.
    int backId = back_text.hashCode();
    final String back_res = "navigation_previous";
    int backImgId = ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.drawable, back_res);
    final String fwd_text = "forward";
    int fwdId = fwd_text.hashCode();
    final String fwd_res = "navigation_next";
    int fwdImgId = ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.drawable, fwd_res);
    // When the back button is pressed, the owning view moves back one week.
    MAFActionBarItem backAction = new MAFActionBarItem(backId, backImgId, -1) {
      @Override
      public void performAction() {
        wView.showPreviousWeek();
      }
    };
    MAFActionBarItem fwdAction = new MAFActionBarItem(fwdId, fwdImgId, -1) {
      @Override
      public void performAction() {
        wView.showNextWeek();
      }
    };
    // Content descriptions for the two buttons, looked up by key with an empty-string default.
    String nextWeekActionText = MAFCalendarHelper.getString(ctx, "maf_week_view_next_week_actiontext", "");
    String prevWeekActionText = MAFCalendarHelper.getString(ctx, "maf_week_view_previous_week_actiontext", "");
    // Both buttons use the "CalendarDayView" flavor whatever fv is.
    backActionView = new MAFActionBarItemView(ctx, backAction, "CalendarDayView", true);
    RelativeLayout.LayoutParams blps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
      RelativeLayout.LayoutParams.MATCH_PARENT);
    blps.addRule(RelativeLayout.CENTER_VERTICAL);
    blps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    backActionView.setLayoutParams(blps);
    backActionView.setFocusable(true);
    backActionView.setContentDescription(prevWeekActionText);
    // Moving focus right from the back button goes to the week view itself, not to the label.
    backActionView.setNextFocusRightId(wView.getId());
    fwdActionView = new MAFActionBarItemView(ctx, fwdAction, "CalendarDayView", true);
    RelativeLayout.LayoutParams flps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
      RelativeLayout.LayoutParams.MATCH_PARENT);
    flps.addRule(RelativeLayout.CENTER_VERTICAL);
    flps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    fwdActionView.setLayoutParams(flps);
    fwdActionView.setFocusable(true);
    fwdActionView.setContentDescription(nextWeekActionText);
    // Moving focus left from the forward button also returns to the week view.
    fwdActionView.setNextFocusLeftId(wView.getId());
    this.weekLabel = new TextView(ctx);
    RelativeLayout.LayoutParams wllps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
      RelativeLayout.LayoutParams.WRAP_CONTENT);
    wllps.addRule(RelativeLayout.CENTER_VERTICAL);
    // Centring in both directions keeps the label between the two buttons whatever their width.
    wllps.addRule(RelativeLayout.CENTER_HORIZONTAL);
    weekLabel.setLayoutParams(wllps);
    weekLabel.setTextSize(WEEK_LABEL_SIZE);
    weekLabel.setTextColor(week_label_color);
    String wlabel_id = "dv_header_week_label";
    int wlId = ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.string, wlabel_id);
    wLabel = ctx.getResources().getString(wlId);
    // The label is the resolved resource text, then one space, then the week string; update builds
    // it the same way.
    weekLabel.setText(wLabel + " " + week);
    addView(backActionView);
    addView(weekLabel);
    addView(fwdActionView);
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    MAFColorPalette cp = MAFColorPalette.getInstance();
    int height = this.getHeight();
    int width = this.getWidth();
    Paint paint = new Paint();
    paint.setColor(cp.getActionBar_BackgroundShadowColor_Def(fv));
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);
    paint.setStrokeWidth(2.0f);
    // A 2 px stroke centred at height - 1 covers the last two pixel rows.
    canvas.drawLine(0.0f, height - 1, width, height - 1, paint);

  }

  /**
   * updates the week label
   * 
   * @param week
   */
  public void update(int month_code, String week, int day_code, String day) {
    // Stores the new week, rebuilds the label text from wLabel, and requests a redraw.
    this.week = week;
    weekLabel.setText(wLabel + " " + week);
    invalidate();
  }
}
