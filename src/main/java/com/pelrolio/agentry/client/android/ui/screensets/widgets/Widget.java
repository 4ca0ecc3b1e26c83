package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.sap.mobile.platform.core.openui.ResultCallback;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.helpers.OnDestroyListener;
import com.pelrolio.agentry.client.android.ui.screensets.BaseScreenSetActivity;
import com.pelrolio.agentry.client.android.ui.screensets.DetailScreenBase;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.StyleInfo;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.ClientAppManagerInterop;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetModelController;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetModelController;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetView;

/**
 * RelativeLayout that holds an optional caption label (id 2), the subclass's content view (id 1)
 * and an optional validation message (id 3). It is also its own long-click, text-change and
 * pre-draw listener.
 */
public abstract class Widget<MC extends WidgetModelController> extends RelativeLayout
														implements View.OnLongClickListener, WidgetView, OnDestroyListener, TextWatcher, ViewTreeObserver.OnPreDrawListener
{
	private static final boolean LOG = false;
	private static final String TAG = "Widget";

	public interface OnFocusChangedListener
	{
		void onFocusChanged(Widget<? extends WidgetModelController> widget, boolean hasFocus);
	}

	/**
	 * The content view uses id 1 and the validation text uses id 3. The BELOW and RIGHT_OF rules
	 * find views by these ids, so the three must stay distinct.
	 */
	private static final int LABEL_ID = 2;
	private View _contentView;

	protected boolean _enabled;
	protected final MC _modelController;
	protected final DetailScreenBase<?> _detailScreen;

	private int _id;

	protected TextView _labelView;
	private String _specialValueButtonLabel;
	private boolean _specialValueEnabled;
	protected Styles _fieldStyle;
	protected StyleInfo _fieldStyleInfo;
	protected StyleInfo _labelStyleInfo;
	protected final boolean _hasHyperlink;
	protected boolean _hasCaption;
	protected OnFocusChangedListener _focusListener;
	/**
	 * True if hyperlink is executable.
	 */
	protected boolean _hyperlinkExecutable;
	protected boolean _autoSize;
	/**
	 * indicates if a barcode scanning initialize has completed before a destroy
	 */
	protected boolean _barcodeScanning;

	private TextView _validationTextView;
	protected boolean _displayValidationFailure = true;
	private boolean _widgetDrawn;

	protected boolean _visible;

	public Widget(MC modelController) {
		// The context comes from the detail screen's view. The model controller's detail screen UI
		// must be a DetailScreenBase whose view already exists, or this cast or call fails.
		super(((DetailScreenBase<?>)modelController.getDetailScreenUI()).getView().getContext());
		_modelController = modelController;
		_detailScreen = (DetailScreenBase<?>) _modelController.getDetailScreenUI();
		_hasHyperlink = _modelController.hasHyperlink();
		_hasCaption = _modelController.hasCaption();

	}

	protected String barcodeParseActivityResult(int requestCode, int resultCode, Intent intent) {
		return AgentryAndroidClient.getInstance().barcodeParseActivityResult(requestCode, resultCode, intent);
	}

	protected void barcodeScanSetupButton(ImageButton barcodeScan, final ResultCallback resultCallback) {
		final BaseScreenSetActivity<? extends ScreenSetModelController> act = getScreenSetActivity();
		final AgentryAndroidClient app = AgentryAndroidClient.getInstance();
		barcodeScan.setVisibility(View.VISIBLE);
		barcodeScan.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (_enabled) {
					// _enabled is read at tap time, so a scan button on a disabled widget does
					// nothing.
					app.barcodeInitiateScan(getScreenSetActivity(),resultCallback);
				}
			}
		});
		// _barcodeScanning is set only after the scanner is registered with the activity.
		// onDestroy relies on this flag to decide whether to report barcodeScannerDestroyed.
		app.barcodeScannerCreated(act);
		app.barcodeScannerReady(act,resultCallback);
		_barcodeScanning = true;
	}

	@Override
	public void detach()
	{
		// A subclass can override this (if they implement the detach()
		// method
		// in the surrounding detail screen), and that subclass should
		// implement the details in all the getter methods, such as
		// getDisplayText().
	}



	/**
	 * By default the content is treated as a single TextView. Any other content yields null, and
	 * every caller checks for null.
	 */
	protected TextView[] getContentTextViews() {
		if (_contentView instanceof TextView) {
			return new TextView[] { (TextView) _contentView };
		}
		return null;
	}

	public final View getContentView()
	{
		return _contentView;
	}

	public final int getID()
	{
		return _id;
	}

	public final TextView getLabelView()
	{
		return _labelView;
	}

	protected BaseScreenSetActivity<? extends ScreenSetModelController> getScreenSetActivity()
	{
		return _detailScreen.getScreenSetActivity();
	}



	public final String getSpecialValueButtonLabel()
	{
		return _specialValueButtonLabel;
	}

	public final View getView()
	{
		return this;
	}

	protected final View inflateContentView(int resource)
	{
		return _detailScreen.getLayoutInflater().inflate(resource, null);
	}

	@SuppressWarnings({ "deprecation", "javadoc" })
	@Override
	public void initialize()
	{
		// Clears earlier children so that a repeated initialize rebuilds the layout instead of
		// stacking views.
		removeAllViews();

		_contentView = createContentView();
		_contentView.setId(1);

		_id = _modelController.getID();

		// Add a PreDraw listener to the view tree so we can obtain the preferred (non-scrolled) height of the Widget for
		// "tiled" and/or "sequential" layouts.
		getViewTreeObserver().removeOnPreDrawListener(this);
		getViewTreeObserver().addOnPreDrawListener(this);

		final int padding = 0; // controls (widget) have no padding.
		int labelLeft = (int) getResources().getDimension(R.dimen.caption_label_left);
		int labelPadding = (int) getResources().getDimension(R.dimen.caption_label_padding);
		// A LabelDisplayWidget gets a separate label view only when it also has a hyperlink. Other
		// widgets get one whenever they have a caption.
		if ((_hasCaption && !(this instanceof LabelDisplayWidget)) || (_hasCaption && _hasHyperlink)) {
			_labelView = new TextView(getContext());
			_labelView.setTypeface(Typeface.DEFAULT_BOLD);
			_labelView.setId(LABEL_ID);

			int labelWidthDP = _modelController.getLabelWidth();
			_labelView.setGravity(Gravity.CENTER_VERTICAL);
			_labelView.setSingleLine();
			_labelView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            _labelView.setPadding(labelLeft, labelPadding, labelPadding, labelPadding);
			LayoutParams labelLayout;
			// Falls back to the default label width when none is set.
			if (labelWidthDP <= 0)
			{
				labelWidthDP = (int) getContext().getResources().getDimension(R.dimen.default_widget_label_width);
			}
			else {
				// Converts the configured width from dp to pixels, e.g. 100 dp at density 2.0
				// gives 200 px. The default dimension above is already in pixels, so from here on
				// the variable holds pixels despite its name.
				labelWidthDP =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, labelWidthDP, getResources().getDisplayMetrics());
			}
			if (_detailScreen.isLabelPositionTop()) {
				labelLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				labelLayout.addRule(ALIGN_PARENT_TOP);
			} else {
				// A side label has a fixed width. A top label spans the full width and ignores
				// labelWidthDP.
				labelLayout = new LayoutParams(labelWidthDP, LayoutParams.MATCH_PARENT);
				labelLayout.addRule(CENTER_VERTICAL);
			}

			labelLayout.addRule(ALIGN_PARENT_LEFT);
			labelLayout.setMargins(padding, padding, 0, padding);

			// The text is set before addView. The setLabel overload needs _labelView to be
			// non-null, which holds here.
			setLabel(_modelController.getLabel());

			addView(_labelView, labelLayout);
		}

		LayoutParams contentLayoutParams;
		if (_detailScreen.isLabelPositionTop()) {
			contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			// relies upon equal weights in group parent.
			contentLayoutParams = new LayoutParams(0,LayoutParams.MATCH_PARENT);
		}

		// padding is 0, so both branches currently give zero margins.
		if (this instanceof LabelDisplayWidget  || this instanceof EmbeddedImageWidget) {
			contentLayoutParams.setMargins(0, 0, 0, 0);
		} else {
			contentLayoutParams.setMargins(0, padding, padding, padding);
		}

		contentLayoutParams.addRule(ALIGN_PARENT_RIGHT);

		contentLayoutParams.addRule(CENTER_VERTICAL);
		// The content goes below a top label or to the right of a side label. Without a label it
		// is pinned to both the left and right edges.
		if (_labelView != null)
		{
			if (_detailScreen.isLabelPositionTop())
			{
				contentLayoutParams.addRule(ALIGN_PARENT_LEFT);
				contentLayoutParams.addRule(CENTER_VERTICAL);
				contentLayoutParams.addRule(BELOW, _labelView.getId());
			}
			else
			{
				contentLayoutParams.addRule(RIGHT_OF, _labelView.getId());
			}

		}
		else
		{
			contentLayoutParams.addRule(ALIGN_PARENT_LEFT);

		}

		addView(_contentView, contentLayoutParams);

		// The validation view exists only when this flag is true. Every later use of
		// _validationTextView checks the same flag, so a subclass must settle the flag before
		// initialize runs.
		if (_displayValidationFailure)
		{
			int validationMarginBottom =  (int) getResources().getDimension(R.dimen.validation_margin_bottom);
			_validationTextView = new TextView(getContext());
			_validationTextView.setId(3);
			_validationTextView.setSingleLine(true);
			_validationTextView.setEllipsize(TextUtils.TruncateAt.END);
			// Starts hidden. Only updateValidationMessage(false, ...) shows it.
			_validationTextView.setVisibility(GONE);
			_validationTextView.setTextColor(getResources().getColor(R.color.validation_error));
			_validationTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			_validationTextView.setPadding(labelLeft, labelPadding, labelPadding, labelPadding);
			LayoutParams validationTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			validationTextLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
			validationTextLayoutParams.bottomMargin = validationMarginBottom;
			if (_labelView != null)
			{
				if (_detailScreen.isLabelPositionTop()) {
					validationTextLayoutParams.addRule(BELOW, _labelView.getId());
				}else{
					validationTextLayoutParams.addRule(RIGHT_OF, _labelView.getId());
				}
			}
			addView(_validationTextView,validationTextLayoutParams);
		}

		if (isSpecialValueSelected())
		{
			setSpecialValueButtonLabel(_modelController.getSpecialValueButtonLabel());
		}

		// On an activity restart the views are rebuilt, so the enabled and visible states are
		// reloaded from the model.
		if (getScreenSetActivity().isRestart())
		{
			setEnabled(_modelController.isEnabled());
			setVisible(_modelController.isVisible());
		}
	}

	public boolean isSpecialValueSelected()
	{
		return _specialValueEnabled;
	}

	public void onActivityEnding() {
    	// Overridden by subclass.
    }

	@Override
    public void onDestroy() {
		getViewTreeObserver().removeOnPreDrawListener(this);
		// Only widgets that ran barcodeScanSetupButton release the scanner. The application
		// context is cast to AgentryAndroidClient.
		if (_barcodeScanning) {
			BaseScreenSetActivity<? extends ScreenSetModelController> act = getScreenSetActivity();
			AgentryAndroidClient app = (AgentryAndroidClient)act.getApplicationContext();
			app.barcodeScannerDestroyed(act);
		}
	}

	protected void onFocusChanged(boolean focused) {
		//Fields that have validate logic and have values set from code need to process input and update their screen control text.
		//Some field have empty.isIndication and empty.isMasked properties which can cause widget to see user input as different
		//than actual user value. Process input logic corrects that issue.
		if ( !focused ){
			// processInput runs before update so that the text shown after focus loss reflects the
			// processed value. The focus listener is told afterwards.
			processInput();
			update();
		}
		/* If we have some more common behavior to the Widget on gaining focus we can add it here
		 * otherwise we can directly set onFocusListener in Child widgets.
		 */
		if(_focusListener != null)
			_focusListener.onFocusChanged(this, focused);

	}

	/**
	 * Perform processing on long click and Return true.
	 *
	 * @return true.
	 */
	@Override
	public boolean onLongClick(final View v)
	{
		_modelController.executeHyperlinkAction();
		// The long click is always consumed, so no further long-click handling runs.
		return true;
	}

	public void onPause()
	{
		_detailScreen.dismissKeyboard();
	}

	public void onResume()
	{
		// A subclass can override this (if they implement the onResume()
		// method
		// in the surrounding detail screen)
	}

	public void performClickActions() {

	}

	public ProcessInputReturn processInput() {

		return null;
	}

	private void setDefaultBackground()
	{
		// Set everything to the default background style (so when a Style is empty and returns null from
		// parse(),
		// we know to clear the style no matter what was applied previously.
		if(getContentTextViews() != null){
			for (int i = 0; i < getContentTextViews().length; i++) {
				TextView view = getContentTextViews()[i];
				// RadioButton and CheckBox are Button subclasses. They are excluded so they keep
				// their own drawables instead of the push-button background.
				if (view instanceof Button && !(view instanceof RadioButton) && !(view instanceof CheckBox)) {
					((Button) view).setBackgroundResource(android.R.drawable.btn_default);
				}
				if (view instanceof EditText) {
					((EditText) view).setBackgroundResource(R.drawable.edit_text_holo_light);
				}
			}
		}
		// The widget is opaque only when the detail screen reports that controls hide its
		// background image.
		this.setOpaque(_detailScreen.backgroundImageObscuredByControls());
	}

	protected void setDisabledForegroundColor(TextView view, boolean isHyperLink)
	{
		int foreGroundColor = R.color.disabled_color;
		// content foreground color as well as label.
		int defaultForeColor = Color.BLACK;

		if (isHyperLink) {
			foreGroundColor = R.color.disabled_blue_color;
			defaultForeColor = Color.BLUE;
		}

		// A ColorStateList uses the first matching state set. The empty set matches every state,
		// so it must stay last or the disabled colour is never chosen.
		ColorStateList colorStateList = new ColorStateList(
				new int[][]{
						new int[]{-android.R.attr.state_enabled}, // disabled
						new int[]{} // default for enabled=enabled
				},
				new int[] {
						getResources().getColor(foreGroundColor), // disabled
						defaultForeColor // enabled
				}
		);
		view.setTextColor(colorStateList);
	}

	@Override
	public void setEnabled(boolean enabledstate)
	{
		// The flag is stored first because the scan button listener and updateFieldStyle() read
		// it.
		_enabled = enabledstate;
		if (_labelView != null) {
			setEnabled(enabledstate, _hasHyperlink);
			updateLabelStyle();
		}
		updateFieldStyle(enabledstate);
		// Disabling also hides any validation message that is showing.
		if (!enabledstate) {
			TextView[] tvs = getContentTextViews();
			if (tvs != null) {
				for(TextView tv : tvs) {
					setDisabledForegroundColor(tv, _modelController.hasHyperlink());
				}
			}

			if (_displayValidationFailure){
				 _validationTextView.setVisibility(GONE);
			}
		}
	}

	/**
	 * Set enabled method with an additional parameter, hasHyperlink indicating if there is a hyperlink action for this.
	 * @param enabledstate Enabled state to set.
	 * @param hasHyperlink Flag if there is a hyperlink action associated with the Widget.
	 */
	void setEnabled(boolean enabledstate, boolean hasHyperlink)
	{
		// A disabled widget always gets a disabled label. An enabled widget with a hyperlink
		// enables its label only while the hyperlink is executable. Requires _labelView to be
		// non-null.
		if (enabledstate)
		{
			// Only enable Label if there is a Hyperlink OnClickHandler.
			if (hasHyperlink)
			{
				_labelView.setEnabled(_hyperlinkExecutable);
			}
			else
			{
				_labelView.setEnabled(true);
			}
		}
		else
		{
			_labelView.setEnabled(false);
		}
	}

	@Override
	public void setHyperlinkEnabled(boolean hyperlinkEnabled) {
		if (_labelView != null)
		{
			if (hyperlinkEnabled)
			{
				_labelView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						_modelController.executeHyperlinkAction();
					}
				});
				_hyperlinkExecutable = true;
			}
			else
			{
				_labelView.setOnClickListener(null);
				_hyperlinkExecutable = false;
			}

			// Re-sets the current label text to add or remove the underline. setEnabled then
			// reapplies the label state using the new hyperlink flag.
			this.setLabel(_labelView.getText().toString(), hyperlinkEnabled);
			setDisabledForegroundColor(_labelView, hyperlinkEnabled);
			setEnabled(_enabled, hyperlinkEnabled);
		}
	}

	/**
	 * Sets label for Widget.  Convenience method.
	 */
	@Override
	public void setLabel(String text)
	{
		if (_labelView != null)
		{
			this.setLabel(text, _hasHyperlink);
		}
	}

	/**
	 * Sets the label text, underlined when hasHyperLink indicates there is a Hyperlink OnClick
	 * handler.
	 */
	void setLabel(String label, boolean hasHyperLink)
	{
		if (hasHyperLink) {
			SpannableString spanString = new SpannableString(label);
			spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
			_labelView.setText(spanString);
			setDisabledForegroundColor(_labelView, true);
		} else {
			_labelView.setText(label);
			setDisabledForegroundColor(_labelView, false);
		}
	}

	public void setOnFocusChangeListener(OnFocusChangedListener listener){
		_focusListener = listener;
	}

	public void setOpaque(Boolean value)
	{
		if (value)
		{
			this.setBackgroundColor(getResources().getColor(R.color.default_bg_color));
		}
		else
		{
			this.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		}
	}

	public void setSpecialValueButtonLabel(String specialValueButtonLabel) {
		_specialValueButtonLabel = specialValueButtonLabel;
	}

	public void setSpecialValueSelected(boolean specialValueEnabled)
	{
		_specialValueEnabled = specialValueEnabled;
	}


	public void setUpSpecialValueButton(final MC modelController, final EditText et, final Button specialButton) {
		specialButton.setVisibility(VISIBLE);
		specialButton.setText(_modelController.getSpecialValueButtonLabel());
		specialButton.setOnClickListener(new View.OnClickListener() {

			/** {@inheritDoc} */
			@Override
			public void onClick(View view) {
				// A click marks the special value as selected, moves focus out, hides the keyboard
				// and the button, then shows the model's display text.
				setSpecialValueSelected(true);
				WidgetHelpers.sendOutFocus(getView());
				WidgetHelpers.dismissKeyboard(getContext(), WidgetHelpers.getCurrentFocus(getView()));
				specialButton.setVisibility(GONE);
				et.setText(_modelController.getDisplayText());
			}
		});
		// Shows the soft keyboard for the EditText 100 ms after setup. SHOW_FORCED requests it
		// explicitly.
		et.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				InputMethodManager keyboard = (InputMethodManager) _detailScreen.getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(et, InputMethodManager.SHOW_FORCED);
			}
		}, 100);


		if (modelController.isSpecialValue()) {
			et.setText(_modelController.getSpecialValue());
			// Places the cursor after the prefilled special value.
			et.setSelection(et.getText().toString().length());
		}

		// Setup always clears the selected flag. Only the button click sets it back to true.
		setSpecialValueSelected(false);
	}

	@Override
	public void setVisible(boolean visible)
	{
		_visible = visible;
		if (visible)
		{
			setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE rather than GONE, so a hidden widget keeps its space in the layout.
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void update()
	{
		String displayText = _modelController.getDisplayText();
		String placeholderText = _modelController.getPlaceholderText();
		// A null or empty display text counts as no value. A Button then shows the placeholder as
		// its text. An EditText gets the placeholder only as a hint and keeps its current text.
		if (_contentView instanceof RelativeLayout || _contentView instanceof LinearLayout)
		{
			// Depending on whether or not the displayText has data, switch between displaying the text and listing the
			// contents

			ViewGroup containerView = (ViewGroup)_contentView;
			for (int i = 0 ; i < containerView.getChildCount() ; i++ )
			{
				if (containerView.getChildAt(i) instanceof Button)
				{
					if (displayText != null && displayText.length() > 0 )
					{
						((Button)containerView.getChildAt(i)).setText(displayText);
					}
					else
					{
						((Button)containerView.getChildAt(i)).setText(placeholderText);
					}

				}

				if (containerView.getChildAt(i) instanceof EditText)
				{
					if (displayText != null && displayText.length() > 0 )
					{
						((EditText)containerView.getChildAt(i)).setText(displayText);
						((EditText)containerView.getChildAt(i)).setSelection(((EditText)containerView.getChildAt(i)).length());
					}
					else
					{
						((EditText)containerView.getChildAt(i)).setHint(placeholderText);
					}

				}
			}
		}
		else if (_contentView instanceof Button) {

			if (displayText != null && displayText.length() > 0)
			{
				((Button)_contentView).setText(displayText);
			}
			else
			{
				((Button)_contentView).setText(placeholderText);
			}

		}
	}

	@Override
	public void updateBlockingLogItemChange()
	{
		// A subclass can override this (if they implement the
		// updateBlockingLogItemChange() method in the surrounding
		// detail screen)
	}

	@Override
	public String getExtensionString(String rootXml)
	{
		// Overridden by subclass.
		return null;
	}

	protected abstract View createContentView();

	@Override
	public void updateFieldStyle()
	{
		updateFieldStyle(_enabled);
	}

	protected void updateFieldStyle(boolean enabledState)
	{

		if (_fieldStyleInfo == null)
		{
			_fieldStyleInfo = new StyleInfo();
		}
		_fieldStyleInfo.apply(getContentTextViews(), _modelController.getFieldStyleJSONString());

		// TODO: Consolidate StyleInfo and Styles
		if (_fieldStyle == null)
		{
			_fieldStyle = new Styles();
		}
		// When parse returns true, or returns false without a background colour, the default
		// background is restored so an earlier style does not linger.
		if(!_fieldStyle.parse(_modelController.getFieldStyleJSONString()))
		{
			if(_fieldStyle.isBgColorSet()){
				setBackgroundColor(_fieldStyle.getBackgroundColorAsInt());
			}else{
				setDefaultBackground();
			}

		}
		else
		{
			setDefaultBackground();
		}

		// The disabled colour is applied after the styles so a style's text colour cannot override
		// it.
		if (!enabledState)
		{
			TextView[] tvs = getContentTextViews();
			if (tvs != null) {
				for(TextView tv : tvs) {
					setDisabledForegroundColor(tv, _hasHyperlink);
				}
			}
		}
	}

	@Override
	public void updateLabelStyle()
	{
		if (_labelStyleInfo == null)
		{
			_labelStyleInfo = new StyleInfo();
		}
		if(_labelView!=null){
			_labelStyleInfo.apply(_labelView, _modelController.getLabelStyleJSONString());
			// Like the field, the label's disabled colour is reapplied after its style.
			if (!_labelView.isEnabled())
			{
				setDisabledForegroundColor(_labelView, _hasHyperlink);
			}
		}
	}

	@Override
	public void updateLayout(int leftDP, int topDP, int widthDP, int heightDP)
	{
		 RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthDP, heightDP);
	     // The values are used as given, with no dp conversion.
	     layoutParams.leftMargin = leftDP;
	     layoutParams.topMargin = topDP;
	     this.setLayoutParams(layoutParams);
	}



	@Override
	public int getContentHeightForAutosizing(int width) {
		return 0;
	}

	@Override
	public void updateValidationMessage(boolean valid, String validationMessage)
	{
		if (_displayValidationFailure)
		{
			if (!valid)
			{
				_validationTextView.setVisibility(VISIBLE);
				_validationTextView.setText(validationMessage);
			}
			else
			{
				_validationTextView.setVisibility(GONE);
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Only edits made while this widget has focus hide the validation message. Text set while
		// it is unfocused leaves the message visible.
		if (_displayValidationFailure && getView().hasFocus())
		{
			_validationTextView.setVisibility(GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * On the first pre-draw of an auto-sized widget, requests the layout height
	 * from the content height for the current width.
	 */
	@Override
	public boolean onPreDraw() {

	    // The request is made once per widget. _widgetDrawn is never reset, so later width changes
	    // do not trigger another request. Returning true lets drawing go ahead.
	    if (_autoSize && !_widgetDrawn)
		{
    		// Set the relative height and force remeasure in the screenset.
    		_modelController.requestLayoutHeight(getContentHeightForAutosizing(getWidth()));
    		// Only call requestLayoutHeight once.
    		_widgetDrawn = true;
		}

	    return true;
	}


	/**
	 * Handle the stack overflow caused by nesting too many layouts.  In dev mode, we display a specific message about what control
	 * is too deeply nested.  In prod mode, we display an generic error message.
	 * @param ste The StackOverflowError we caught.
	 */
	public void handleStackOverflow(StackOverflowError ste) {

		final String msg;
		// In development mode the message names the control, its label and its screen. Otherwise
		// only the generic error message is shown.
		if (ClientAppManagerInterop.getInstance().isDevelopmentMode()) {
			String internalName = "\"" + _modelController.getInternalName() + "\"";
			String objectClass = this.getClass().getSimpleName();
			String label = "";
			if (_labelView != null) {
				if (_labelView.getText() != null) {
					label = _labelView.getText().toString();
				}
			}

			label = "\"" + label + "\"";
			String screenName = _detailScreen.getInternalName();
			msg = "The " + objectClass + " control (internal name: " + internalName + ", label: " + label  +
					") in screen " + screenName + " is nested too deeply.  Some Android devices do not allow such deeply nested controls.  "
					+ "Please return to the editor and simplify your interface.";
		} else {
			msg = ClientAppManagerInterop.getInstance().getGenericErrorMessage();
		}

		// The dialog is posted so it opens after the current draw pass ends instead of from inside
		// draw.
		post(new Runnable()
			{
				@Override
				public void run()
				{
					AgentryAndroidClient.getInstance().displayMessageDialog("Error", msg, 1, "OK", null, 0);
				}
			});
	}

	// If the Widget is nested too deeply, Android can't handle it, which manifests as a StackOverflowError.
	// The error is caught here and reported instead of crashing the app.
	@Override
	public void draw(Canvas canvas) {
		// The overflow is caught so the frame is abandoned instead of the app crashing.
		try { super.draw(canvas); } catch (StackOverflowError ste) { handleStackOverflow(ste); }
	}

	@Override
	public boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Stays false when drawing the child overflowed.
		boolean childDrawn = false;
		try {
			childDrawn = super.drawChild(canvas, child, drawingTime);
		} catch (StackOverflowError ste) {
			handleStackOverflow(ste);
		}
		return childDrawn;
	}

	/**
	 * Request for any widgets to show the keyboard they would like to use to edit its value.
	 * Each widget likely has its own preferred way of invoking this keyboard,
	 * consequently the logic is left to the widgets to define.
	 */
	public void requestShowKeyboard() {
		// do nothing
	}

}
