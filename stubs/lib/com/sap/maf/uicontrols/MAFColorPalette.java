// Stand-in for the vendor UI library's MAFColorPalette (not served by any registry).
package com.sap.maf.uicontrols;

/**
 * The calendar control's colours: one light palette shared by every flavor. Selected states use
 * blue backgrounds that differ from the white/grey unselected ones, and each text colour keeps a
 * readable contrast on the background it is drawn on.
 */
public final class MAFColorPalette {

    private static final MAFColorPalette INSTANCE = new MAFColorPalette();

    private MAFColorPalette() {
    }

    public static MAFColorPalette getInstance() {
        return INSTANCE;
    }

    public int getActionBar_BackgroundShadowColor_Def(String flavor) {
        return 0xFFBBBBBB;
    }

    public int getCalendarDayViewHeaderBackgroundColor(String flavor) {
        return 0xFFF7F7F7;
    }

    public int getCalendarDayViewWeekLabelColor(String flavor) {
        return 0xFF666666;
    }

    public int getCalendarDayViewDayLabelColor(String flavor) {
        return 0xFF222222;
    }

    public int getCalendarDayViewMonthLabelColor(String flavor) {
        return 0xFF444444;
    }

    public int getCalendarDayViewDOWLabelColor(String flavor) {
        return 0xFF444444;
    }

    public int getCalendarDayViewPanelBackgroundColor(String flavor) {
        return 0xFFFFFFFF;
    }

    public int getCalendarDayViewPanelLineColor(String flavor) {
        return 0xFFDDDDDD;
    }

    public int getCalendarDayViewPanelTextColor(String flavor) {
        return 0xFF666666;
    }

    public int getCalendarDayViewCurrentTimeLineColor(String flavor) {
        return 0xFFE53935;
    }

    public int getCalendarListViewCellBackgroundColor(String flavor) {
        return 0xFFFFFFFF;
    }

    public int getCalendarListViewCellSelectionColor(String flavor) {
        return 0xFFCFE3F7;
    }

    public int getCalendarListViewFadingColor(String flavor) {
        return 0xFFFFFFFF;
    }

    public int getCalendarListViewCellTitleLabelColor(String flavor) {
        return 0xFF222222;
    }

    public int getCalendarListViewCellLocationLabelColor(String flavor) {
        return 0xFF666666;
    }

    public int getCalendarListViewCellHourLabelColor(String flavor) {
        return 0xFF222222;
    }

    public int getCalendarListViewCellPeriodLabelColor(String flavor) {
        return 0xFF666666;
    }

    public int getCalendarListViewHeaderBackgroundColor(String flavor) {
        return 0xFFEEEEEE;
    }

    public int getCalendarListViewHeaderDayLabelColor(String flavor) {
        return 0xFF333333;
    }

    public int getCalendarListViewHeaderDateLabelColor(String flavor) {
        return 0xFF5E5E5E;
    }

    public int getCalendarListViewHeaderCurrentDayBackgroundColor(String flavor) {
        return 0xFF0A5FB4;
    }

    public int getCalendarListViewHeaderCurrentDayLabelColor(String flavor) {
        return 0xFFFFFFFF;
    }

    public int getCalendarListViewHeaderCurrentDayDateLabelColor(String flavor) {
        return 0xFFDCEBFA;
    }

    public int getCalendarListViewHeaderExpanderColor(String flavor) {
        return 0xFF9C9C9C;
    }

    public int getCalendarMonthViewBackground(String flavor) {
        return 0xFFDDDDDD;
    }

    public int getCalendarMonthViewDayTileBackground(String flavor) {
        return 0xFFFFFFFF;
    }

    public int getCalendarMonthViewDayTileExtraBackground(String flavor) {
        return 0xFFF2F2F2;
    }

    public int getCalendarMonthViewDayTileBackgroundSelected(String flavor) {
        return 0xFF9CC8F0;
    }

    public int getCalendarMonthViewDayTileLabelColor(String flavor) {
        return 0xFF333333;
    }

    public int getCalendarMonthViewDayTileLabelColorSelected(String flavor) {
        return 0xFF000000;
    }

    public int getCalendarMonthViewDayTileWAppLabelColor(String flavor) {
        return 0xFF0A5FB4;
    }

    public int getCalendarMonthViewDayTileWAppLabelColorSelected(String flavor) {
        return 0xFF8A2000;
    }

    public int getCalendarMonthViewWeekDayHeaderLabelBackground(String flavor) {
        return 0xFFEEEEEE;
    }

    public int getCalendarMonthViewWeekDayHeaderLabelColor(String flavor) {
        return 0xFF555555;
    }

    public int getCalendarMonthViewWeekDayHeaderLabelBackgroundSelected(String flavor) {
        return 0xFF0A5FB4;
    }

    public int getCalendarMonthViewWeekDayHeaderLabelColorSelected(String flavor) {
        return 0xFFFFFFFF;
    }

    public int getCalendarMonthViewWeekNumberLabelColor(String flavor) {
        return 0xFF555555;
    }

    public int getCalendarMonthViewNavigationBackground(String flavor) {
        return 0xFFF7F7F7;
    }

    public int getCalendarMonthViewNavigationMonthLabelColor(String flavor) {
        return 0xFF222222;
    }

    public int getCalendarMonthViewNavigationArrowColor(String flavor) {
        return 0xFF0A5FB4;
    }
}
