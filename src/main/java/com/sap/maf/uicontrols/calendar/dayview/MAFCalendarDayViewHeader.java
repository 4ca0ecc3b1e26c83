/*
 * Builds the header bar of a calendar day view. It holds previous and next buttons that call back
 * into the owning MAFCalendarDayView, a week label, a large day number, and a two-line block with
 * the abbreviated weekday above the abbreviated month. The constructor stores the date parts and
 * runs init, which reads colors from MAFColorPalette for the flavor, scales sizes by screen
 * density, creates every child with RelativeLayout rules anchored on ids, and adds the children.
 * update replaces the texts when the shown day changes and relies on init having created the
 * labels. draw adds a separator line along the bottom edge.
 */
package com.sap.maf.uicontrols.calendar.dayview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.calendar.util.MAFCalendarHelper;
import com.sap.maf.tools.formatters.ResourceIdResolver;
import com.sap.maf.uicontrols.view.MAFActionBarItem;
import com.sap.maf.uicontrols.view.MAFActionBarItemView;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class MAFCalendarDayViewHeader extends RelativeLayout {
    private final Context ctx;

    /**
     * Palette flavor; init replaces it only with a non-empty flavor argument.
     */
    private String fv = "Default";

    private int month_code;
    private String week;
    private String wLabel;
    private int day_of_week_code;
    private String day;
    /**
     * Recreated before each use, so the names follow the current default locale.
     */
    private static DateFormatSymbols dFormat = new DateFormatSymbols();

    private TextView weekLabel;
    private TextView dayLabel;
    private LinearLayout monthLabel;
    private TextView ml_mNameView;
    private TextView ml_dNameView;
    private MAFActionBarItemView backActionView;
    private MAFActionBarItemView fwdActionView;
    private final MAFCalendarDayView dView;

    /**
     * Pixel sizes derived in init from the dp constants below; they are static and so shared by
     * all headers.
     */
    private static int header_height = MAFCalendarDayViewHeader.HEADER_HEIGHT;
    private static int header_margin = MAFCalendarDayViewHeader.HEADER_MARGIN;
    /**
     * Default label colors, overwritten from the palette by each init; they are static and so
     * shared by all headers.
     */
    private static int week_label_color = 0xFF333333;
    private static int day_label_color = 0xFF000066;
    private static int month_label_color = 0xFF0033FF;
    private static int dow_label_color = 0xFF555555;
    private static final int HEADER_HEIGHT = 48;
    private static final int HEADER_MARGIN = 8;
    private static final int WEEK_LABEL_SIZE = 24;
    private static final int DAY_LABEL_SIZE = 32;
    private static float pix_density;
    private MAFColorPalette cp;

    public MAFCalendarDayViewHeader(MAFCalendarDayView dview, int month_code, String week, int day_of_week_code,
            String day, String flavor) {
        super(dview.getContext());
        this.ctx = dview.getContext();
        this.dView = dview;
        this.month_code = month_code;
        this.week = week;
        this.day_of_week_code = day_of_week_code;
        this.day = day;
        this.cp = MAFColorPalette.getInstance();

        // init creates the action views, so their ids can only be read after it runs. Left and
        // right focus from the header go to those buttons, whose inward focus points at the day
        // view.
        init(flavor);
        setFocusable(true);
        setNextFocusLeftId(this.backActionView.getId());
        setNextFocusRightId(this.fwdActionView.getId());
    }

    private void init(String flavor) {
        if (flavor != null && flavor.length() > 0)
            this.fv = flavor;

        week_label_color = this.cp.getCalendarDayViewWeekLabelColor(this.fv);
        day_label_color = this.cp.getCalendarDayViewDayLabelColor(this.fv);
        month_label_color = this.cp.getCalendarDayViewMonthLabelColor(this.fv);
        dow_label_color = this.cp.getCalendarDayViewDOWLabelColor(this.fv);
        // Density 2 turns the 48 and 8 dp constants into 96 and 16 px; with density 1 the static
        // values stay as they are.
        MAFCalendarDayViewHeader.pix_density = this.ctx.getResources().getDisplayMetrics().density;
        if (MAFCalendarDayViewHeader.pix_density != 1) {
            MAFCalendarDayViewHeader.header_height = (int) (HEADER_HEIGHT * MAFCalendarDayViewHeader.pix_density);
            MAFCalendarDayViewHeader.header_margin = (int) (HEADER_MARGIN * MAFCalendarDayViewHeader.pix_density);
        }
        LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                MAFCalendarDayViewHeader.header_height);
        this.setLayoutParams(rlp);
        this.setBackgroundColor(this.cp.getCalendarDayViewHeaderBackgroundColor(flavor));

        // Ids taken from fixed strings' hashCode act as anchors for the RIGHT_OF and LEFT_OF rules
        // below, and the same string always gives the same int. The drawable lookups return -1
        // when they fail.
        int backId = "back".hashCode();
        int backImgId = ResourceIdResolver.getResourceId(this.ctx, ResourceIdResolver.ResourceGroupEnum.drawable,
                "navigation_previous");
        final int fwdId = "forward".hashCode();
        int fwdImgId = ResourceIdResolver.getResourceId(this.ctx, ResourceIdResolver.ResourceGroupEnum.drawable,
                "navigation_next");

        // Each anonymous action item forwards performAction to the owning day view, moving one day
        // back (this item) or forward (the next one).
        MAFActionBarItem backAction = new MAFActionBarItem(backId, backImgId, -1) {
            @Override
            public void performAction() {
                MAFCalendarDayViewHeader.this.dView.showPreviousDay();
            }

        };

        MAFActionBarItem fwdAction = new MAFActionBarItem(fwdId, fwdImgId, -1) {
            @Override
            public void performAction() {
                MAFCalendarDayViewHeader.this.dView.showNextDay();
            }

        };

        // These texts become the buttons' content descriptions, with "" passed as the fallback
        // argument.
        String nextDayActionText = MAFCalendarHelper.getString(this.ctx, "maf_day_view_next_day_actiontext", "");
        String prevDayActionText = MAFCalendarHelper.getString(this.ctx, "maf_day_view_previous_day_actiontext", "");

        this.backActionView = new MAFActionBarItemView(this.ctx, backAction, "CalendarDayView", true);
        LayoutParams blps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        blps.addRule(RelativeLayout.CENTER_VERTICAL);
        blps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.backActionView.setLayoutParams(blps);
        this.backActionView.setFocusable(true);
        this.backActionView.setContentDescription(prevDayActionText);
        this.backActionView.setNextFocusRightId(this.dView.getId());
        // On platform level 15 and below, each child is added right after it is built; above 15
        // they are all added at the end in a different order. Child order decides child index and
        // drawing order.
        if (Build.VERSION.SDK_INT <= 15)
            this.addView(this.backActionView);

        this.fwdActionView = new MAFActionBarItemView(this.ctx, fwdAction, "CalendarDayView", true);
        LayoutParams flps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        flps.addRule(RelativeLayout.CENTER_VERTICAL);
        flps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.fwdActionView.setLayoutParams(flps);
        this.fwdActionView.setFocusable(true);
        this.fwdActionView.setContentDescription(nextDayActionText);
        this.fwdActionView.setNextFocusLeftId(this.dView.getId());
        if (Build.VERSION.SDK_INT <= 15)
            this.addView(this.fwdActionView);

        this.weekLabel = new TextView(this.ctx);
        LayoutParams wllps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Placed to the right of the sibling whose id is backId.
        wllps.addRule(RelativeLayout.RIGHT_OF, backId);
        wllps.addRule(RelativeLayout.CENTER_VERTICAL);
        this.weekLabel.setLayoutParams(wllps);
        this.weekLabel.setTextSize(MAFCalendarDayViewHeader.WEEK_LABEL_SIZE);
        this.weekLabel.setTextColor(MAFCalendarDayViewHeader.week_label_color);
        int wlId = ResourceIdResolver.getResourceId(this.ctx, ResourceIdResolver.ResourceGroupEnum.string,
                "dv_header_week_label");
        // If the string lookup returned -1, Resources.getString throws Resources.NotFoundException
        // and construction fails.
        this.wLabel = this.ctx.getResources().getString(wlId);
        this.weekLabel.setText(this.wLabel + " " + this.week);
        if (Build.VERSION.SDK_INT <= 15)
            this.addView(this.weekLabel);

        this.dayLabel = new TextView(this.ctx);
        int dlId = "day_label".hashCode();
        // The day label carries this id so that the month block can be placed to its left.
        this.dayLabel.setId(dlId);
        LayoutParams dllps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dllps.addRule(RelativeLayout.LEFT_OF, fwdId);
        dllps.addRule(RelativeLayout.CENTER_VERTICAL);
        this.dayLabel.setLayoutParams(dllps);
        this.dayLabel.setTextSize(MAFCalendarDayViewHeader.DAY_LABEL_SIZE);
        this.dayLabel.setText(this.day);
        this.dayLabel.setTextColor(MAFCalendarDayViewHeader.day_label_color);
        if (Build.VERSION.SDK_INT <= 15)
            this.addView(this.dayLabel);

        this.monthLabel = new LinearLayout(this.ctx);

        MAFCalendarDayViewHeader.dFormat = new DateFormatSymbols();
        // Month arrays are indexed 0 to 11, and weekday arrays by Calendar day codes 1 to 7, with
        // index 0 empty. For example, month_code 2 and day code 4 give "MAR" and "WED" in an
        // English locale. Codes outside these bounds throw ArrayIndexOutOfBoundsException.
        String month_short = MAFCalendarDayViewHeader.dFormat.getShortMonths()[this.month_code]
                .toUpperCase(Locale.getDefault());
        String day_of_week_short = MAFCalendarDayViewHeader.dFormat.getShortWeekdays()[this.day_of_week_code]
                .toUpperCase(Locale.getDefault());

        // Full names are set as content descriptions, while the visible text uses the
        // abbreviations.
        String month = MAFCalendarDayViewHeader.dFormat.getMonths()[this.month_code];
        String day_of_week = MAFCalendarDayViewHeader.dFormat.getWeekdays()[this.day_of_week_code];

        this.ml_dNameView = new TextView(this.ctx);
        // Height 0 with weight 1 in a vertical LinearLayout gives each of the two rows half of the
        // block's height.
        LinearLayout.LayoutParams dlps = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1);
        this.ml_dNameView.setLayoutParams(dlps);
        this.ml_dNameView.setText(day_of_week_short);
        this.ml_dNameView.setContentDescription(day_of_week);
        this.ml_dNameView.setTextColor(MAFCalendarDayViewHeader.dow_label_color);
        this.ml_dNameView.setGravity(Gravity.RIGHT);

        this.ml_mNameView = new TextView(this.ctx);
        LinearLayout.LayoutParams mlps = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1);
        this.ml_mNameView.setLayoutParams(mlps);
        this.ml_mNameView.setText(month_short);
        this.ml_mNameView.setContentDescription(month);
        this.ml_mNameView.setTextColor(MAFCalendarDayViewHeader.month_label_color);
        this.ml_mNameView.setGravity(Gravity.RIGHT);

        this.monthLabel.addView(this.ml_dNameView);
        this.monthLabel.addView(this.ml_mNameView);
        LayoutParams mllps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mllps.addRule(RelativeLayout.LEFT_OF, dlId);
        mllps.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right margin keeps the block apart from the day number, e.g. 16 px at density 2.
        mllps.setMargins(0, 0, MAFCalendarDayViewHeader.header_margin, 0);
        this.monthLabel.setOrientation(LinearLayout.VERTICAL);
        this.monthLabel.setLayoutParams(mllps);
        if (Build.VERSION.SDK_INT <= 15)
            this.addView(this.monthLabel);

        // Adds back, month, week, day and forward, in that order.
        if (Build.VERSION.SDK_INT > 15) {
            this.addView(this.backActionView);
            this.addView(this.monthLabel);
            this.addView(this.weekLabel);
            this.addView(this.dayLabel);
            this.addView(this.fwdActionView);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        MAFColorPalette cp = MAFColorPalette.getInstance();
        int height = this.getHeight();
        int width = this.getWidth();

        // A two-pixel stroke at y = height - 1 draws the separator across the full width, using
        // the palette's action-bar shadow color for this flavor.
        Paint paint = new Paint();
        paint.setColor(cp.getActionBar_BackgroundShadowColor_Def(this.fv));
        paint.setStyle(Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);

        canvas.drawLine(0, height - 1, width, height - 1, paint);

    }

    public void update(int month_code, String week, int day_code, String day) {
        // Uses the same index rules as init. The labels must already exist, which the
        // constructor's call to init ensures.
        MAFCalendarDayViewHeader.dFormat = new DateFormatSymbols();
        String month_short = MAFCalendarDayViewHeader.dFormat.getShortMonths()[month_code]
                .toUpperCase(Locale.getDefault());
        String day_of_week_short = MAFCalendarDayViewHeader.dFormat.getShortWeekdays()[day_code]
                .toUpperCase(Locale.getDefault());

        String month = MAFCalendarDayViewHeader.dFormat.getMonths()[month_code];
        String day_of_week = MAFCalendarDayViewHeader.dFormat.getWeekdays()[day_code];

        this.week = week;
        this.day = day;

        this.dayLabel.setText(day);
        this.ml_dNameView.setText(day_of_week_short);
        this.ml_dNameView.setContentDescription(day_of_week);
        this.ml_mNameView.setText(month_short);
        this.ml_mNameView.setContentDescription(month);
        // Reuses the localized week word loaded in init.
        this.weekLabel.setText(this.wLabel + " " + week);

        this.invalidate();
    }

}
