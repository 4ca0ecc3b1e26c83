/*
 * Edits a text value bound to a model controller. Telephone numbers are formatted for the device
 * locale's country both on load and while the user types, and are stripped back to plain digits in
 * processInput. createContentView wires up focus handling for the special value button, the text
 * watcher, the length and newline filter, password mode and an optional barcode scan button.
 * Scanned barcodes go to the core as alternate scanner input, and setEnabled keeps the
 * focusability of the field and the scan button consistent.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.sap.mobile.platform.core.openui.ResultCallback;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.helpers.EditTextHelpers;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.FocusLosingEditText;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.client.android.ui.utils.StringFormatUtil;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.StringFormatType;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TextEditWidgetModelController;

/**
 * TextEditWidget
 * Widget class for editing text values.
 * 
 */
public class TextEditWidget extends Widget<TextEditWidgetModelController> implements ResultCallback {

    static final String TAG = "TextEditWidget";
    static final Boolean LOG = false;

    /**
     * The length filter uses this value only once, in createContentView; a later setMaxLength only
     * changes the stored number.
     */
    private int _maxLength;

    FocusLosingEditText _editString;

    ImageButton _barcodeScan;

    StringFormatType _formatType;

    /**
     * Last text this widget wrote while formatting a phone number; onTextChanged skips a change
     * equal to it, so the widget's own setText does not start another round of formatting.
     */
    String _formattedString;

    Button _specialButton;

    /**
     * Widget constructor.
     * 
     * @param interop - The model controller to use.
     */
    public TextEditWidget(final TextEditWidgetModelController interop) {
        super(interop);
    }

