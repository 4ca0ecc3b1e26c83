package com.googlecode.melvono.widgets.DateSlider.timeview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.melvono.widgets.DateSlider.util.TimeObject;

/**
 * A View that will display a 2-line label correctly.
 */
public class TimeCenterDoubleView extends LinearLayout implements TimeView {


    /**
     * The top line takes the TimeObject text. The bottom line is a fixed label, and only the
     * center view ever shows it.
     */
    protected static final int COLOR_TOP = 0xFF666666; // gray
	protected static final int COLOR_BOT = 0xFF666666; // gray
	protected static final int COLOR_CENTER_TOP = 0xFF333333; // dark gray
	protected static final int COLOR_CENTER_BOT = 0xFF444444; // less dark gray
	
	/**
	 * Same RGB as the normal colors with alpha 0x44 instead of 0xFF, so out-of-bounds entries
	 * appear faded.
	 */
	protected static final int COLOR_TOP_OOB = 0x44666666; // gray
	protected static final int COLOR_BOT_OOB = 0x44666666; // gray
	protected static final int COLOR_CENTER_TOP_OOB = 0x44333333; // dark gray
	protected static final int COLOR_CENTER_BOT_OOB = 0x44444444; // less dark gray
	
	protected TextView 			_topView;
	protected TextView 			_bottomView;
	protected String 			_textTop;
	protected TimeObject 		_time;
	protected boolean 			_isCenter;
	protected boolean 			_isOutOfBounds;

    public TimeCenterDoubleView(Context context, boolean isCenterView, int topTextSize, int bottomTextSize, String bottomText, float lineHeight) {
        super(context);
        setupView(context, isCenterView, topTextSize, bottomTextSize, bottomText, lineHeight);
    }

    /**
     * @return the time object of this view.
     */
	@Override
	public TimeObject getTime() {
        return _time;
    }
	
	/**
	 * Gets the text of the top line.
	 * @return the top line text
	 */
	@Override
	public String getTimeText() {
        return _textTop;
    }
	
	/**
	 * @return boolean is this view is out of bounds
	 */
	@Override
	public boolean isOutOfBounds() {
        return _isOutOfBounds;
    }
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override 
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	}
	
	/**
	 * Sets whether this view is out of bounds.
	 * @param oob is out of bounds
	 */
	@Override
	public void setOutOfBounds(boolean oob) {
    	// Colors change only when the flag flips, so repeating the same value leaves them
    	// untouched. Center or side colors follow _isCenter, fixed at setup.
    	if (oob && !_isOutOfBounds) {
    		
    		if (_isCenter) {
    			_topView.setTextColor(COLOR_CENTER_TOP_OOB);
                _bottomView.setTextColor(COLOR_CENTER_BOT_OOB);
            } else {
            	_topView.setTextColor(COLOR_TOP_OOB);
                _bottomView.setTextColor(COLOR_BOT_OOB);
            }
        } else if (!oob && _isOutOfBounds) {
        	
        	
        	
        	if (_isCenter) {
        		_topView.setTextColor(COLOR_CENTER_TOP);
        		_bottomView.setTextColor(COLOR_CENTER_BOT);
            } else {
            	_topView.setTextColor(COLOR_TOP);
                _bottomView.setTextColor(COLOR_BOT);
            }
        }
        // Must be stored after the comparison above, or the next transition would be missed.
        _isOutOfBounds = oob;
    }
	
	/**
	 * Sets up this view.
	 * @param context android context
	 * @param isCenterView if is the center
	 */
	protected void setupView(Context context, boolean isCenterView, int topTextSize, int bottomTextSize, String bottomText, float lineHeight) {
		// Top is added before bottom, so the vertical order puts the value above the label.
		setOrientation(VERTICAL);
		
		_topView = new TextView(context);
		_topView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        _topView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)topTextSize);
        // Line spacing applies to the top line only.
        _topView.setLineSpacing(0.0f, lineHeight);

		_bottomView = new TextView(context);
		_bottomView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		_bottomView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)bottomTextSize);
		
		if (isCenterView) {
			_isCenter=true;
            _topView.setTypeface(Typeface.DEFAULT_BOLD);
            _topView.setTextColor(COLOR_CENTER_TOP);
            // Padding is in raw pixels and shrinks as the text grows, e.g. size 25 gives 5 - 1 =
            // 4.
            _topView.setPadding(0, 5 - (int) (topTextSize/15.0), 0,0);
            
            _bottomView.setTypeface(Typeface.DEFAULT_BOLD);
            _bottomView.setTextColor(COLOR_CENTER_BOT);
            // The bottom text is set only here, so side views keep an empty second line.
            _bottomView.setText(bottomText);
        } else {
        	// Side views use a fixed 5-pixel top padding whatever the text size.
        	_topView.setPadding(0, 5, 0,0);
        	_topView.setTextColor(COLOR_TOP);
            _bottomView.setTextColor(COLOR_BOT);
        }
		addView(_topView);
		addView(_bottomView);
	}
	
	/**
	 * Sets the view.
	 * @param to the time object to set this view to
	 */
	@Override
	public void setVals(TimeObject to) {
		// The TimeObject is kept for getTime(). The bottom label never changes after setup.
		_textTop =  to.getText().toString();
		_topView.setText(_textTop);
		
		_time = to;
	}
	
	/**
	 * Sets the view.
	 * @param other the time view to set this view to
	 */
	@Override
	public void setVals(TimeView other) {
		// Copying from another view takes only its top text and time. This view's bottom label
		// stays as it was.
		_textTop = other.getTimeText().toString();
        _topView.setText(_textTop);

        _time = other.getTime();
        
	}
}
