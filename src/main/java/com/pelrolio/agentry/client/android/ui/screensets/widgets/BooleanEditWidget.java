package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelrolio.agentry.core.mvc.screensets.widgets.BooleanEditWidgetModelController;

/*
 * Renders and controls the Boolean Edit Field as a CheckBox.
 * The _within flag is set while update() changes the checked state from the model, so that
 * this programmatic change is not sent back to the model controller as new user input.
 */
public class BooleanEditWidget extends Widget<BooleanEditWidgetModelController> {
	static final String TAG = "AgentryAndroidClient.BooleanEditWidget";
	static final Boolean LOG = false;
	CheckBox _button;
	boolean _within;

	public BooleanEditWidget(BooleanEditWidgetModelController interop) {
		super(interop);
	}

	@Override
	protected View createContentView() {
        _button = new CheckBox(getContext());
        _button.setText(_modelController.getDisplayFormat());

        _button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The _within check drops the change event that update() fires itself, so a
                // refresh from the model is never sent back as user input.
                if (!BooleanEditWidget.this._within)
                    _modelController.processInput(isChecked);
            }
        });

        // Only the check box is disabled here: the widget's setEnabled also touches the validation
        // view, which initialize creates after this content view.
        if(_modelController.isReadOnly()){
        	_button.setEnabled(false);
        }
        if (LOG) Log.i(TAG, "BooleanEditWidget: " + _modelController.getDisplayFormat() + " " + (_modelController.isReadOnly() ? "DISABLED" : "ENABLED"));
        return _button;
	}

	@Override
	public void setEnabled(boolean enabledState) {
		super.setEnabled(enabledState);
		_button.setEnabled(enabledState && !_modelController.isReadOnly());
		_button.setClickable(enabledState && !_modelController.isReadOnly());
		if (LOG) Log.i(TAG, "BooleanEditWidget: setEnabled(" + (_modelController.isReadOnly() ? "true" : "false") + ")");
	}

	@Override
	public void update() {
        // Set before setChecked because the listener runs inside that call.
        _within = true;
		_button.setChecked(_modelController.value());
        _within = false;
	}
}
