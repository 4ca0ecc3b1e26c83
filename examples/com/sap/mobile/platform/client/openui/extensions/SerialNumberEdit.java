/*
 * Example of the field-extension SDK (com.sap.mobile.platform.client.openui adapters and models):
 * a string edit adapter, the class a deployment adds to the client under this name for a string
 * edit field whose extension class is "SerialNumberEdit"; it is not part of the app. The field is
 * an EditText that takes a serial number in capitals, no longer than the field allows. The value
 * the core holds shows in it, and each change goes to the core through the model.
 */
package com.sap.mobile.platform.client.openui.extensions;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.sap.mobile.platform.client.openui.adapters.StringEditAdapter;
import com.sap.mobile.platform.client.openui.models.StringEditModel;

public class SerialNumberEdit extends StringEditAdapter implements TextWatcher {

    private StringEditModel _model;
    private EditText _edit;

    @Override
    public void initialize(StringEditModel model, Context context) {
        _model = model;
        _edit = new EditText(context);
        _edit.setSingleLine();
        InputFilter caps = new InputFilter.AllCaps();
        _edit.setFilters(model.getMaximumLength() > 0
                ? new InputFilter[] {caps, new InputFilter.LengthFilter(model.getMaximumLength())}
                : new InputFilter[] {caps});
        _edit.addTextChangedListener(this);
    }

    @Override
    public View getView() {
        return _edit;
    }

    /** The client draws the field's label beside the view. */
    @Override
    public boolean isAgentryDisplayingLabel() {
        return true;
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        _edit.setEnabled(isEnabled);
    }

    /** The core's value, shown unless the field already holds it. */
    @Override
    public void valueChanged(String value) {
        if (!_edit.getText().toString().equals(value)) {
            _edit.setText(value);
        }
    }

    /** Each edit that differs from the core's value goes to the core. */
    @Override
    public void afterTextChanged(Editable text) {
        if (!text.toString().equals(_model.getValue())) {
            _model.processInput(text.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
