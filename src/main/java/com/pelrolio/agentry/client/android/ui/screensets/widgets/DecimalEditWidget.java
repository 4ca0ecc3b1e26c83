/*
 * Edits a decimal number in a text field whose keyboard allows a sign only when the controller
 * shows a negate button. Typing a minus into non-empty text is caught by an input filter that
 * either rejects it or negates the whole current value. A focus listener shows the special-value
 * button while the field is focused and the controller has a special value, and hides it
 * otherwise. processInput sends the controller a special value, a blank or the typed text, and the
 * widget registers itself both as the field's text watcher and with the screen set activity.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.FocusLosingEditText;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.mvc.screensets.widgets.NumericEditBaseModelController;

public class DecimalEditWidget extends Widget<NumericEditBaseModelController> {
	static final String TAG = "AgentryAndroidClient.DecimalEditWidget";
	static final Boolean LOG = false;
	FocusLosingEditText _decimalEdit;
	Button _specialButton;
	boolean _isNegating;

	public DecimalEditWidget(NumericEditBaseModelController interop) {
		super(interop);
	}

	@Override
	protected View createContentView() {
		View contentView = inflateContentView(R.layout.edit_text_field);

		_detailScreen.getScreenSetActivity().registerWidgetListener(this);

		_decimalEdit = (FocusLosingEditText) contentView
				.findViewById(R.id.edit_text_for_string_integer_decimal);
		WidgetHelpers.applyOurTheme(getContext(), _decimalEdit);
		_decimalEdit.setText(_modelController.getDisplayText());

		_specialButton = (Button) contentView
				.findViewById(R.id.edit_text_special_value_button);

		if (LOG)
			Log.i(TAG,
					"Show negate button: "
							+ Boolean.toString(_modelController.showNegateButton()));

		// The signed flag lets the keyboard offer a minus key only when the controller also shows
		// a negate button.
		if (_modelController.showNegateButton()) {
			_decimalEdit.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL
					| InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else {
			_decimalEdit.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}

		// shows the special value button while focused, hides it otherwise
		_decimalEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				onFocusChanged(hasFocus);
				if (hasFocus && _modelController.hasSpecialValue()) {
					// listener for special button values
					setUpSpecialValueButton(_modelController, getDecimalEdit(), _specialButton);

					if (LOG)
						Log.i(TAG,
								"isSpecialValueEnabled(): "
										+ Boolean.valueOf(isSpecialValueSelected()).toString()
										+ ", "
										+ Boolean.valueOf(_modelController.isSpecialValue())
												.toString());
				} else {
					_specialButton.setVisibility(View.GONE);
				}
			}

		});

		// Returning "" rejects the typed minus, while returning null keeps the input as typed; on
		// empty text a minus passes through as a leading sign.
		InputFilter inputFilter = new InputFilter() {
			// A "-" typed into non-empty input negates the current value
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
					int dstart, int dend) {
				if (LOG)
					Log.d(TAG, "filter(" + source.toString() + ", " + dest.toString()
							+ "), isNegat=" + _isNegating);
				// negate calls setText, which runs this filter again; _isNegating stops the minus
				// in the new text from being treated as another negation.
				if (!_isNegating) {
					if (source.subSequence(start, end).toString().equals("-")) {
						if (dest.length() > 0) {
							if (!_modelController.showNegateButton())
								return "";
							else {
								_isNegating = true;
								negate();
							}
						}

					}
				}
				return null;
			}
		};
		_decimalEdit.setFilters(new InputFilter[] { inputFilter });

		// receipt of text is this one
		_decimalEdit.addTextChangedListener(this);
		return contentView;
	}
	
	@Override
    protected TextView[] getContentTextViews() {
        return new TextView[]{_decimalEdit};
    }

	public EditText getDecimalEdit() {
		return _decimalEdit;
	}

	@Override
	public void setEnabled(boolean enabledstate) {
		super.setEnabled(enabledstate);
		// Focusability is switched off together with enablement so a disabled field cannot take
		// focus and bring up the keyboard.
		_decimalEdit.setEnabled(enabledstate);
		_decimalEdit.setFocusable(enabledstate);
		_decimalEdit.setFocusableInTouchMode(enabledstate);
	}

	protected void negate() {
		if (LOG)
			Log.i(TAG, "Negating current input");
		try {
			// Example: "12.5" becomes "-12.5", and "-3" becomes "3.0" because Double.toString
			// formats the parsed double; text that fails to parse is replaced by a lone "-".
			double number = Double.parseDouble(getDecimalEdit().getText().toString());
			getDecimalEdit().setText(Double.toString(-number));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			getDecimalEdit().setText("-");
		}
		// The cursor is moved to the end of the new text, and the flag is cleared so the next
		// typed minus negates again.
		getDecimalEdit().setSelection(getDecimalEdit().getText().toString().length());
		_isNegating = false;
	}

	@Override
	public ProcessInputReturn processInput() {
		ProcessInputReturn result;
		// A selected special value wins over any typed text; empty text goes to processInputBlank,
		// and anything else is passed to the controller as a raw string.
		if (isSpecialValueSelected()) {
			result = _modelController.processInputSpecialValue();
			if (LOG)
				Log.i(TAG, "processInput.special value");
		} else if (_decimalEdit.getText().toString().equalsIgnoreCase("")) {
			result = _modelController.processInputBlank();
			if (LOG)
				Log.i(TAG, "processInput.blank input");
		} else { // It is everything else
			result = _modelController.processInput(_decimalEdit.getText().toString());
			if (LOG)
				Log.i(TAG, "ProcessInput.everything else");
		}
		return result;
	}
	
    @Override
    public void requestShowKeyboard() {
        WidgetHelpers.showKeyboard(getContext(), _decimalEdit);
    }
	
}
