/*
 * Renders a model-controlled button as a check box, a radio button, a text push button or an
 * image-only push button, chosen from the controller's button type and whether its button text is
 * empty. createContentView builds, pads and labels the view, and each of the four variants
 * forwards a click to the controller's processInput with no argument. update copies the
 * controller's selected state into the view, which must be Checkable, and then puts the
 * controller's image on it. Enablement combines the widget's enabled flag with the
 * blocking-transaction state for buttons that support an action, and updateFieldStyle styles the
 * view differently depending on whether it ended up enabled.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.ButtonImage;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.CheckableButton;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.CheckableImageButton;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.StyleInfo;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.core.ClientAppManagerInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ButtonWidgetModelController;

public class ButtonDisplayWidget extends Widget<ButtonWidgetModelController> {

    static final String TAG = "AgentryAndroidClient.ButtonDisplayWidget";
    static final Boolean LOG = false;
    View _button;

    public ButtonDisplayWidget(ButtonWidgetModelController interop) {
        super(interop);
    }

    @Override
    protected View createContentView() {
        _button = getMeAButton(_modelController);
        // Only views that are Button subclasses get the fixed 15 dip text size and lose the extra
        // font padding.
        if (_button instanceof Button) {
            ((Button) _button).setIncludeFontPadding(false);
            ((Button) _button).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        int paddingL, paddingR, paddingT, paddingB;
        // Check boxes and radio buttons use their own left padding dimension, while the right, top
        // and bottom paddings are shared by every type; getDimension returns pixels as a float,
        // which the casts truncate.
        if (_button instanceof CheckBox || _button instanceof RadioButton) {
            paddingL = (int) getResources().getDimension(
                    R.dimen.radio_checkbox_button_widget_L_padding);

        } else {
            paddingL = (int) getResources().getDimension(
                    R.dimen.push_button_widget_L_padding);
        }

        paddingR = (int) getResources().getDimension(
                R.dimen.button_widget_R_padding);
        paddingT = (int) getResources().getDimension(
                R.dimen.button_widget_T_padding);
        paddingB = (int) getResources().getDimension(
                R.dimen.button_widget_B_padding);

        // Button.setPadding( L,T,R,B)
        _button.setPadding(paddingL, paddingT, paddingR, paddingB);

        String buttonText = _modelController.getButtonText();
        // An empty text is what makes getMeAButton choose the image button, so this branch runs
        // only for the other variants, which the casts treat as Button.
        if (!buttonText.equalsIgnoreCase("")) {
            ((Button) _button).setText(buttonText);
            ((Button) _button).setSingleLine();
            ((Button) _button).setEllipsize(TextUtils.TruncateAt.END);
        }

        // Read-only only removes clickability here; the enabled state is decided separately by
        // updateButtonEnable.
        if (_modelController.isReadOnly()) {
            _button.setClickable(false);
        }

        return _button;
    }

    private View getMeAButton(ButtonWidgetModelController interop) {
        View button = null;
        switch (interop.getButtonType()) {
        case ButtonStylePush: {
            // A push-style button with no text becomes an image button; any text makes it a text
            // push button.
            if (_modelController.getButtonText().equalsIgnoreCase("")) {
                button = getMeAnImageButton();
            } else {
                button = getMeAPushButton();
            }
            break;
        }

        case ButtonStyleCheckbox: {
            button = getMeACheckBox();
            break;
        }

        case ButtonStyleRadio: {
            button = getMeARadioButton();
            break;
        }
        }
        return button;
    }

    private CheckBox getMeACheckBox() {
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _modelController.processInput();
            }
        });
        return checkBox;
    }

    private CheckableButton getMeAPushButton() {
        CheckableButton button = new CheckableButton(getContext());
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _modelController.processInput();
            }
        });
        return button;
    }

    private CheckableImageButton getMeAnImageButton() {
        CheckableImageButton imageButton = new CheckableImageButton(
                getContext());
        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _modelController.processInput();
            }
        });
        return imageButton;
    }

    private RadioButton getMeARadioButton() {
        RadioButton radio = new RadioButton(getContext());
        radio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _modelController.processInput();
            }
        });
        return radio;
    }

    @Override
    public void setEnabled(boolean enabledState) {
        super.setEnabled(enabledState);
        updateButtonEnable(enabledState);
    }

    @Override
    public void update() {
        if (LOG)
            Log.i(TAG,
                    "BUTTON '" + _modelController.getButtonText()
                            + "' selected=" + _modelController.isSelected()
                            + " ButtonType =" + _button.getClass());
        // The view must be Checkable so the controller's selected flag can be shown on it; any
        // other view type makes update throw.
        if (_button instanceof Checkable) {
            ((Checkable) _button).setChecked(_modelController.isSelected());
        } else {
            throw new IllegalStateException(
                    "A checkable Button or ImageButton should be created.");
        }

        // The image is rebuilt from the controller on every update, so a changed image in the
        // model shows up on the next update.
        ButtonImage buttonImage = new ButtonImage(getContext(),
                _modelController.getButtonImage(),
                ButtonImage.ButtonTypeForImages.buttonWidget);
        buttonImage.putImageOnButton(_button);

    }

    /**
     * Passes the stored _enabled flag so that a change in the blocking state is re-evaluated
     * without the caller supplying the widget's enabled state.
     */
    @Override
    public void updateBlockingLogItemChange() {
        // If a transaction has been set to blocking, make sure to disable the
        // widget
        updateButtonEnable(_enabled);
    }

    /**
     * Disables the button if it supports an action and a blocking
     * transaction is active.
     */
    public void updateButtonEnable(boolean enabledState) {
        // Example: enabledState true, the button supports an action, and a blocking transaction is
        // active, so the button is disabled; without action support the blocking state is ignored
        // and only enabledState counts.
        boolean enableButton = true; // start by enabling
        if (_modelController.supportsAction()) {
            enableButton = !ClientAppManagerInterop.getInstance()
                    .blockingTransactionActive();
        }
        // The button is enabled only if the widget is enabled and no
        // blocking transaction prevents its action
        _button.setEnabled(enabledState && enableButton);
    }

    @Override
    public void updateFieldStyle() {
        super.updateFieldStyle();
        // The style info object is created lazily the first time a field style is applied.
        if (_fieldStyleInfo == null) {
            _fieldStyleInfo = new StyleInfo();
        }
        
        // The branch is chosen from the view's current enabled state, so the result depends on
        // setEnabled or updateButtonEnable having run before this call.
        if (_button.isEnabled()){
            if (_button instanceof Button)
              _fieldStyleInfo.apply((Button)_button, _modelController.getFieldStyleJSONString());
            else if (_button instanceof ImageButton) {
                Styles style = new Styles();
                // An image button takes only a background colour from the style JSON, and only
                // when parse returns false and a background colour is set.
                if (style.parse(_modelController.getFieldStyleJSONString()) == false && style.isBgColorSet()) {
                    int colorInt = style.getBackgroundColorAsInt();
                    ((ImageButton)_button).setBackgroundColor(colorInt);
                }
            }
        }
        else {
            // A disabled Button falls back to the default style instead of the field style.
            if (_button instanceof Button)
              _fieldStyleInfo.applyDefaultStyle((TextView)_button);
        }
    }
}
