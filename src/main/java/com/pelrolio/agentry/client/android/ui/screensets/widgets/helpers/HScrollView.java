package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView over a list with column headers. A touch that starts above the Y
 * threshold (on the column headers) is left to the headers, so pinching, tapping and dragging a
 * header is not taken over by horizontal scrolling. A listener can run after each layout.
 */
public class HScrollView extends HorizontalScrollView {

	private Runnable _onLayoutListener;

	/**
	 * Touches starting at a y (in this view) below this value are not intercepted.
	 */
	private int _yThreshold;

	/**
	 * Whether the current gesture started above the threshold.
	 */
	private boolean _touchAboveThreshold;

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HScrollView(Context context) {
		super(context);
	}

	/**
	 * Set a runnable to be run after each layout of this view; null removes it.
	 */
	public void setOnLayoutListener(Runnable listener) {
		_onLayoutListener = listener;
	}

	/**
	 * Set the height of the top band whose touches are left to the child views.
	 */
	public void setYThreshold(int yThreshold) {
		_yThreshold = yThreshold;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (_onLayoutListener != null)
			_onLayoutListener.run();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			_touchAboveThreshold = ev.getY() < _yThreshold;
		if (_touchAboveThreshold)
			return false;
		return super.onInterceptTouchEvent(ev);
	}
}
