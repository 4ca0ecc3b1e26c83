/*
 * Draws a two-line chevron and flips it on each click. onClick toggles isHidden, tells the
 * listener whether a hide or an unhide happened, and redraws. setHidden changes the state without
 * notifying the listener.
 */
package com.sap.maf.uicontrols.calendar.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * ListView icon representing "more options". A click toggles its hidden
 * state and notifies the registered listener.
 * 
 */
class MAFMoreIcon extends View implements View.OnClickListener {

	protected IMAFMoreIconListener listener;
	protected int H, W, color;
	protected Paint paint = new Paint();
	protected Path path = new Path();
	protected boolean isHidden = false;

	public MAFMoreIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		W = getWidth();
		H = getHeight();

		// The chevron spans the middle third of the width and the band from 2/5 to 3/5 of the
		// height. A 30 by 50 view gives w and h of 10, so the hidden state draws (10,20) to
		// (15,30) to (20,20), pointing down.
		float w = W / 3.0F;
		float h = H / 5.0F;
		float x0 = w;
		float y0 = 2 * h;

		if (isHidden) {
			paint.setColor(color);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			canvas.drawLine(x0, y0, x0 + w / 2, y0 + h, paint);
			canvas.drawLine(x0 + w / 2, y0 + h, x0 + w, y0, paint);
		} else {
			// When not hidden, the baseline moves down by h and the apex rises, so the same box
			// holds an upward point.
			y0 = y0 + h;
			paint.setColor(color);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			canvas.drawLine(x0, y0, x0 + w / 2, y0 - h, paint);
			canvas.drawLine(x0 + w / 2, y0 - h, x0 + w, y0, paint);
		}
	}

	@Override
	public void onClick(View v) {
		if (isHidden) {
			isHidden = false;
			if (listener != null)
				listener.onClicked(IMAFMoreIconListener.IMAFMoreIconActionType.UnHideOperation);
		} else {
			isHidden = true;
			if (listener != null)
				listener.onClicked(IMAFMoreIconListener.IMAFMoreIconActionType.HideOperation);
		}
		invalidate();
	}

	public IMAFMoreIconListener getListener() {
		return listener;
	}

	public void setListener(IMAFMoreIconListener listener) {
		this.listener = listener;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	/**
	 * No invalidate here; the new color appears on the next draw.
	 */
	public void setColor(int color) {
		this.color = color;
	}

}
