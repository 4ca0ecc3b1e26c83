/*
 * Extends ListView with an optional fast-scroll index bar drawn over the list. While the bar
 * exists, the list draws it after its own content and offers it each touch before the normal list
 * handling. The list also passes on size changes, pause and resume, and scroll positions, the last
 * through an installed scroll listener. setFastScrollIndexBarEnabled creates or tears down the
 * bar, and every forwarding method does nothing while it is null.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewAcceleratorTool extends ListView {

	static final String TAG = "ListViewAcceleratorTool";
	static final Boolean LOG = false;

	FastScrollerIndexBar _fastScroller;
	
	/**
	 * True only while onMeasure runs, so code called during measuring can ask isInOnMeasure.
	 */
	private boolean _inOnMeasure;

	public ListViewAcceleratorTool(Context context) {
		super(context);
	}

	public ListViewAcceleratorTool(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewAcceleratorTool(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void draw(Canvas canvas) {
        // The bar is drawn after the list, so it appears on top of the rows.
        super.draw(canvas);
        if (_fastScroller != null) {
            _fastScroller.draw(canvas);
        }
	}

	public boolean isFastScrollIndexBarEnabled() {
        return _fastScroller != null;
    }
	
	public boolean isInOnMeasure() {
		return _inOnMeasure;
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		// If the bar claims the gesture, the list never sees it; otherwise normal list
		// interception applies.
		if (_fastScroller != null) {
			boolean intercepted;
			intercepted = _fastScroller.onInterceptTouchEvent(ev);
			if (intercepted)
				return true;
		}
		return super.onInterceptTouchEvent(ev);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		_inOnMeasure = true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		_inOnMeasure = false;
	}

	public void onPause() {
        if (_fastScroller != null) {
            _fastScroller.onPause();
        }
    }

    public void onResume() {
        if (_fastScroller != null) {
            _fastScroller.onResume();
        }
    }

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (_fastScroller != null) {
            _fastScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }

	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		// A disabled list skips the bar and falls through to the ListView's own handling.
		if (isEnabled() && _fastScroller != null) {
			boolean intercepted;
			intercepted = _fastScroller.onTouchEvent(ev);
			if (intercepted)
				return true;
		}
		return super.onTouchEvent(ev);
    }

	public void setFastScrollIndexBarEnabled(boolean enabled) {
		
		if (enabled) {
			if (_fastScroller == null) {
                _fastScroller = new FastScrollerIndexBar(getContext(), this);
                // Use the ListView's listener to follow scroll changes
				setOnScrollListener(new OnScrollListener() {

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        _fastScroller.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {}

                });
			}
		} else {
			if (_fastScroller != null) {
				// The bar is stopped before its reference is dropped; enabling again builds a new
				// bar.
				_fastScroller.stop();
				_fastScroller = null;
				setOnScrollListener(null);
			}
		}
	}
}
