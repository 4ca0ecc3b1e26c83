package com.sap.maf.uicontrols.calendar.res;

public final class R {
    public static final class attr {
        public static final int innerHeight=0x7f010002;
        public static final int innerPaddingX=0x7f010000;
        public static final int innerPaddingY=0x7f010001;
        public static final int innerWidth=0x7f010003;
        public static final int orientation=0x7f010004;
    }
    public static final class drawable {
        public static final int arrow_left=0x7f020062;
        public static final int arrow_opened=0x7f020063;
        public static final int arrow_right=0x7f020064;
        public static final int border=0x7f020067;
        public static final int dropshadow=0x7f02007a;
        public static final int dropshadow_vertical=0x7f02007b;
        public static final int ic_action_search=0x7f020097;
        public static final int ic_launcher=0x7f02009c;
        public static final int maf_calendar_listview_selector=0x7f0200c9;
        public static final int navigation_next=0x7f0200cb;
        public static final int navigation_previous=0x7f0200cc;
    }
    public static final class id {
        public static final int MAFCalendarMonthComboViewList=0x7f0a012c;
        public static final int MAFCalendarMonthComboViewMonth=0x7f0a012b;
        public static final int MAFCalendarMonthComboViewSep0=0x7f0a012e;
        public static final int MAFListViewCellCalendarBar=0x7f0a0122;
        public static final int MAFListViewCellHourLabel=0x7f0a0123;
        public static final int MAFListViewCellHourPeriodLabel=0x7f0a0124;
        public static final int MAFListViewCellLocationLabel=0x7f0a0125;
        public static final int MAFListViewCellTitleLabel=0x7f0a0126;
        public static final int MAFListViewHeaderDateLabel=0x7f0a0129;
        public static final int MAFListViewHeaderDayLabel=0x7f0a0128;
        public static final int MAFListViewHeaderMoreIcon=0x7f0a012a;
        public static final int MAFMonthViewDayAreaDayLabel1=0x7f0a0146;
        public static final int MAFMonthViewDayAreaDayLabel2=0x7f0a0147;
        public static final int MAFMonthViewDayAreaDayLabel3=0x7f0a0148;
        public static final int MAFMonthViewDayAreaDayLabel4=0x7f0a0149;
        public static final int MAFMonthViewDayAreaDayLabel5=0x7f0a014a;
        public static final int MAFMonthViewDayAreaDayLabel6=0x7f0a014b;
        public static final int MAFMonthViewDayAreaDayLabel7=0x7f0a014c;
        public static final int MAFMonthViewDayAreaDayShadow=0x7f0a0145;
        public static final int MAFMonthViewDayAreaRow=0x7f0a014d;
        public static final int MAFMonthViewDayAreaRowDay1=0x7f0a014f;
        public static final int MAFMonthViewDayAreaRowDay1tablet=0x7f0a0157;
        public static final int MAFMonthViewDayAreaRowDay2=0x7f0a0150;
        public static final int MAFMonthViewDayAreaRowDay2tablet=0x7f0a0158;
        public static final int MAFMonthViewDayAreaRowDay3=0x7f0a0151;
        public static final int MAFMonthViewDayAreaRowDay3tablet=0x7f0a0159;
        public static final int MAFMonthViewDayAreaRowDay4=0x7f0a0152;
        public static final int MAFMonthViewDayAreaRowDay4tablet=0x7f0a015a;
        public static final int MAFMonthViewDayAreaRowDay5=0x7f0a0153;
        public static final int MAFMonthViewDayAreaRowDay5tablet=0x7f0a015b;
        public static final int MAFMonthViewDayAreaRowDay6=0x7f0a0154;
        public static final int MAFMonthViewDayAreaRowDay6tablet=0x7f0a015c;
        public static final int MAFMonthViewDayAreaRowDay7=0x7f0a0155;
        public static final int MAFMonthViewDayAreaRowDay7tablet=0x7f0a015d;
        public static final int MAFMonthViewDayAreaRowLabel=0x7f0a014e;
        public static final int MAFMonthViewDayAreaRowLabel0=0x7f0a0144;
        public static final int MAFMonthViewDayAreaRowtablet=0x7f0a0156;
        public static final int MAFMonthViewDayHeader=0x7f0a0143;
        public static final int MAFMonthViewNavigationBarDateLabel=0x7f0a0169;
        public static final int MAFMonthViewNavigationBarLeftButton=0x7f0a0168;
        public static final int MAFMonthViewNavigationBarRightButton=0x7f0a016a;
        public static final int MAFMonthViewTileCalendarBar=0x7f0a0162;
        public static final int MAFMonthViewTileCalendarBar_Container=0x7f0a0160;
        public static final int MAFMonthViewTileCalendarBar_Containertablet=0x7f0a0167;
        public static final int MAFMonthViewTileCalendarBar_Header=0x7f0a0161;
        public static final int MAFMonthViewTileCell_Containertablet=0x7f0a0164;
        public static final int MAFMonthViewTileDayLabel=0x7f0a015f;
        public static final int MAFMonthViewTileDayLabeltablet=0x7f0a0165;
        public static final int MAFMonthViewTileItemListtablet=0x7f0a0166;
        public static final int MAFMonthViewTileShadow=0x7f0a015e;
        public static final int MAFMonthViewTileShadowtablet=0x7f0a0163;
        public static final int listview_empty=0x7f0a0120;
        public static final int listview_list=0x7f0a011f;
        public static final int maf_listview_cell=0x7f0a0121;
        public static final int maf_listview_empty_list_cell=0x7f0a0127;
        public static final int maf_monthview_container=0x7f0a012f;
        public static final int maf_monthview_navibar=0x7f0a012d;
        public static final int monthflipper=0x7f0a0130;
        public static final int monthview_cont1=0x7f0a0133;
        public static final int monthviewarea=0x7f0a0131;
        public static final int monthviewarea_next=0x7f0a0132;
        public static final int monthviewtablet_cont1=0x7f0a013b;
        public static final int row0=0x7f0a0134;
        public static final int row1=0x7f0a0135;
        public static final int row2=0x7f0a0136;
        public static final int row3=0x7f0a0137;
        public static final int row4=0x7f0a0138;
        public static final int row5=0x7f0a0139;
        public static final int row6=0x7f0a013a;
        public static final int tabletrow0=0x7f0a013c;
        public static final int tabletrow1=0x7f0a013d;
        public static final int tabletrow2=0x7f0a013e;
        public static final int tabletrow3=0x7f0a013f;
        public static final int tabletrow4=0x7f0a0140;
        public static final int tabletrow5=0x7f0a0141;
        public static final int tabletrow6=0x7f0a0142;
    }
    public static final class layout {
        public static final int maf_calendar_listview=0x7f03003f;
        public static final int maf_calendar_listview_cellview=0x7f030040;
        public static final int maf_calendar_listview_emptycellview=0x7f030041;
        public static final int maf_calendar_listview_headerview=0x7f030042;
        public static final int maf_calendar_listview_selector2=0x7f030043;
        public static final int maf_calendar_monthcomboview=0x7f030044;
        public static final int maf_calendar_monthview=0x7f030045;
        public static final int maf_calendar_monthview_area=0x7f030046;
        public static final int maf_calendar_monthview_area_tablet=0x7f030047;
        public static final int maf_calendar_monthview_dayheaderrow=0x7f030048;
        public static final int maf_calendar_monthview_dayrow=0x7f030049;
        public static final int maf_calendar_monthview_dayrow_tablet=0x7f03004a;
        public static final int maf_calendar_monthview_daytile=0x7f03004b;
        public static final int maf_calendar_monthview_daytile_tablet=0x7f03004c;
        public static final int maf_calendar_monthview_navigationbar=0x7f03004d;
    }
    public static final class raw {
        public static final int dv_gestures=0x7f060003;
        public static final int mv_gestures=0x7f060005;
    }
    public static final class string {
        public static final int dv_header_week_label=0x7f0700aa;
        public static final int dv_select_action_cancel=0x7f0700b1;
        public static final int dv_select_action_delete=0x7f0700b0;
        public static final int dv_select_action_edit=0x7f0700b2;
        public static final int dv_select_action_header=0x7f0700af;
        public static final int maf_day_view_next_day_actiontext=0x7f0700ac;
        public static final int maf_day_view_previous_day_actiontext=0x7f0700ab;
        public static final int maf_listview_hide_day=0x7f0700b4;
        public static final int maf_listview_more=0x7f0700a6;
        public static final int maf_listview_no_appointments=0x7f0700a5;
        public static final int maf_listview_show_day=0x7f0700b3;
        public static final int maf_month_view_calendar_week=0x7f0700a7;
        public static final int maf_month_view_next_month_actiontext=0x7f0700a9;
        public static final int maf_month_view_previous_month_actiontext=0x7f0700a8;
        public static final int maf_week_view_next_week_actiontext=0x7f0700ae;
        public static final int maf_week_view_previous_week_actiontext=0x7f0700ad;
    }
    public static final class styleable {
        /** Attributes that can be used with a MAFArrowView. */
        public static final int[] MAFArrowView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /** Offset of innerHeight in the {@link #MAFArrowView} array. */
        public static final int MAFArrowView_innerHeight = 2;
        /** Offset of innerPaddingX in the {@link #MAFArrowView} array. */
        public static final int MAFArrowView_innerPaddingX = 0;
        /** Offset of innerPaddingY in the {@link #MAFArrowView} array. */
        public static final int MAFArrowView_innerPaddingY = 1;
        /** Offset of innerWidth in the {@link #MAFArrowView} array. */
        public static final int MAFArrowView_innerWidth = 3;
        /** Offset of orientation in the {@link #MAFArrowView} array. */
        public static final int MAFArrowView_orientation = 4;
    };
    public static final class anim {
        public static final int push_left_in=0x7f040000;
        public static final int push_left_out=0x7f040001;
        public static final int push_right_in=0x7f040002;
        public static final int push_right_out=0x7f040003;
    };
}
