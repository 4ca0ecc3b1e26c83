/*
 * Paints a list of colors as stacked horizontal stripes of equal height. setColors replaces the
 * list and requests a redraw; with no list, nothing is painted.
 */
package com.sap.maf.uicontrols.calendar.monthview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

class MAFCalendarBar extends View {
	protected List<Integer> colors;

	protected Paint paint = new Paint();

	public MAFCalendarBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int W = getWidth();
		int H = getHeight();

		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		if (colors != null) {
			// stack one horizontal stripe per color over the full height
			int N = colors.size();
			// Rounding up covers the full height: H 100 with 3 colors gives stripes 34 tall at 0,
			// 34 and 68, and the last one is clipped at the bottom.
			int dy = (int) Math.ceil(H / (N * 1.0));
			int sy = 0;

			for (int i = 0; i < N; i++) {
				paint.setColor(colors.get(i));
				canvas.drawRect(0, sy, W, sy + dy, paint);
				sy += dy;
			}
		}
	}
}
