/*
 * A time-only counterpart: a button opens an hour/minute/second spinner pop-up seeded with the
 * model controller's time, and the DateSet callbacks feed the chosen time or special value back
 * before refreshing. Unlike the date-and-time widget, the model value is passed to the pop-up
 * unchanged, with no default substitution. The time caption serves only as the dialog title.
 * Captions are captured once at construction and applied only when non-null, and createContentView
 * must run first because the other methods use its button.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TimeEditWidgetModelController;

import java.util.GregorianCalendar;

public class TimeEditWidget extends Widget<TimeEditWidgetModelController> 
                              implements WidgetHelpers.DateSet, android.view.View.OnClickListener {
    static final String TAG = "TimeEditWidget";
    static final Boolean LOG = false;
    
    /**
     * Null until createContentView inflates the layout.
     */
    Button _btnView;

    /**
     * The last pop-up built; a click returns early while it is still showing.
     */
    WidgetHelpers.TimeAndDateSpinnerControl _control;
    /**
     * These are read once from the model controller; a null caption leaves the matching pop-up
     * setter uncalled.
     */
    private final CharSequence _timeButtonText;
    private final CharSequence _doneButtonText;
    private final CharSequence _cancelButtonText;
	private final CharSequence _timeHourText;
	private final CharSequence _timeMinuteText;
	private final CharSequence _timeSecondText;

    public TimeEditWidget(TimeEditWidgetModelController interop)
    {
        super(interop);
        _timeButtonText = _modelController.timeButtonText();
        _doneButtonText = _modelController.doneButtonText();
        _cancelButtonText = _modelController.cancelButtonText();
        _timeHourText = _modelController.timeHourText();
    	_timeMinuteText = _modelController.timeMinuteText();
    	_timeSecondText = _modelController.timeSecondText();
    }
    
    @Override
    protected View createContentView()
    {
    	View buttonLayout = inflateContentView(R.layout.pop_up_button_layout);
        _btnView = (Button) buttonLayout.findViewById(R.id.pop_up_button);
        _btnView.setOnClickListener(this);
        return buttonLayout;
    }
    
    /**
     * Cancel leaves the model untouched and does not call update().
     */
    @Override
    public void dateCancelled()
    {
    	/*nothing to do on cancel*/
    }

    @Override
    public void dateSet(GregorianCalendar gc, boolean wasSpecialValue)
    {
    	// A special-value pick is forwarded even if a calendar is also supplied. A null
    	// non-special calendar skips the model, but update() still runs.
    	if(wasSpecialValue)
    	{
    		//feed answer back to the model controller
    		this._modelController.processInputSpecialValue();
    	}
    	else if (gc != null)
		{
    		//feed answer back to the model controller
    		this._modelController.processInput(gc);
		}
    	
    	/*update the button text*/
        update();
    }

    @Override
    protected TextView[] getContentTextViews()
    {
        TextView[] textViews = {_btnView};
        return textViews;
    }

	@Override
	public void onClick(View v) {
		
		View view = this.getView();
		Context context = view.getContext();
        // Used as is; no default replaces a missing time here.
        GregorianCalendar gc = this._modelController.getTime();
        if (_control != null) {
			if (_control.isShowing()) {
				if (LOG) {
					Log.i(TAG, "Already showing");
				}
				return;
			}
			// A pop-up that is no longer showing is dismissed and replaced, so each opening gets
			// fresh captions and the current time.
			_control.dismiss();
		}
    		
		// This format shows hour, minute and second fields only, with no date part.
		_control = new WidgetHelpers.TimeAndDateSpinnerControl(context, WidgetHelpers.TimeAndDateSpinnerControl.FORMAT.FORMAT_HOURMINSEC, this);
		
		if (_timeButtonText != null)
		{
			// The time caption is only the title here; no time button text or time display is set.
			_control.setTitle(_timeButtonText);
		}
		
		if(_doneButtonText != null)
		{
			_control.setDoneButtonText(_doneButtonText);
		}
		
		if (_cancelButtonText != null)
		{
			_control.setCancelButtonText(_cancelButtonText);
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
		
		// Applied after the captions, with whatever the model returned.
		_control.setInitialTime(gc);
		
		// Check for special value
		if (this._modelController.hasSpecialValue())
		{
			// The special-value button is added only when the model controller has a special
			// value, using its label and value.
			_control.setSpecialValue(this._modelController.getSpecialValueButtonLabel(), this._modelController.getSpecialValue());
		}
		
		_control.show();
	}


    
    /**
     * Notify widget to perform the actions that would happen if the user clicks on the widget
     */
    @Override
    public void performClickActions() {
        // Programmatic clicks on a disabled widget are ignored.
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
        // Keeps the base-class flag, which performClickActions checks, matching the button's own
        // enabled state.
        super.setEnabled(enabledstate);
        _btnView.setEnabled(enabledstate);
    }
}
