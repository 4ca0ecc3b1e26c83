// Stand-in for the DateSlider library's DateSliderMain (outside code that no registry serves): the
// slider dialog with the rows that a Config asks for: month and day; hour, minute and second; or
// a duration in hours, minutes and seconds.
package com.googlecode.melvono.widgets.DateSlider;

import android.content.Context;
import android.text.format.DateFormat;

import com.googlecode.melvono.widgets.DateSlider.labeler.DateLabeler;
import com.googlecode.melvono.widgets.DateSlider.labeler.DurationLabeler;
import com.googlecode.melvono.widgets.DateSlider.labeler.HourLabeler;
import com.googlecode.melvono.widgets.DateSlider.labeler.Labeler;
import com.googlecode.melvono.widgets.DateSlider.labeler.MinuteLabeler;
import com.googlecode.melvono.widgets.DateSlider.labeler.SecondLabeler;
import com.googlecode.melvono.widgets.DateSlider.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSliderMain extends DateSliderCore {
    /** The largest hour of a duration that has no maximum. */
    static final int MAX_DURATION_HOURS = 9999;

    /** Which rows the dialog has, and the captions of the time rows. */
    public static class Config {
        boolean _hasDate = true;
        boolean _hasHours;
        boolean _hasSeconds;
        boolean _isDuration;
        String _hourLabel;
        String _minuteLabel;
        String _secondLabel;

        public void setHasDate(boolean hasDate) {
            _hasDate = hasDate;
        }

        /** Adds the hour and minute rows. */
        public void setHasHours() {
            _hasHours = true;
        }

        public void setHasSeconds() {
            _hasSeconds = true;
        }

        /** A duration: no date, and minutes always. */
        public void setIsDuration() {
            _isDuration = true;
        }

        public void setHourLabel(String label) {
            _hourLabel = label;
        }

        public void setMinuteLabel(String label) {
            _minuteLabel = label;
        }

        public void setSecondLabel(String label) {
            _secondLabel = label;
        }
    }

    public DateSliderMain(Context context, Config config, OnDateSetListener listener, Calendar initialTime,
            Calendar minTime, Calendar maxTime, int theme) {
        super(context, listener, initialTime, minTime, maxTime, theme);
        // The row labelers read their captions from these properties; empty means the resource.
        System.setProperty("time_picker_hour_label", config._hourLabel != null ? config._hourLabel : "");
        System.setProperty("time_picker_minute_label", config._minuteLabel != null ? config._minuteLabel : "");
        System.setProperty("time_picker_second_label", config._secondLabel != null ? config._secondLabel : "");

        List<Labeler> dateLabelers = new ArrayList<Labeler>();
        List<Labeler> timeLabelers = new ArrayList<Labeler>();
        if (config._isDuration) {
            if (config._hasHours) {
                timeLabelers.add(new DurationLabeler(
                        maxTime != null ? CalendarUtil.getDurNumHours(maxTime) : MAX_DURATION_HOURS));
            }
            timeLabelers.add(new MinuteLabeler());
        } else {
            if (config._hasDate) {
                dateLabelers.add(new DateLabeler(Calendar.MONTH));
                dateLabelers.add(new DateLabeler(Calendar.DAY_OF_MONTH));
            }
            if (config._hasHours) {
                timeLabelers.add(new HourLabeler(DateFormat.is24HourFormat(context)));
                timeLabelers.add(new MinuteLabeler());
            }
        }
        if (config._hasSeconds) {
            timeLabelers.add(new SecondLabeler("%tS"));
        }
        setLabelers(dateLabelers, timeLabelers);
    }
}
