// Part of the stand-in for the DateSlider library (outside code that no registry serves): one
// slider row, a line of TimeViews for consecutive elements of a Labeler with the selected one in
// the middle. Dragging it sideways, or tapping a side element, moves the time.
package com.googlecode.melvono.widgets.DateSlider;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.googlecode.melvono.widgets.DateSlider.labeler.Labeler;
import com.googlecode.melvono.widgets.DateSlider.timeview.TimeView;
import com.googlecode.melvono.widgets.DateSlider.util.TimeObject;

import java.util.Calendar;

class SliderRow extends LinearLayout {
    static final int COLOR_ROW = 0xFFE0E0E0;
    static final int COLOR_CENTER = 0xFFFFFFFF;

    interface OnMoveListener {
        /** The row asks to move its selected element by steps elements. */
        void onMove(SliderRow row, int steps);
    }

    final Labeler _labeler;
    private final TimeView[] _views;
    private final int _center;
    private final int _cellWidth;
    private final int _touchSlop;
    private final OnMoveListener _listener;
    private float _lastX;
    private boolean _dragging;

    SliderRow(Context context, Labeler labeler, OnMoveListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(COLOR_ROW);
        _labeler = labeler;
        _listener = listener;
        _touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        _cellWidth = labeler.getPreferredViewWidth(context);
        int count = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f / _cellWidth);
        count = Math.max(3, Math.min(7, count));
        if (count % 2 == 0) {
            count--;
        }
        _center = count / 2;
        _views = new TimeView[count];
        int height = labeler.getPreferredViewHeight(context);
        for (int i = 0; i < count; i++) {
            _views[i] = labeler.createView(context, i == _center);
            View view = (View) _views[i];
            addView(view, new LayoutParams(_cellWidth, height));
            if (i == _center) {
                view.setBackgroundColor(COLOR_CENTER);
            } else {
                final int steps = i - _center;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _listener.onMove(SliderRow.this, steps);
                    }
                });
            }
        }
    }

    /** Shows the elements around time; those wholly outside min..max are marked out of bounds. */
    void show(long time, Calendar min, Calendar max) {
        for (int i = 0; i < _views.length; i++) {
            TimeObject to = i == _center ? _labeler.getElem(time) : _labeler.add(time, i - _center);
            _views[i].setVals(to);
            _views[i].setOutOfBounds((min != null && to.getEndTime() < min.getTimeInMillis())
                    || (max != null && to.getStartTime() > max.getTimeInMillis()));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            _lastX = ev.getX();
            _dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - _lastX) > _touchSlop) {
            _dragging = true;
        }
        return _dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            _lastX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Dragging left by one cell brings the next element into the middle.
            float dx = ev.getX() - _lastX;
            int steps = (int) (-dx / _cellWidth);
            if (steps != 0) {
                _lastX -= steps * _cellWidth;
                _listener.onMove(this, steps);
            }
        }
        return true;
    }
}
