/*
 * Measuring reports the available size to the detail screen's controller before the normal measure
 * runs, and it drops small changes by caching the last reported size. Focus requests try the
 * screen's remembered widget before the default search. setDetailScreen must be called before the
 * layout is measured with children or receives a focus request, because both paths use the screen
 * and its controller.
 */
package com.pelrolio.agentry.client.android.ui.screensets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.pelrolio.agentry.client.android.ui.screensets.helpers.ScrollDetailView;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.Widget;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetModelController;

/**
 * Relative layout that reports changes of its visible size to the detail screen's
 * model controller and routes focus requests to the screen's currently focused widget.
 */
public class WidgetRelativeLayout extends RelativeLayout {
	public WidgetRelativeLayout(Context context) {
		super(context);
	}

	public WidgetRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidgetRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private DetailScreenBase<? extends DetailScreenModelController> _detailScreen;
	private Integer _cachedVisibleWidth;
	private Integer _cachedVisibleHeight;
	private DetailScreenModelController _detailScreenModelController;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no children, nothing is reported and only the normal measure runs.
		if(getChildCount() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
		}
		else {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);

			// An unspecified height carries no usable size, so a ScrollDetailView parent supplies
			// the height instead; other parents keep the size from the spec.
			if(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				ViewParent p = getParent();
				if(p instanceof ScrollDetailView) {
					ScrollDetailView sdv = (ScrollDetailView)p;
					height = sdv.getSpecifiedHeight();
				}
			}  

			// Only report size changes of more than 2 pixels
			int dw = 3;
			// Starting at 3 makes the first measurement always reported. With a cached height of
			// 480, a new height of 482 gives a difference of 2 and is not reported, while 483 is.
			int dh = 3;
			if(_cachedVisibleWidth != null) {
				dw = Math.abs(_cachedVisibleWidth - width);
			}
			if(_cachedVisibleHeight != null) {
				dh = Math.abs(_cachedVisibleHeight - height);
			}
			if(_cachedVisibleWidth == null 
				|| _cachedVisibleHeight == null || dw > 2 || dh > 2) {

				// The cache changes only when a report is made, so a drift of 1 pixel per pass is
				// reported once it adds up past 2 pixels.
				_cachedVisibleWidth = Integer.valueOf(width);
				_cachedVisibleHeight = Integer.valueOf(height);
				_detailScreenModelController.onVisibleLayoutSizeChanged(width, height);
			}

			// The report is made before the children are measured.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setDetailScreen(DetailScreenBase<? extends DetailScreenModelController> detailScreen) {
		_detailScreen = detailScreen;
		_detailScreenModelController = _detailScreen.getModelController();
	}

		@Override
		protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
			Widget<? extends WidgetModelController> currentlyFocusedWidget = _detailScreen.getCurrentFocusWidget();
			// If no widget is remembered or it refuses focus, the default descendant search runs.
			if (currentlyFocusedWidget != null && currentlyFocusedWidget.requestFocus(direction, previouslyFocusedRect)) {
				return true;
			}
		return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
	}
}
