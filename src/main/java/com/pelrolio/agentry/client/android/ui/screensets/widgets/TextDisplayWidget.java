/*
 * Shows a model value as a read-only, single-line text view that is cut off with an ellipsis at
 * the end. createContentView builds and pads the view, reads the string format type and registers
 * the widget with the screen-set activity. update pulls the display text from the model and, for
 * telephone numbers, formats it for the device locale's country. When the model asks for it,
 * update also lets the OS turn recognizable text such as links into clickable spans.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.utils.StringFormatUtil;
import com.pelrolio.agentry.core.StringFormatType;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetModelController;

/**
 * Implements a text display widget.
 * 
 */
public class TextDisplayWidget extends Widget<WidgetModelController> {

    static final String TAG = "AgentryAndroidClient.TextDisplayWidget";
    static final Boolean LOG = false;
    TextView _contentView;
    StringFormatType _formatType;

    public TextDisplayWidget(final WidgetModelController interop) {
        super(interop);
    }

    @Override
    protected View createContentView() {
        _contentView = new TextView(getContext());

        // Register for the Event Listener here
        _detailScreen.getScreenSetActivity().registerWidgetListener(this);

        _contentView.setGravity(Gravity.CENTER_VERTICAL);
        _contentView.setSingleLine(true);
        _contentView.setEllipsize(TextUtils.TruncateAt.END);
        // Read only here, so update keeps the format type from creation time.
        _formatType = _modelController.getStringFormatType();
        int paddingLeft = (int) getResources().getDimension(R.dimen.value_padding_left);
        int paddingGeneral = (int) getResources().getDimension(R.dimen.value_padding_general);
        _contentView.setPadding(paddingLeft, paddingGeneral, paddingGeneral, paddingGeneral);
        setDisabledForegroundColor(_contentView, false);

        return _contentView;
    }

    @Override
    public void setEnabled(boolean enabledstate) {
        super.setEnabled(enabledstate);
        _contentView.setEnabled(enabledstate);

        // The disabled color is applied again only when field style info is present.
        if (_fieldStyleInfo != null && !enabledstate) {
            setDisabledForegroundColor(_contentView, false);
        }
        if (LOG) {
            Log.i(TAG, "setEnabled(" + enabledstate + ") on '" + _modelController.getDisplayText() + "'");
        }
    }

    @Override
    public void update() {
        String filteredString;
        final String displayText = _modelController.getDisplayText();
        // A null display text leaves the text shown before in place.
        if (displayText != null) {

            // Check if phone number and filter it here
            if (_formatType == StringFormatType.FormatTelephoneNumber) {
                String countryCode = getContext().getResources().getConfiguration().locale.getCountry();
                filteredString = StringFormatUtil.formatStringAsPhoneNumberAsUserTypes(countryCode, displayText);
                _contentView.setText(filteredString);
            } else {
                _contentView.setText(displayText);
            }
        }


        if (_modelController.enableContentHyperlinkRecongitionByOS()) {
            // Runs after the text is set, because it scans the view's current text.
            Linkify.addLinks(_contentView, Linkify.ALL);
        }

        if (LOG) {
            Log.i(TAG, "update() on '" + _modelController.getDisplayText() + "'");
        }
    }

    @Override
    public String toString() {
        return _contentView.getText().toString();
    }
}
