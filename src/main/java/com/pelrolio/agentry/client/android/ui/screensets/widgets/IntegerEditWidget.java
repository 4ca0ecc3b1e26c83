package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.FocusLosingEditText;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.mvc.screensets.widgets.NumericEditBaseModelController;

/**
 * IntegerEditWidget
 * Android class that represents the screen presentation of an integer edit box
 * 
 * 
 * 
 * @see com.pelrolio.agentry.core.mvc.screensets.widgets.NumericEditBaseModelController
 *
 */
public class IntegerEditWidget extends Widget<NumericEditBaseModelController> implements View.OnFocusChangeListener {
	static final String TAG = "AgentryAndroidClient.IntegerEditWidget";
	static final Boolean LOG = false;

	FocusLosingEditText _integerEdit;

	// Set while a negation is in progress to block a subsequent negate press
	boolean _isNegating;
	
	Button _specialButton;
	/**
	 * Constructor
	 * @param interop an instance of the NumericEditBaseModelController
	 */
	public IntegerEditWidget(NumericEditBaseModelController interop) {
		super(interop);
	}

	/**
	 * Creates the edit text widget
	 */
	@Override
	protected View createContentView() {
		View ret = this.inflateContentView(R.layout.edit_text_field);
		// Registers this widget with the screen set activity as a widget listener.
		this._detailScreen.getScreenSetActivity().registerWidgetListener(this);
		this._integerEdit = (FocusLosingEditText) ret.findViewById(R.id.edit_text_for_string_integer_decimal);
		this._specialButton = (Button) ret.findViewById(R.id.edit_text_special_value_button);

		WidgetHelpers.applyOurTheme(this.getContext(), this._integerEdit);

		if (LOG) {
			Log.i(IntegerEditWidget.TAG, "Show negate button for " + this._modelController.getCaption() + "=" +
					Boolean.toString(this._modelController.showNegateButton()));
		}
		if (this._modelController.showNegateButton()) {
			// signed number
			this._integerEdit.setInputType(0x1002);
		} else {
			// number
			this._integerEdit.setInputType(0x0002);
		}
		this._integerEdit.setOnFocusChangeListener(this);

		// Regardless of negate setting, never allow negative sign to be inserted anywhere but first
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence inSource, int start, int end, Spanned dest,
					int destStart, int destEnd) {
				// Do not analyze while negating
				if (LOG) {
					Log.d(TAG, "filter(" + inSource.toString() + ", " + dest.toString() +
						"), isNegating=" + IntegerEditWidget.this._isNegating);
				}
				if (!IntegerEditWidget.this._isNegating) {
					// Only a lone "-" insertion into a non-empty field is intercepted. A "-" typed
					// into an empty field is accepted as is.
					if (inSource.subSequence(start, end).toString().equals("-")) {
						// Only allow negation of non-empty fields
						if (dest.length() > 0) {
							if (!IntegerEditWidget.this._modelController.showNegateButton()) {
								return "";
							} else {
								// Block a subsequent negate press
								IntegerEditWidget.this._isNegating = true;
								// Negate the whole field instead of inserting the sign
								IntegerEditWidget.this.negate();
							}
						}
					}
				}
				// Returning null keeps the inserted text; returning "" above drops it.
				return null;
			}
		};
		this._integerEdit.setFilters(new InputFilter[] {filter});

		// Add text change renotifier
		this._integerEdit.addTextChangedListener(this);
		return ret;
	}

	@Override
	protected TextView[] getContentTextViews()
	{
		return new TextView[] { this._integerEdit };
	}

	/**
	 * Negates the contents of the field.
	 */
	protected void negate() {
		if (LOG) {
			Log.i(TAG, "Negating current input");
		}
		try {
			// Parsing fails for "-" alone or for a value outside int range, such as "99999999999".
			// Either way the field is reset to "-".
			int value = Integer.parseInt(this._integerEdit.getText().toString());
			// To negate, fetch current value and set the negation of it
			this._integerEdit.setText(Integer.toString(-value));
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			this._integerEdit.setText("-");
		}
		// Since text was set, move cursor to end
		this._integerEdit.setSelection(this._integerEdit.getText().toString().length());
		// Cleared here so the filter analyses the next "-" again.
		this._isNegating = false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		this.onFocusChanged(hasFocus);
		
		// The special value button shows only while the field has focus and the model defines a
		// special value.
		if (hasFocus && _modelController.hasSpecialValue())
		{
			this.setUpSpecialValueButton(_modelController, _integerEdit, _specialButton);
		}
		else
		{
			_specialButton.setVisibility(View.GONE);
		}
	}

    @Override
    public ProcessInputReturn processInput()
    {
        ProcessInputReturn result;
    	
    	// A selected special value takes precedence over whatever text is in the field. Empty text
    	// is sent as blank rather than parsed.
    	if(this.isSpecialValueSelected())
    	{
    	    result = this._modelController.processInputSpecialValue();
    	}
		else if (this._integerEdit.getText().toString().equalsIgnoreCase(""))
		{
		    result = this._modelController.processInputBlank();
		} 
        else 
        {
            result = this._modelController.processInput(this._integerEdit.getText().toString());
        }
        return result;
    }

	/*
	 * (non-Javadoc)
	 * @see com.pelrolio.agentry.client.android.ui.screensets.widgets.Widget#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabledstate) {
		/*
		 * Call base class implementation to notify listeners to widget
		 */
		super.setEnabled(enabledstate);
		// Update UI
		this._integerEdit.setEnabled(enabledstate);
		// Enable editing
	    this._integerEdit.setFocusable(enabledstate);
	    this._integerEdit.setFocusableInTouchMode(enabledstate);
	}

	@Override
	public void requestShowKeyboard()
	{
		WidgetHelpers.showKeyboard(this.getContext(), this._integerEdit);
	}
}
