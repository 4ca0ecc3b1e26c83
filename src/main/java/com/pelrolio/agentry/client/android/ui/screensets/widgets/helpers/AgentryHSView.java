package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class AgentryHSView extends HorizontalScrollView {
	
	/**
	 * A listener to be called when the size of this View has changed
	 */
	private OnSizeChangedListener _listener;
	
	public AgentryHSView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AgentryHSView(Context context) {
		super(context);
	}

	/**
	 * Set a callback listener to be invoked when the size of this widget is changed
	 * @param listener
	 * 				the callback to be invoked
	 */
	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		// Only one listener is kept. A later call replaces it, and passing null turns notification
		// off.
		_listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The listener runs before the superclass handler and receives only the view, not the old
		// or new sizes.
		if (_listener != null)
			_listener.onSizeChanged(this);
		
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * A callback invoked when the view is changed in size
	 */
	public interface OnSizeChangedListener {
		
		/**
		 * Notify that the view is changed in size
		 * @param view
		 * 			the view that is changed in size
		 */
		public void onSizeChanged(AgentryHSView view);
	}
}
