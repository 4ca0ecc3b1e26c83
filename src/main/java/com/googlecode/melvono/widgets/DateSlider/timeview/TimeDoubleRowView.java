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
public class TimeDoubleRowView extends LinearLayout implements TimeView {

    /**
     * Both lines come from one text split at a space, unlike the fixed-label center view.
     */
    protected static final int COLOR_TOP = 0xFF666666; // gray
    protected static final int COLOR_BOT = 0xFF666666; // gray
    protected static final int COLOR_CENTER_TOP = 0xFF333333; // dark gray
    protected static final int COLOR_CENTER_BOT = 0xFF444444; // less dark gray

    /**
     * Same RGB as the normal colors with alpha 0x44, so out-of-bounds entries appear faded.
     */
    protected static final int COLOR_TOP_OOB = 0x44666666; // gray
    protected static final int COLOR_BOT_OOB = 0x44666666; // gray
    protected static final int COLOR_CENTER_TOP_OOB = 0x44333333; // dark gray
    protected static final int COLOR_CENTER_BOT_OOB = 0x44444444; // less dark gray

    protected TextView mTopView;
    protected TextView mBottomView;
    protected String mText;
    protected TimeObject mTime;
    protected boolean mIsCenter = false;
    protected boolean mIsOutOfBounds = false;

    public TimeDoubleRowView(Context context, boolean isCenterView, int topTextSize, int bottomTextSize, float lineHeight) {
        super(context);
        setupView(context, isCenterView, topTextSize, bottomTextSize, lineHeight);
    }

    protected void setupView(Context context, boolean isCenterView, int topTextSize, int bottomTextSize, float lineHeight) {
        setOrientation(LinearLayout.VERTICAL);

        mTopView = new TextView(context);
        mTopView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mTopView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) topTextSize);

        mBottomView = new TextView(context);
        mBottomView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        mBottomView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) bottomTextSize);
        // Line spacing applies to the top line only.
        mTopView.setLineSpacing(0.0f, lineHeight);

        if (isCenterView) {
            mIsCenter = true;
            mTopView.setTypeface(Typeface.DEFAULT_BOLD);
            mTopView.setTextColor(COLOR_CENTER_TOP);

            mBottomView.setTypeface(Typeface.DEFAULT_BOLD);
            mBottomView.setTextColor(COLOR_CENTER_BOT);
            // Padding is in raw pixels and shrinks with larger text, e.g. size 25 gives 5 - 1 = 4.
            mTopView.setPadding(0, 5 - (int) (topTextSize / 15.0), 0, 0);
        } else {
            mTopView.setPadding(0, 5, 0, 0);
            mTopView.setTextColor(COLOR_TOP);
            mBottomView.setTextColor(COLOR_BOT);
        }
        // Top is added before bottom, so the first word sits above the second.
        addView(mTopView);
        addView(mBottomView);
    }

    /**
     * Sets the view.
     * @param to the time object to set this view to
     */
    @Override
    public void setVals(TimeObject to) {
        // The full unsplit text is kept so getTimeText() can hand both lines to another view,
        // which splits it again.
        mText = to.getText().toString();
        setText();
        mTime = to;
    }

    /**
     * Sets the view.
     * @param other the time view to set this view to
     */
    @Override
    public void setVals(TimeView other) {
        mText = other.getTimeText().toString();
        setText();
        mTime = other.getTime();
    }

    // Splits the text at the first space into the top and bottom line
    protected void setText() {
        // The text must contain a space or reading the second piece throws. Splitting happens at
        // every space, so "10 sec left" shows "10" over "sec" and drops "left".
        final String[] splitTime = mText.split(" ");
        mTopView.setText(splitTime[0]);
        mBottomView.setText(splitTime[1]);
    }

    /**
     * Gets the full text of this view.
     * @return the view text
     */
    @Override
    public String getTimeText() {
        return mText;
    }

    /**
     * @return the time object of this view.
     */
    @Override
    public TimeObject getTime() {
        return mTime;
    }

    /**
     * @return boolean is this view is out of bounds
     */
    @Override
    public boolean isOutOfBounds() {
        return mIsOutOfBounds;
    }

    /**
     * Sets whether this view is out of bounds.
     * @param oob is out of bounds
     */
    @Override
    public void setOutOfBounds(boolean oob) {
        // Colors change only when the flag flips. Center or side colors follow mIsCenter, fixed at
        // setup.
        if (oob && !mIsOutOfBounds) {

            if (mIsCenter) {
                mTopView.setTextColor(COLOR_CENTER_TOP_OOB);
                mBottomView.setTextColor(COLOR_CENTER_BOT_OOB);
            } else {
                mTopView.setTextColor(COLOR_TOP_OOB);
                mBottomView.setTextColor(COLOR_BOT_OOB);
            }
        } else if (!oob && mIsOutOfBounds) {

            if (mIsCenter) {
                mTopView.setTextColor(COLOR_CENTER_TOP);
                mBottomView.setTextColor(COLOR_CENTER_BOT);
            } else {
                mTopView.setTextColor(COLOR_TOP);
                mBottomView.setTextColor(COLOR_BOT);
            }
        }
        // Must be stored after the comparison, or the next transition would be missed.
        mIsOutOfBounds = oob;
    }
}
