/*
 * Shows a pop-up button that opens a date-only spinner dialog seeded with the controller's date,
 * and writes the chosen date or special value back to the controller. onClick acts only while the
 * widget is enabled and the controller returns a date, and it ignores clicks while a dialog is
 * already showing. The dialog reports back through dateSet, which forwards the input and then
 * calls update to refresh the display. dateCancelled leaves the model untouched.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DateEditWidgetModelController;

import java.util.GregorianCalendar;

public class DateEditWidget extends Widget<DateEditWidgetModelController> implements View.OnClickListener,
		WidgetHelpers.DateSet {
	static final String TAG = "DateEditWidget";
	static final Boolean LOG = false;

	Button _btnView;
	WidgetHelpers.TimeAndDateSpinnerControl _control;

	private final CharSequence _dateButtonText = _modelController.dateButtonText();
	private final CharSequence _doneButtonText = _modelController.doneButtonText();
	private final CharSequence _cancelButtonText = _modelController.cancelButtonText();

	public DateEditWidget(DateEditWidgetModelController interop) {
		super(interop);
	}

	@Override
	protected View createContentView() {
		View buttonLayout = inflateContentView(R.layout.pop_up_button_layout);

		_btnView = (Button) buttonLayout.findViewById(R.id.pop_up_button);
		_btnView.setOnClickListener(this);

		return buttonLayout;
	}

	@Override
	public void onClick(View v) {
		if(_enabled){ 
			
			GregorianCalendar gc;
			gc = _modelController.getDate();

			// without a date from the model controller no picker is shown
			if (gc != null) {
                // A second click while the dialog is open does nothing; an existing dialog that is
                // no longer showing is dismissed before it is replaced.
                if (_control != null) {
                    if (_control.isShowing()) {
                        if (LOG)
                            Log.i(TAG, "Already showing");
                        return; // Do nothing
                    } else
                        _control.dismiss();
                }
				// The controller's date passes through the default check before it seeds the
				// spinner.
				gc = WidgetHelpers.DateUtils.checkGregorianCalendarForDefault(gc);

				View parentView = getView();
				Context context = parentView.getContext();

				_control = new WidgetHelpers.TimeAndDateSpinnerControl(context,
						WidgetHelpers.TimeAndDateSpinnerControl.FORMAT.FORMAT_DATEONLY, this);

				// Each label is applied only when the controller supplied one; a null leaves the
				// control's own text unchanged.
				if (_dateButtonText != null) {
					_control.setTitle(_dateButtonText);
				}

				if (_doneButtonText != null) {
					_control.setDoneButtonText(_doneButtonText);
				}

				if (_cancelButtonText != null) {
					_control.setCancelButtonText(_cancelButtonText);
				}

				_control.setInitialTime(gc);

				// The special-value option is offered only when the controller has one, with its
				// label and value.
				if (_modelController.hasSpecialValue()) {
					_control.setSpecialValue(_modelController.getSpecialValueButtonLabel(),
							_modelController.getSpecialValue());
				}
				_control.show();
			}
		}
	}

	@Override
	public void dateSet(GregorianCalendar gc, boolean isSpecial) {
		// A special choice ignores gc; a non-special null date sends nothing to the controller,
		// but update still runs in every case.
		if (isSpecial) {
			_modelController.processInputSpecialValue();
		} else {
			if (gc != null) {
				_modelController.processInput(gc);
			}
		}
		update();
	}

	@Override
	public void dateCancelled() {
	}

	@Override
	public void setEnabled(boolean enabledstate) {
		super.setEnabled(enabledstate);
		_btnView.setEnabled(enabledstate);
	}

	@Override
	public void performClickActions() {
		// performClick routes to onClick, which checks _enabled again before opening the dialog.
		if (_enabled) {
			_btnView.performClick();
		}
	}
	
	@Override
    protected TextView[] getContentTextViews() {
        return new TextView[]{_btnView};
    }
}