    @Override
    protected View createContentView() {

        // Inflate the Content View
        final View contentView = inflateContentView(R.layout.edit_text_field);

        // Register for the Event Listener here
        _detailScreen.getScreenSetActivity().registerWidgetListener(this);

        // Obtain the Edit text View
        _editString = (FocusLosingEditText) contentView.findViewById(R.id.edit_text_for_string_integer_decimal);
        _specialButton = (Button) contentView.findViewById(R.id.edit_text_special_value_button);

        WidgetHelpers.applyOurTheme(getContext(), _editString);
        // Must run before the length filter below, which reads _maxLength.
        getSettings(_modelController);

        _formatType = _modelController.getStringFormatType();

        if (_formatType == StringFormatType.FormatTelephoneNumber) {

            // Use the phone keypad for telephone numbers
            _editString.setInputType(InputType.TYPE_CLASS_PHONE);

            _editString.setText(StringFormatUtil.formatStringAsPhoneNumberAsUserTypes(getContext().getResources().getConfiguration().locale.getCountry(), _modelController.getDisplayText()));

        } else {
            _editString.setText(_modelController.getDisplayText());
        }
        _editString.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // The special value button is shown only while the field has focus and the model
                // offers a special value.
                onFocusChanged(hasFocus);
                if (hasFocus && _modelController.hasSpecialValue()) {
                    setUpSpecialValueButton(_modelController, getTextEdit(), _specialButton);
                } else {
                    _specialButton.setVisibility(View.GONE);
                }
            }
        });

        _editString.addTextChangedListener(this);

        EditTextHelpers.setLengthAndNewlineFilter(_editString, _maxLength, true);
        if (_modelController.isPasswordInput()) {
            EditTextHelpers.setEditPassword(_editString);
        }

        if (LOG) {
            Log.i(TAG, "createContentView(" + _modelController.getCaption() + ", " + _editString.getText().toString() + ")");
        }

        setFocusable(false);
        contentView.setFocusable(true);

        // The scan button is set up only when the model allows it and a scanner is available; if
        // keyboard input is not allowed, the field then ignores focus and taps.
        if (_modelController.getAllowsScanButton() && AgentryAndroidClient.getInstance().isBarcodeScannerAvailable()) {
            _barcodeScan = (ImageButton) contentView.findViewById(R.id.barcode_scan);
            barcodeScanSetupButton(_barcodeScan, this);
            if (!_modelController.getAllowsKeyboardInput()) {
                _editString.setFocusable(false);
                _editString.setClickable(false);
            }
        }

        return contentView;
    }

    @Override
    protected TextView[] getContentTextViews() {
        return new TextView[] { _editString };
    }

    public int getMaxLength() {
        return _maxLength;
    }

    public void getSettings(final TextEditWidgetModelController interop) {
        setMaxLength(interop.getMaxLength());
    }

    public EditText getTextEdit() {
        return _editString;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String barcodeData = barcodeParseActivityResult(requestCode, resultCode, intent);
        // A null result means the activity result held no barcode; otherwise the data is passed to
        // the core as alternate scanner input.
        if (barcodeData != null) {
            _modelController.scanButtonClicked();
            ClientUIManagerInterop.getInstance().receiveAlternateInputScannerData("", barcodeData);
        }
    }

    @Override
    public ProcessInputReturn processInput() {

        // A selected special value takes precedence over the typed text.
        if (isSpecialValueSelected()) {
            return _modelController.processInputSpecialValue();
        }

        if (_formatType == StringFormatType.FormatTelephoneNumber) {
            // Formatting added for display is stripped before the model sees the number.
            return _modelController.processInput(StringFormatUtil.phoneNumberWithoutFormatting(_editString.getText().toString()));

        } else {
            return _modelController.processInput(_editString.getText().toString());

        }
    }

    @Override
    public void setEnabled(boolean enabledstate) {
        super.setEnabled(enabledstate);
        _editString.setEnabled(enabledstate);
        if (_barcodeScan != null) {
            _barcodeScan.setClickable(enabledstate);
            if (enabledstate) {
                // The scan button is dimmed to alpha 100 of 255 while disabled.
                _barcodeScan.setAlpha(255);
            } else {
                _barcodeScan.setAlpha(100);
            }
        }

        // The field can take focus only when enabled and either there is no scan button or
        // keyboard input is allowed, so a scan-only field stays unfocusable even when enabled.
        boolean canFocus = enabledstate && (_barcodeScan == null || _modelController.getAllowsKeyboardInput());
        _editString.setFocusable(canFocus);
        _editString.setFocusableInTouchMode(canFocus);

        if (LOG) {
            Log.i(TAG, "setEnabled(" + enabledstate + ") on " + _modelController.getCaption());
        }
    }

    /**
     * Sets the maxLength
     * 
     * @param maxLength int
     */
    public void setMaxLength(final int maxLength) {
        _maxLength = maxLength;
    }

    @Override
    public void update() {

        if (_formatType == StringFormatType.FormatTelephoneNumber) {
            String displayText = _modelController.getDisplayText();
            String placeholderText = _modelController.getPlaceholderText();
            // Use the phone keypad for telephone numbers
            _editString.setInputType(InputType.TYPE_CLASS_PHONE);
            _editString.setText(StringFormatUtil.formatStringAsPhoneNumberAsUserTypes(getContext().getResources().getConfiguration().locale.getCountry(), displayText));

            // The placeholder becomes the hint only while the formatted text is empty.
            if (_editString.getText() == null || _editString.getText().length() <= 0) {
                _editString.setHint(placeholderText);
            }
        } else {
            super.update();
        }
    }

    @Override
    public void onTextChanged(final CharSequence value, final int start, final int before, final int count) {
        if (_formatType == StringFormatType.FormatTelephoneNumber) {

            if (_formattedString == null || !_formattedString.contentEquals(value)) {

                // Empty text is ignored entirely, base class handling included.
                if (!value.toString().isEmpty()) {
                    super.onTextChanged(value, start, before, count);
                    if (_formatType == StringFormatType.FormatTelephoneNumber) {

                        String countryCode = getContext().getResources().getConfiguration().locale.getCountry();
                        _formattedString = StringFormatUtil.formatStringAsPhoneNumberAsUserTypes(countryCode, value);
                        _editString.setText(_formattedString);

                        // The cursor goes where the typed prefix up to the end of the inserted
                        // text maps in the formatted string; inserting one character at position 3
                        // uses the first 4 characters.
                        int cursorPosition = StringFormatUtil.cursorPositionForPhoneNumber(value.subSequence(0, count + start), _formattedString);

                        // If that position lies past the formatted text, the cursor is left where
                        // it is and the placeholder is set as hint.
                        if (_formattedString != null && _formattedString.length() >= cursorPosition) {
                            _editString.setSelection(cursorPosition);
                        } else {
                            _editString.setHint(_modelController.getPlaceholderText());
                        }
                    }

                }

            }

        } else {
            super.onTextChanged(value, start, before, count);
        }

    }

    @Override
    public void requestShowKeyboard() {
        WidgetHelpers.showKeyboard(getContext(), _editString);

    }
}
