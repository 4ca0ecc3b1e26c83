/*
 * Shows an hour value on the top line and a second line under it. In 12-hour mode that second line
 * holds an AM or PM marker, taken from the value's end time. getTimeText joins the two lines with
 * a newline, and setVals(TimeView) splits that text again, so one view can copy another's lines.
 * The 24-hour setting is read once, at construction.
 */
package com.googlecode.melvono.widgets.DateSlider.timeview;

import android.content.Context;
import android.text.format.DateFormat;

import com.googlecode.melvono.widgets.DateSlider.R;
import com.googlecode.melvono.widgets.DateSlider.util.TimeObject;

import java.util.Calendar;

/**
 * A View that will display a 2-line label correctly. For Hour Slider.
 */
public class TimeHourView extends TimeCenterDoubleView {

    /**
     * Bottom-line text, kept here so getTimeText can return both lines.
     */
    protected String _textBottom;
    /**
     * Read from the device setting once; later changes reach only views built after them.
     */
    protected boolean _is24Hour;
    public TimeHourView(Context context, boolean isCenterView,
	                    int topTextSize, int bottomTextSize, String bottomText, float lineHeight) {
	    super(context, isCenterView, topTextSize, bottomTextSize, bottomText, lineHeight);
        _textBottom = bottomText;
		_is24Hour = DateFormat.is24HourFormat(context);

    }

	@Override
	public String getTimeText() {
		
		// The newline is the separator that setVals(TimeView) splits on.
		StringBuffer sbuf = new StringBuffer();
        sbuf.append(_textTop);
        sbuf.append("\n");
        sbuf.append(_textBottom);

        return sbuf.toString();
    }
	
	@Override
	public void setVals(TimeView other) {
		String[] strs = other.getTimeText().toString().split("\n");
        _textTop = strs[0];
        _topView.setText(_textTop);
        // If the other view's text has no newline, this view keeps its current bottom line.
        if (strs.length > 1) {
            _textBottom = strs[1];
            _bottomView.setText(_textBottom);
        }
        _time = other.getTime();
        
	}
	
	@Override
	public void setVals(TimeObject to) {
		super.setVals(to);
		// In 24-hour mode the bottom line keeps the text from the constructor.
		if (!_is24Hour) {

            Calendar c = Calendar.getInstance();
            // AM or PM comes from the value's end time, read in the default time zone.
            c.setTimeInMillis(_time.getEndTime());
			int ampm = c.get(Calendar.AM_PM);
			if (ampm != Calendar.AM) {
                _textBottom = _bottomView.getContext().getString(R.string.pm);
			} else {
                _textBottom = _bottomView.getContext().getString(R.string.am);
            }
            _bottomView.setText(_textBottom);
		}
	}
}
