/*
 * Shows a bitmap at full size inside a fixed display area and lets the user pan it by dragging.
 * Touch moves add up a pending offset in _scrollByX and _scrollByY and request a redraw. onDraw
 * applies that offset to the stored window position, clamps it to the bitmap's bounds, copies that
 * window of the bitmap onto the display rectangle and then zeroes the pending offset. The two
 * callbacks share state only through these fields, so a drag takes effect at the next draw.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class ImageCapturePopUpFullSize extends View {
	
	private static Bitmap _bmLargeImage;
	private static Rect _displayRect;
	/**
	 * Source window into the bitmap. It is always display-sized; only its origin moves.
	 */
	private Rect _scrollRect;
	private int _scrollRectX;
	private int _scrollRectY;
	private int _displayWidth, _displayHeight;
	private float _startX;
	private float _startY;
	private float _scrollByX;
	private float _scrollByY;

	public ImageCapturePopUpFullSize(Context context, Bitmap selectedImage, int displayWidth, int displayHeight) {
		super(context);
		
		_displayRect = new Rect(0, 0, displayWidth, displayHeight);
		_scrollRect = new Rect(0, 0, displayWidth, displayHeight);
		_bmLargeImage = selectedImage;
		_displayWidth = displayWidth;
		_displayHeight = displayHeight;
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: 
            	// Records the starting point, so the first move measures its delta from where the
            	// finger went down.
            	_startX = event.getRawX();
                _startY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = event.getRawX();
                final float y = event.getRawY();
                // The delta since the last event is used, not since ACTION_DOWN, because the start
                // point moves forward with every move. Deltas add up until the next draw applies them.
                _scrollByX += x - _startX;
                _scrollByY += y - _startY;
                _startX = x;
                _startY = y;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the following move events
        // coming to this view.
        return true;
    } 
    
    @Override
    protected void onDraw(Canvas canvas) {
    	
    	// Subtracting the drag makes the image follow the finger: dragging right by 50 moves the
    	// window left by 50.
    	int newScrollRectX = _scrollRectX - (int)_scrollByX;
    	int newScrollRectY = _scrollRectY - (int)_scrollByY;
    	// The upper bound is bitmap size minus display size, so a bitmap 1000 wide on a 400
    	// display allows at most 600. If the bitmap is narrower than the display, this bound is
    	// negative and the next check raises it to 0.
    	if (newScrollRectX > _bmLargeImage.getWidth()-_displayWidth) {
    		newScrollRectX = _bmLargeImage.getWidth() - _displayWidth;
    	}
    	if (newScrollRectX < 0) {
    		newScrollRectX = 0;
    	}
    	if (newScrollRectY > _bmLargeImage.getHeight()-_displayHeight) {
    		newScrollRectY = _bmLargeImage.getHeight() - _displayHeight;
    	}
    	if (newScrollRectY < 0) {
    		newScrollRectY = 0;
    	}
    	_scrollRect.set( 
    			newScrollRectX, 
    			newScrollRectY, 
    			_displayWidth+newScrollRectX, 
    			_displayHeight+newScrollRectY
		);
    	
    	Paint paint = new Paint();
        canvas.drawBitmap(_bmLargeImage,_scrollRect,_displayRect,paint);
        
        // Keeps the clamped position and clears the pending drag, so the same drag is not applied
        // twice.
        _scrollRectX = newScrollRectX;
        _scrollRectY = newScrollRectY;
        _scrollByX = 0;
        _scrollByY = 0;
        
    }

}
