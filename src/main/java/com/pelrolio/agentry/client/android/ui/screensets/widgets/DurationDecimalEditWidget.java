/*
 * Edits a duration as a decimal number in one text field, with a special-value button shown while
 * the field has focus. createContentView wires the field's focus and text-change listeners to this
 * widget. processInput turns empty or partial text into "0", then hands either the special value
 * or the parsed number to the model controller. After a numeric entry it refreshes the widget.
 * Enabling or disabling the widget also sets whether the field can take focus.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.FocusLosingEditText;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController;

public class DurationDecimalEditWidget extends
		Widget<DurationEditWidgetModelController> {

	@SuppressWarnings("unused")
	final static String TAG = "AgentryAndroidClient.DurationDecimalEditWidget";
	final static Boolean LOG = false;

	FocusLosingEditText _decimal;
	Button _specialButton;

	public DurationDecimalEditWidget(
			DurationEditWidgetModelController interop) {
		super(interop);
	}

	@Override
	protected View createContentView() {
		View view = inflateContentView(R.layout.edit_text_field);
		// Registers this widget with the screen-set activity as a widget listener.
		_detailScreen.getScreenSetActivity().registerWidgetListener(this);
		_decimal = (FocusLosingEditText) view
				.findViewById(R.id.edit_text_for_string_integer_decimal);
		
		// Numeric keyboard with a decimal point allowed; no signed flag is set, though
		// processInput still accepts a lone "-" and turns it into "0".
		_decimal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		_specialButton = (Button) (view
				.findViewById(R.id.edit_text_special_value_button));
		WidgetHelpers.applyOurTheme(getContext(), _decimal);
		_decimal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (LOG)
					Log.i(TAG, "onFocusChanged(" + hasFocus + ")");
				onFocusChanged(hasFocus);
				// Gaining focus shows the button only when the controller has a special value; any
				// other focus change, including losing focus, hides it.
				if (hasFocus && _modelController.hasSpecialValue()) {
					setUpSpecialValueButton(_modelController, _decimal,
							_specialButton);
				} else {
					//need to hide the special value button here
					_specialButton.setVisibility(View.GONE);
				}
			}
		});
		// The widget itself is the text watcher, so its Widget base must implement TextWatcher for
		// this call to compile.
		_decimal.addTextChangedListener(this);
		if (LOG)
			Log.i(TAG, "Create");
		return view;
	}

	@Override
	protected TextView[] getContentTextViews() {
		return new TextView[] {
			_decimal
		};
	}

	@Override
	public ProcessInputReturn processInput() {
		if (LOG)
			Log.i(TAG, ".processInput(" + _decimal.getText().toString() + ")");
		// Double.parseDouble rejects an empty string, a lone "." and a lone "-", so these become
		// "0" before parsing; for example "." is processed as 0.0. This runs even when a special
		// value is selected.
		if (_decimal.getText().toString().equalsIgnoreCase("")
				|| _decimal.getText().toString().equalsIgnoreCase(".")
				|| _decimal.getText().toString().equalsIgnoreCase("-")) {
			_decimal.setText("0");
		}

		ProcessInputReturn result;
		// A special value takes precedence over the typed text. The text is parsed, and the
		// display refreshed, only when no special value is selected.
		if (isSpecialValueSelected()) {
			if (LOG)
				Log.i(TAG, ".processInput(special value)");
			result = _modelController.processInputSpecialValue();
		} else {
			result = _modelController.processDecimalInput(Double
					.parseDouble(_decimal.getText().toString()));
			// Refreshes the widget from the controller once the number has been accepted; the
			// special-value path skips this.
			update();
		}
		return result;
	}

	@Override
	public void setEnabled(boolean enabledstate) {
		super.setEnabled(enabledstate);
		_decimal.setEnabled(enabledstate);

		// keep focusability in step with the enabled state
		_decimal.setFocusable(enabledstate);
		_decimal.setFocusableInTouchMode(enabledstate);
	}

	@Override
	public void requestShowKeyboard() {
		WidgetHelpers.showKeyboard(getContext(), _decimal);
	}

}
