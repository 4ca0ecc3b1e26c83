/*
 * Edits a duration through a button that opens a spinner dialog for hours, minutes and seconds.
 * The dialog's captions are read once from the model controller in the constructor. onClick picks
 * the spinner format from the controller's display format, seeds the current value and the min/max
 * bounds, and shows the dialog unless one is already showing. The dialog reports back through
 * dateSet. dateSet passes either the special value or the chosen duration in seconds to the
 * controller, then resets the button text from the controller's display text.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.melvono.widgets.DateSlider.util.CalendarUtil;
import com.sap.mobile.platform.core.openui.DurationDisplayFormat;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DurationEditWidget extends
		Widget<DurationEditWidgetModelController> implements View.OnClickListener,
		WidgetHelpers.DateSet {

	@SuppressWarnings("unused")
	static final String TAG = "DurationEditWidget";
	static final Boolean LOG = false;

	Button _btnView;
	/**
	 * The dialog opened last, kept so that a click while it is showing does nothing and a hidden
	 * one is dismissed before being replaced.
	 */
	WidgetHelpers.TimeAndDateSpinnerControl _control;
	

	/* Optional captions for the control */
	private final CharSequence _durationText;
	private final CharSequence _doneButtonText;
	private final CharSequence _cancelButtonText;
	private final CharSequence _timeHourText;
	private final CharSequence _timeMinuteText;
	private final CharSequence _timeSecondText;

	public DurationEditWidget(DurationEditWidgetModelController interop) {
		super(interop);
		// Each caption is fetched once; a null caption leaves the dialog's default text in place
		// (see onClick).
		_durationText = _modelController.durationCaption();
		_doneButtonText = _modelController.doneButtonText();
		_cancelButtonText = _modelController.cancelButtonText();
		_timeHourText = _modelController.timeHourText();
		_timeMinuteText = _modelController.timeMinuteText();
		_timeSecondText = _modelController.timeSecondText();
	}

	@Override
	protected View createContentView() {
		View view = inflateContentView(R.layout.pop_up_button_layout);
		_btnView = (Button) view.findViewById(R.id.pop_up_button);
		_btnView.setOnClickListener(this);
		return view;
	}

	/**
	 * Cancelling the dialog leaves the controller value and the button text unchanged.
	 */
	@Override
	public void dateCancelled() {
	}

	@Override
	public void dateSet(GregorianCalendar gc, boolean wasSpecialValue) {
		if (wasSpecialValue) {
			_modelController.processInputSpecialValue();
		} else {
			// The chosen calendar becomes a count of seconds, and the int cast keeps only its low
			// 32 bits.
			long secs = CalendarUtil.getDurNumSecs(gc);
			_modelController.processInput((int) secs);
		}
		_btnView.setText(_modelController.getDisplayText());
	}

	@Override
	protected TextView[] getContentTextViews() {
		return new TextView[] { _btnView };
	}

	/**
	 * With a special value set, the dialog starts at that value. Otherwise the display text is
	 * parsed back into a duration, read as hours:minutes only when the format is HourMin.
	 */
	protected Calendar getCurCalendar() {
		Calendar cal;
		if (_modelController.isSpecialValue()) {
			cal = CalendarUtil.getDurFrom(_modelController.getSpecialValue(), false);
		} else {
			boolean modeHHMM = (_modelController.getDurationDisplayFormat() == DurationDisplayFormat.HourMin);
			cal = CalendarUtil.getDurFrom(_modelController.getDisplayText(), modeHHMM);
		}
		return cal;
	}

	/**
	 * Splits a second count into hours, minutes and seconds, clamping negatives to zero and
	 * leaving hours uncapped; e.g. 3725 gives 5 seconds, then 62 gives 2 minutes, leaving 1 hour.
	 */
	private Calendar getCalendar(int value) {
		Calendar cal;
		int tempVal = value;
		if (tempVal < 0) {
			tempVal = 0;
		}
		int secs = tempVal % 60;
		tempVal /= 60;
		int minutes = (tempVal % 60);
		tempVal /= 60;
		int hours = tempVal;
		cal = CalendarUtil.getDurFrom(hours, minutes, secs);
		return cal;
	}

	/**
	 * The controller's numeric maximum and minimum are read as seconds for the spinner bounds.
	 */
	protected Calendar getMaxCalendar() {
		return getCalendar(_modelController.getNumberMaxValue());
	}

	protected Calendar getMinCalendar() {
		return getCalendar(_modelController.getNumberMinValue());
	}

	@Override
	public void onClick(View v) {
		if (_enabled) {
			WidgetHelpers.TimeAndDateSpinnerControl.FORMAT f;
			// HourMin and MinSec map to their own spinner formats; any other display format gets
			// the hours-minutes-seconds spinner.
			switch (_modelController.getDurationDisplayFormat()) {
			case HourMin:
				f = WidgetHelpers.TimeAndDateSpinnerControl.FORMAT.FORMAT_DURATION_HRMIN;
				break;
			case MinSec:
				f = WidgetHelpers.TimeAndDateSpinnerControl.FORMAT.FORMAT_DURATION_MINSECS;
				break;
			default:
				f = WidgetHelpers.TimeAndDateSpinnerControl.FORMAT.FORMAT_DURATION_HRMINSECS;
				break;
			}
			// Runs before any duration calendar below is built from the current, minimum, maximum
			// or special value.
			CalendarUtil.initDurRef();
			// A dialog still showing blocks a second one; one that exists but is not showing is
			// dismissed and replaced.
			if (_control != null) {
				if (_control.isShowing()) {
					if (LOG)
						Log.i(TAG, "Already showing");
					return;
				}
				_control.dismiss();
			}
			_control = new WidgetHelpers.TimeAndDateSpinnerControl(getContext(), f, this)
					.setTitle(
							getContext().getString(R.string.duration_title))
					.setInitialTime(getCurCalendar())
					.setTimeBoundary(getMinCalendar(), getMaxCalendar());

			// Each caption replaces the default only when the controller supplied one; a non-null
			// duration caption overrides the title set above.
			if (_durationText != null) {
				_control.setTitle(_durationText);
			}
			if (_doneButtonText != null) {
				_control.setDoneButtonText(_doneButtonText);
			}
			if (_cancelButtonText != null) {
				_control.setCancelButtonText(_cancelButtonText);
			}
			if (_timeHourText != null) {
				_control.setTimeHourText(_timeHourText);
			}
			if (_timeMinuteText != null) {
				_control.setTimeMinuteText(_timeMinuteText);
			}
			if (_timeSecondText != null) {
				_control.setTimeSecondText(_timeSecondText);
			}
			
			// The dialog offers the special value with its label, converted to a duration the same
			// way getCurCalendar does; dateSet's wasSpecialValue flag selects the special-value
			// path.
			if (_modelController.hasSpecialValue()) {
				_control.setSpecialValue(_modelController.getSpecialValueButtonLabel(),
						CalendarUtil.getDurFrom(_modelController.getSpecialValue(), false));
			}
			_control.show();
		}

	}

	public void outOfFocus() {
	}
	
	@Override
	public void performClickActions() {
		// Only an enabled widget opens the dialog programmatically; onClick checks _enabled again.
		if (_enabled) {
			_btnView.performClick();
		}
	}

	@Override
	public void setEnabled(boolean enabledstate) {
		super.setEnabled(enabledstate);
		_btnView.setEnabled(enabledstate);
	}

}
