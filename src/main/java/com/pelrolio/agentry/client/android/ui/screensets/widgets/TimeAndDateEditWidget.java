/*
 * Shows a single button that opens a spinner pop-up for choosing a date plus hour, minute and
 * second, and writes the choice back through the DateSet callbacks. A click reads the model
 * controller's current value, substitutes a default if none is set, and builds a new pop-up with
 * any non-null captions and an optional special-value button. dateSet sends either a special-value
 * pick or a non-null calendar to the model controller, then calls update(). createContentView must
 * run before onClick, performClickActions or setEnabled, since they all use the button it creates.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TimeAndDateEditWidgetModelController;

import java.util.GregorianCalendar;

public class TimeAndDateEditWidget extends
		Widget<TimeAndDateEditWidgetModelController> implements
		android.view.View.OnClickListener, WidgetHelpers.DateSet {

	static final String TAG = "TimeAndDateEditWidget";
	static final Boolean LOG = false;
	
	/**
	 * Created in createContentView and null until then; it is also the only text view reported to
	 * the base class.
	 */
	Button _btnView;
	/**
	 * The most recent pop-up, kept so that a second click while it is still showing returns early
	 * instead of stacking a new dialog.
	 */
	WidgetHelpers.TimeAndDateSpinnerControl _control;
	/**
	 * The caption strings are read once in the constructor; a null value means the matching pop-up
	 * setter is never called.
	 */
	final CharSequence _dateButtonText;
	final CharSequence _timeButtonText;
	final CharSequence _doneButtonText;
	final CharSequence _cancelButtonText;
	final CharSequence _timeHourText;
	final CharSequence _timeMinuteText;
	final CharSequence _timeSecondText;

	public TimeAndDateEditWidget(
			TimeAndDateEditWidgetModelController interop) {
		super(interop);

		_dateButtonText = _modelController.dateButtonText();
		_timeButtonText = _modelController.timeButtonText();
		_doneButtonText = _modelController.doneButtonText();
		_cancelButtonText = _modelController.cancelButtonText();
		_timeHourText = _modelController.timeHourText();
		_timeMinuteText = _modelController.timeMinuteText();
		_timeSecondText = _modelController.timeSecondText();
	}

	@Override
	protected View createContentView() {
		View buttonLayout = inflateContentView(R.layout.pop_up_button_layout);
		_btnView = (Button) buttonLayout.findViewById(R.id.pop_up_button);
        _btnView.setOnClickListener(this);
        return buttonLayout;
	}

	@Override
	public void dateCancelled() {
		// Cancelling only logs, so the model controller keeps its previous value and the button is
		// not refreshed.
		Log.i("541-TimeAndDateWidget::doneProcessing", "cancel button");
	}

	@Override
	public void dateSet(GregorianCalendar gc, boolean wasSpecialValue) {
		
    	// A special-value pick is checked first and takes priority over the calendar. A
    	// non-special null calendar changes nothing, but update() still runs.
    	if(wasSpecialValue)
    	{
    		Log.v("541-TimeAndDateWidget::dateSet special value: ",gc.getTime().toString());
    		this._modelController.processInputSpecialValue();
    	}
    	else if (gc != null)
    	{
    		Log.v("541-TimeAndDateWidget::dateSet",gc.getTime().toString());
    		// Pass back to the model controller
    		this._modelController.processInput(gc);
    	}
    	
    	/*update the button text*/
        update();
	}

	@Override
	protected TextView[] getContentTextViews() {
		TextView[] textViews = { _btnView };
		return textViews;
	}

	@Override
	public void onClick(View v) {
		
		View view = this.getView();
		Context context = view.getContext();
       
		GregorianCalendar gc = this._modelController.getTimeAndDate();
	        			
		// substitute a default when no value is set
		gc = WidgetHelpers.DateUtils.checkGregorianCalendarForDefault(gc);
	        
		// If the pop-up is still on screen, the click is ignored. Otherwise the old pop-up is
		// dismissed and a new one is built with the current captions and value.
		if (_control != null) {
			if (_control.isShowing()) {
				if (LOG) {
					Log.i(TAG, "Already showing");
				}
				return;
			}
			_control.dismiss();
		}
	    		

		// This format includes the date fields as well as hour, minute and second.
		_control = new WidgetHelpers.TimeAndDateSpinnerControl(context, WidgetHelpers.TimeAndDateSpinnerControl.FORMAT.FORMAT_DATEHOURMINSEC, this);
				
		if (_dateButtonText != null)
		{
			// The date caption is used both as the dialog title and as the date button text.
			_control.setTitle(_dateButtonText);
			_control.setDateButtonText(_dateButtonText);
		}
				
		if (_timeButtonText != null)
		{
			_control.setTimeDisplay(_timeButtonText);
			_control.setTimeButtonText(_timeButtonText);
		}
				
		if (_timeHourText != null)
		{
			_control.setTimeHourText(_timeHourText);
		}
				
		if (_timeMinuteText != null)
		{
			_control.setTimeMinuteText(_timeMinuteText);
		}
				
		if (_timeSecondText != null)
		{
			_control.setTimeSecondText(_timeSecondText);
		}
				
		if (_doneButtonText != null)
		{
			_control.setDoneButtonText(_doneButtonText);
		}
				
		if (_cancelButtonText != null)
		{
			_control.setCancelButtonText(_cancelButtonText);
		}
				
		// Seeds the spinners with the model value, or with the substituted default when none was
		// set.
		_control.setInitialTime(gc);
				
		// Check for special value
		if (this._modelController.hasSpecialValue())
		{
			// The special-value button is added only when the model controller reports that it has
			// one.
			_control.setSpecialValue(this._modelController.getSpecialValueButtonLabel(), this._modelController.getSpecialValue());
		}
				
		_control.show();
	}
	
	/**
     * Notify widget to perform the actions that would happen if the user clicks on the widget
     */
    @Override
    public void performClickActions() {
        // A disabled widget ignores programmatic clicks, so no pop-up opens.
        if(!_enabled)
        {
            return;
        }
        _btnView.performClick();
    }

    /**
     * Enable or disable the button in the widget
     * 
     * @param enabledstate True - the button should be enabled false - the button should not be enabled
     */
    @Override
    public void setEnabled(boolean enabledstate)
    {
        super.setEnabled(enabledstate);
        // Updates the base-class flag first and then the button, keeping the enabled state seen by
        // performClickActions in step with the button itself.
        _btnView.setEnabled(enabledstate);
    }
}
