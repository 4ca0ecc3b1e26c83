/*
 * Shows a read-only text label with a divider line under it, built from the model controller's
 * display text and label style. createContentView stores the text view and divider, and must run
 * before setEnabled, updateLabelStyle or update, which all use them. setEnabled and
 * updateLabelStyle share the _enabled flag: enabled labels take the parsed label style or the
 * default color, and disabled ones get the disabled foreground and lose the divider. When
 * _hasHyperlink is set, the content view is hidden and enabling is left to the base class.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.StyleInfo;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetModelController;

/**
 * client implementation of label widget
 */
public class LabelDisplayWidget extends Widget<WidgetModelController> {
	/** Logging tag */
	static final String TAG = "LabelDisplayWidget";
	/** CONSTANT for logging **/
	static final Boolean LOG = false;
	/**
	 * Line drawn under the label; its visibility and color follow the label style and the enabled
	 * state.
	 */
	private View _divider;
	private TextView _labelDisplay;

	/**
	 * c'tor
	 * 
	 * @param interop instance to model controller
	 */
	public LabelDisplayWidget(WidgetModelController interop) {
		super(interop);
	}

	@Override
	protected View createContentView() {
		View contentview = this.inflateContentView(R.layout.label_display_widget);
		_labelDisplay = (TextView) contentview.findViewById(R.id.label_display);
		_divider = contentview.findViewById(R.id.label_display_divider);
		String text = _modelController.getDisplayText();
		// An empty display text hides the divider, so an empty label leaves no stray line under
		// it.
		if (text.equalsIgnoreCase("")) {
			_divider.setVisibility(View.GONE);
		}
		if (_hasHyperlink) {
			contentview.setVisibility(View.GONE);
		}
		_labelDisplay.setText(text);
		setBackgroundColor(android.R.color.transparent);
		return contentview;
	}

	@Override
	public void setEnabled(boolean enabledstate) {
		if (_hasHyperlink) {
			super.setEnabled(enabledstate);
		} else {
			_enabled = enabledstate;
			_labelDisplay.setEnabled(enabledstate);
			_divider.setEnabled(enabledstate);

			// The label style is recomputed here only when the activity reports a restart.
			if (this.getScreenSetActivity().isRestart()) {
				updateLabelStyle();
			}

			if (!enabledstate) {
				setDisabledForegroundColor(_labelDisplay, _hasHyperlink);
			}
		}
	}

	@Override
	public void updateLabelStyle() {
		if (_labelStyleInfo == null) {
			_labelStyleInfo = new StyleInfo();
		}
		Styles styles = new Styles();
		if (_enabled) {
			_labelStyleInfo.apply(_labelDisplay, _modelController.getLabelStyleJSONString());
			// As in the list widgets, parse returning true means a default style. A custom style
			// with a background color fills the widget and drops the divider; a custom style
			// without one colors the divider with the foreground color. The default style uses the
			// label's default color for both text and divider.
			if (!styles.parse(_modelController.getLabelStyleJSONString())) {
				if (styles.isBgColorSet()) {
					setBackgroundColor(styles.getBackgroundColorAsInt());
					_divider.setVisibility(View.GONE);
				} else {
					_divider.setBackgroundColor(styles.getForegroundColorAsInt());
					_divider.setVisibility(View.VISIBLE);
					setBackgroundColor(android.R.color.transparent);
				}
			} else {
				_labelDisplay.setTextColor(getContext().getResources().getColor(R.color.label_display_default_color));
				_divider.setBackgroundColor(getContext().getResources().getColor(R.color.label_display_default_color));
				_divider.setVisibility(View.VISIBLE);
				setBackgroundColor(android.R.color.transparent);
			}
		} else {
			setDisabledForegroundColor(_labelDisplay, _hasHyperlink);
			_divider.setVisibility(View.GONE);
			setOpaque(_detailScreen.backgroundImageObscuredByControls()); // obscure the background if controls are overlaying background
		}
	}

	@Override
	public void update() {
		_labelDisplay.setText(_modelController.getDisplayText());
		if (LOG) {
			Log.i(TAG, TAG + ".update(" + _labelDisplay.getText().toString() + ")");
		}
	}
}
