/*
 * Shows a text field's value in an EditText that opens a MultilinePopUp for editing rather than
 * taking typing directly, and sends the edited result back to the model controller.
 * createContentView fills the field, reads the carriage-return, word-wrap and max-length settings
 * through getSettings, and wires both click and touch to open the pop-up. processInput passes
 * either the special value or the current text to the controller and then calls update. Autosize
 * height is measured as in the display widget but without density scaling, and it is cached by
 * width and text instance.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.MultilinePopUp;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TextEditWidgetModelController;

public class MultiLineTextEditWidget extends Widget<TextEditWidgetModelController> {

	private boolean _carriageReturn;
	private boolean _specialValueSet;
	private boolean _wordWrap;
	private int _maxLength;
	
	/**
	 * Field initializers run straight after the base constructor returns, so these read
	 * _modelController in whatever state the base constructor left it.
	 */
	CharSequence _doneButtonText = _modelController.doneButtonText();
	CharSequence _cancelButtonText = _modelController.cancelButtonText();
	EditText _editString;

	// Cached values for autosize defered calculation
	private int _cachedHeight = -1;
	private CharSequence _cachedText = null;
	private int _cachedWidth = -1;

	
	public MultiLineTextEditWidget(TextEditWidgetModelController interop) {
		super(interop);
		
	}

	@Override
	protected View createContentView() {
		View contentView = inflateContentView(R.layout.edit_text_field);

		_editString = (EditText) contentView.findViewById(R.id.edit_text_for_string_integer_decimal);
		_editString.setText(_modelController.getDisplayText());
		_editString.setSingleLine(false);

		WidgetHelpers.applyOurTheme(getContext(), _editString);
		getSettings(_modelController);

		// performClickActions calls performClick on this view, so a programmatic click opens the
		// same pop-up as a tap.
		_editString.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MultilinePopUp popUp = new MultilinePopUp(getContext(), MultiLineTextEditWidget.this, v, _modelController, 
						_fieldStyle, _doneButtonText, _cancelButtonText );
				popUp.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popUp.show();
			}
		});
		
		_editString.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming ACTION_DOWN keeps the EditText's own touch handling from seeing the
				// press start; the pop-up is opened on ACTION_UP instead.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					return true;
				} 
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					MultilinePopUp popUp = new MultilinePopUp(getContext(), MultiLineTextEditWidget.this, v,  _modelController , 
							 _fieldStyle, _doneButtonText, _cancelButtonText );
	 				popUp.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	 				popUp.show();
					return false;
				} else {
					return false;
				}
			}			
		});

		// The widget itself is registered as the text watcher, so text change callbacks go to this
		// instance.
		_editString.addTextChangedListener(this); //Listener for text change
		return contentView;
	}

	@Override
	protected TextView[] getContentTextViews() {
		return new TextView[] { _editString };
	}

	public int getMaxLength() {
		return _maxLength;
	}

	public void getSettings(TextEditWidgetModelController interop) {
		setCarriageReturn(interop.allowCarriageReturn());
		setWordWrap(interop.useWordWrap());
		setMaxLength(interop.getMaxLength());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (isEnabled()) {
			// While enabled, each layout pass puts the cursor back at the start of the text.
			_editString.setSelection(0);
		}
		super.onLayout(changed, l, t, r, b);
	}

	public boolean isCarriageReturn() {
		return _carriageReturn;
	}

	public boolean isSpecialValueSet() {
		return _specialValueSet;
	}

	public boolean isWordWrap() {
		return _wordWrap;
	}

	@Override
	public void performClickActions() {
		_editString.performClick();
	}
	
	@Override
	public ProcessInputReturn processInput() {
		// update runs after the controller has processed the input, so the field then shows
		// whatever value the controller holds.
		ProcessInputReturn result = processInput(_modelController);
		update();
		return result;
	}

	public ProcessInputReturn processInput(TextEditWidgetModelController interop) {

		ProcessInputReturn i = null;

		// When a special value is selected, the controller stores that value and the typed text is
		// ignored.
		if (isSpecialValueSelected()) {
			i = interop.processInputSpecialValue();
		} else {
			i = interop.processInput(_editString.getText().toString());
		}

		return i;
	}

	public void setCarriageReturn(boolean carriageReturn) {
		_carriageReturn = carriageReturn;
	}

	@Override
	public void setEnabled(boolean enabledstate) {
		super.setEnabled(enabledstate);
		_editString.setEnabled(enabledstate);
		// Focusability follows the enabled state, so a disabled field can't take focus in touch
		// mode either.
		_editString.setFocusable(enabledstate);
		_editString.setFocusableInTouchMode(enabledstate);
	}

	public void setMaxLength(int maxLength) {
		_maxLength = maxLength;
	}

	public void setSpecialValueSet(boolean specialValueSet) {
		_specialValueSet = specialValueSet;
	}

	public void setWordWrap(boolean wordWrap) {
		_wordWrap = wordWrap;
	}

	@Override
	public int getContentHeightForAutosizing(int width) {

		_autoSize = true;
		
		// If cached data is the same, return prevous value
		if (_cachedHeight != -1 && _cachedWidth == width && _cachedText == _editString.getText()) {
			return _cachedHeight;
		}

		int adjustedWidth = width - _editString.getPaddingLeft() - _editString.getPaddingRight();
		if (_labelView != null && !_detailScreen.isLabelPositionTop()) {
			int labelWidth = _labelView.getWidth() + _labelView.getPaddingLeft() + _labelView.getPaddingRight();
			adjustedWidth -= labelWidth;
		}
		
		// Unlike the display widget, the width is not divided by display density; only the padding
		// and any side label are taken off.
		int height = WidgetHelpers.AutosizeUtils.heightForMultiLineText(_editString, adjustedWidth, _carriageReturn, _wordWrap);
		
		// A label on top sits above the text, so its height is added to the measured text height.
		if (_labelView != null && _detailScreen.isLabelPositionTop()) {
			height += _labelView.getHeight();
		}
		
		// record data for cache
		_cachedWidth = width;
		_cachedText = _editString.getText();
		_cachedHeight = height;
		
		return height;

	}
}
