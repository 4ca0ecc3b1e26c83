// Stand-in for the DateSlider library's DateSliderCore (outside code that no registry serves): a
// dialog of slider rows (dates above, times below, switched by the date/time buttons when it has
// both) that reports the chosen time, or the special value, through OnDateSetListener.
package com.googlecode.melvono.widgets.DateSlider;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.googlecode.melvono.widgets.DateSlider.labeler.Labeler;
import com.googlecode.melvono.widgets.DateSlider.util.TimeObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSliderCore extends android.app.Dialog implements SliderRow.OnMoveListener {
    private static final long DAY = 24L * 3600000L;

    public interface OnDateSetListener {
        void onDateSet(DateSliderCore view, Calendar selectedDate, boolean wasSpecialValue);

        void cancelled();
    }

    protected final OnDateSetListener _listener;
    protected final Calendar _time = Calendar.getInstance();
    protected final Calendar _minTime;
    protected final Calendar _maxTime;
    protected final List<SliderRow> _rows = new ArrayList<SliderRow>();
    protected Calendar _specialValueTime;

    private final TextView _titleText;
    private final TextView _timeDisplay;
    private final LinearLayout _dateRows;
    private final LinearLayout _timeRows;
    private final RadioGroup _modeGroup;
    private final Button _specialButton;

    public DateSliderCore(Context context, OnDateSetListener listener, Calendar initialTime,
            Calendar minTime, Calendar maxTime, int theme) {
        super(context, theme);
        _listener = listener;
        _minTime = minTime;
        _maxTime = maxTime;
        if (initialTime != null) {
            _time.setTimeInMillis(initialTime.getTimeInMillis());
        }
        _time.setTimeInMillis(clamp(_time.getTimeInMillis()));

        // The title is shown in the layout, so the window has none of its own.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dateslider);
        _titleText = (TextView) findViewById(R.id.dateSliderTitleText);
        _timeDisplay = (TextView) findViewById(R.id.dateSliderTimeDisplay);
        _dateRows = (LinearLayout) findViewById(R.id.dateSliderDateRows);
        _timeRows = (LinearLayout) findViewById(R.id.dateSliderTimeRows);
        _modeGroup = (RadioGroup) findViewById(R.id.dateSliderModeGroup);
        _specialButton = (Button) findViewById(R.id.dateSliderSpecialButton);

        _modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                _dateRows.setVisibility(checkedId == R.id.dateButton ? View.VISIBLE : View.GONE);
                _timeRows.setVisibility(checkedId == R.id.timeButton ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.dateSliderDoneButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _listener.onDateSet(DateSliderCore.this, getTime(), false);
                dismiss();
            }
        });
        findViewById(R.id.dateSliderCancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        _specialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _listener.onDateSet(DateSliderCore.this, _specialValueTime, true);
                dismiss();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                _listener.cancelled();
            }
        });
    }

    /** Builds the rows; with both date and time rows only one kind shows at a time. */
    protected void setLabelers(List<Labeler> dateLabelers, List<Labeler> timeLabelers) {
        for (Labeler labeler : dateLabelers) {
            addRow(_dateRows, labeler);
        }
        for (Labeler labeler : timeLabelers) {
            addRow(_timeRows, labeler);
        }
        if (!dateLabelers.isEmpty() && !timeLabelers.isEmpty()) {
            _modeGroup.check(R.id.dateButton);
        } else {
            _modeGroup.setVisibility(View.GONE);
        }
        showTime();
    }

    private void addRow(LinearLayout parent, Labeler labeler) {
        SliderRow row = new SliderRow(getContext(), labeler, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 2, 0, 2);
        parent.addView(row, params);
        _rows.add(row);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        _titleText.setText(title);
        _titleText.setVisibility(View.VISIBLE);
    }

    /** A caption above the time rows. */
    public void setTimeDisplay(CharSequence text) {
        _timeDisplay.setText(text);
        _timeDisplay.setVisibility(View.VISIBLE);
    }

    /** Adds a button that picks the special value at once. */
    public void setSpecialValue(CharSequence text, Calendar time) {
        _specialValueTime = time;
        _specialButton.setText(text);
        _specialButton.setVisibility(View.VISIBLE);
    }

    /** Moves to time, kept within the minimum and maximum. */
    public void setTime(Calendar time) {
        _time.setTimeInMillis(clamp(time.getTimeInMillis()));
        showTime();
    }

    public Calendar getTime() {
        return (Calendar) _time.clone();
    }

    /**
     * Moves the row's element by steps and keeps the time's place within it (a day that the
     * new month lacks becomes its last day, at the same time of day).
     */
    @Override
    public void onMove(SliderRow row, int steps) {
        long time = _time.getTimeInMillis();
        TimeObject current = row._labeler.getElem(time);
        TimeObject next = row._labeler.add(time, steps);
        long newTime = next.getStartTime() + (time - current.getStartTime());
        while (newTime > next.getEndTime() && newTime - DAY >= next.getStartTime()) {
            newTime -= DAY;
        }
        newTime = Math.min(newTime, next.getEndTime());
        _time.setTimeInMillis(clamp(newTime));
        showTime();
    }

    protected void showTime() {
        for (SliderRow row : _rows) {
            row.show(_time.getTimeInMillis(), _minTime, _maxTime);
        }
    }

    private long clamp(long time) {
        if (_minTime != null && time < _minTime.getTimeInMillis()) {
            time = _minTime.getTimeInMillis();
        }
        if (_maxTime != null && time > _maxTime.getTimeInMillis()) {
            time = _maxTime.getTimeInMillis();
        }
        return time;
    }
}
