/*
 * A ListView that, when its height spec is AT_MOST, sizes itself to show every row instead of
 * scrolling. It measures one sample row per view type and multiplies out the total height,
 * dividers included. Other measure modes use ListView's own measuring.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

public class ListViewOfConstantHeightRows extends ListView {

	boolean _inOnMeasure;

	public ListViewOfConstantHeightRows(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewOfConstantHeightRows(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewOfConstantHeightRows(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int wspec, int hspec) {

		Adapter adapter = getAdapter();

		int rows = adapter.getCount();
		// An empty adapter measures to zero in both directions.
		if (rows == 0) {
			setMeasuredDimension(0, 0);
			return;
		}

		_inOnMeasure = true;
		int viewTypes = adapter.getViewTypeCount();

		if (MeasureSpec.getMode(hspec) == MeasureSpec.AT_MOST) {

			// Lets ListView run its own measuring first; the size it sets is replaced below.
			super.onMeasure(wspec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

			int w = 0;
			int h = 0;

			if (viewTypes == 1) { // optimize common case
				
				View rowView = adapter.getView(0, null, this);
				// A height spec of 0 is UNSPECIFIED with size 0, so the row takes its natural
				// height.
				rowView.measure(wspec, 0);
				
				w = rowView.getMeasuredWidth();
				// For example, 5 rows of 40 px with 2 px dividers give 5*40 + 2*4 = 208.
				h = rowView.getMeasuredHeight() * rows + getDividerHeight() * (rows-1);
				
			} else { // handle multiple view types
				
				final int dheight = getDividerHeight();
				final int[] viewTypeHeights = new int[viewTypes];

				for (int i=0; i<rows; i++) {
					
					int type = adapter.getItemViewType(i);
					
					// A height of 0 marks an uncached type, so a type whose row measures 0 is
					// measured again for each row.
					if (viewTypeHeights[type] == 0) { // type height hasn't been cached yet
						View rowView = adapter.getView(i, null, this);
						rowView.measure(wspec, 0);
						w = Math.max(w, rowView.getMeasuredWidth());
						viewTypeHeights[type] = rowView.getMeasuredHeight();
					}
					
					h += viewTypeHeights[type] + dheight;
				}
				h -= dheight;  // remove one extra
			}

			setMeasuredDimension(w, h);

		} else {
			super.onMeasure(wspec, hspec);
		}

		_inOnMeasure = false;
	}

	public boolean isInOnMeasure() {
		return _inOnMeasure;
	}

}
