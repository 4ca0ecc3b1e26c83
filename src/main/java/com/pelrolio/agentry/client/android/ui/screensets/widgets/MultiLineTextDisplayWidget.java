/*
 * Shows a model controller's display text in a read-only multi-line TextView and works out the
 * height that text needs when the widget is autosized. createContentView builds the view and reads
 * the carriage-return and word-wrap settings once. update copies the display text in, and
 * getContentHeightForAutosizing measures the current text through WidgetHelpers.AutosizeUtils with
 * those two settings. Measurements are cached by width and text instance.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetModelController;

public class MultiLineTextDisplayWidget extends Widget<WidgetModelController> {

	TextView _textDisplay;
	boolean _carriageReturn;
	boolean _wordWrap;

	// Cached values for autosize defered calculation
	private int _cachedHeight = -1;
	/**
	 * The cache is checked by reference, so only the very same CharSequence returned by getText
	 * counts as unchanged; a _cachedHeight of -1 means nothing has been measured yet.
	 */
	private CharSequence _cachedText = null;
	private int _cachedWidth = -1;

	/** Constructor for Widget */
	public MultiLineTextDisplayWidget(WidgetModelController interop) {
		super(interop);
	}

	@Override
	protected View createContentView() {

		// Create the object and set its initial data
		_textDisplay = new TextView(getContext());
		_textDisplay.setSingleLine(false);
		_textDisplay.setGravity(Gravity.CENTER_VERTICAL);

		_carriageReturn = _modelController.allowCarriageReturn();
		_wordWrap = _modelController.useWordWrap();

		int paddingL = (int) getResources().getDimension(R.dimen.value_padding_left);
		int paddingG = (int) getResources().getDimension(R.dimen.value_padding_general);
		_textDisplay.setPadding(paddingL, paddingG, paddingG, paddingG);
		setDisabledForegroundColor(_textDisplay, false);
		return _textDisplay;
	}

	@Override
	public void update() {
		String displayText = _modelController.getDisplayText();
		
		if (!_carriageReturn) {
			// With carriage returns off, line breaks are flattened before display, so "a\nb" shows
			// as "a b".
			displayText = displayText.replace("\n", " ");
		}
		
		_textDisplay.setText(displayText);
	}

	@Override
	public void setEnabled(boolean enabledstate) {
		super.setEnabled(enabledstate);
		_textDisplay.setEnabled(enabledstate);
		if (_fieldStyleInfo != null && !enabledstate) {
			setDisabledForegroundColor(_textDisplay, false);
		}
	}

	@Override
	public int getContentHeightForAutosizing(int width) {

		// Set on every call, cache hits included, so the base class state records autosizing as
		// soon as any height is asked for.
		_autoSize = true;
		
		// If cached data is the same, return prevous value
		if (_cachedHeight != -1 && _cachedWidth == width && _cachedText == _textDisplay.getText()) {
			return _cachedHeight;
		}

		// A label placed beside the value uses up width, while a label placed on top adds height
		// further down instead.
		int adjustedWidth = width - _textDisplay.getPaddingLeft() - _textDisplay.getPaddingRight();
		if (_labelView != null && !_detailScreen.isLabelPositionTop()) {
			int labelWidth = _labelView.getWidth() + _labelView.getPaddingLeft() + _labelView.getPaddingRight();
			adjustedWidth -= labelWidth;
		}
		
		// Scale the width by the display density, capped at 1.5
		double scaling = Math.min(1.5, getContext().getResources().getDisplayMetrics().density);
		// For example, an adjusted width of 600 at density 2.0 is divided by 1.5 to give 400,
		// while at density 1.0 it stays 600.
		adjustedWidth = (int) ((double) adjustedWidth / scaling);
		int height = WidgetHelpers.AutosizeUtils.heightForMultiLineText(_textDisplay, adjustedWidth, _carriageReturn, _wordWrap);
		
		if (_labelView != null && _detailScreen.isLabelPositionTop()) {
			height += _labelView.getHeight();
		}
		
		// Record data for cache
		_cachedWidth = width;
		_cachedText = _textDisplay.getText();
		_cachedHeight = height;
		
		return height;

	}
}
