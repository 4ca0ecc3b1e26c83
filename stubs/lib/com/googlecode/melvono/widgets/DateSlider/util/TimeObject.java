// Stand-in for the DateSlider library's TimeObject (outside code that no registry serves): one
// labelled element of a slider row, covering the times from getStartTime() to getEndTime().
package com.googlecode.melvono.widgets.DateSlider.util;

public class TimeObject {
    private final CharSequence _text;
    private final long _startTime;
    private final long _endTime;

    public TimeObject(CharSequence text, long startTime, long endTime) {
        _text = text;
        _startTime = startTime;
        _endTime = endTime;
    }

    public CharSequence getText() {
        return _text;
    }

    public long getStartTime() {
        return _startTime;
    }

    public long getEndTime() {
        return _endTime;
    }
}
