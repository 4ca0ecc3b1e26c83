/*
 * Presents a single-choice list as a Spinner whose rows come from the model controller, optionally
 * preceded by a special-value button at position zero. Every mapping between spinner positions and
 * model rows shifts by one when hasSpecialValue is true, and getValue, updateListSelection and the
 * selection listener all apply that offset. Selections reach the model only while the adapter's
 * in-touch flag is set, which performClickActions turns on. Item, list and style changes all lead
 * to updateListSelection, which recomputes the spinner position from the model.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.adapters.NoSelSpinnerAdapter;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListSelectionWidgetModelController;

/**
 * View side of controller for controlling list widget for picking single item from a list
 */
public class ListSelectionWidget extends ListWidget<ListSelectionWidgetModelController> {
	/** Logging tag */
	static final String TAG = "ListSelectionWidget";
	/** CONSTANT for logging **/
	static final Boolean LOG = false;

	/**
	 * Renders the rows and the no-selection placeholder, and holds the in-touch flag that gates
	 * user selections.
	 */
	NoSelSpinnerAdapter _adapter;
	private Spinner _list;
	/**
	 * Value indicating nothing is selected
	 */
	String _noSelection;

	/**
	 * ctor
	 * 
	 * @param interop instance of model controller
	 */
	public ListSelectionWidget(ListSelectionWidgetModelController interop) {
		super(interop);
	}

	@Override
	protected View createContentView() {
		LinearLayout relativelayout = (LinearLayout) inflateContentView(R.layout.list_selection_widget);
		// The placeholder is captured if nothing is selected when the view is built;
		// otherwise it is captured when the selection is later cleared.
		if (_modelController.getSelectedPosition() == -1) {
			_noSelection = _modelController.getPlaceholderText();
		}
		_list = new Spinner(this.getContext());
		_list.setBackgroundResource(android.R.drawable.btn_default);
		_adapter = new NoSelSpinnerAdapter(this.getContext(), new NoSelSpinnerAdapter.NoSelSpinnerAdapterParams() {

			@Override
			public int getCount() {
				// Example: 4 display rows plus a special value give 5 spinner entries, with the
				// button at 0 and model rows 0..3 at positions 1..4.
				int count = _modelController.getDisplayRowCount();
				if (_modelController.hasSpecialValue()) {
					count++; // one extra for button
				}
				return count;
			}

			@Override
			public String getValue(int position) {
				// Position 0 is the special-value button; later positions are shifted down by one
				// to reach model row indices, and only column 0 is shown.
				if (_modelController.hasSpecialValue()) {
					if (position == 0) {
						return _modelController.getSpecialValueButtonLabel();
					} else {
						return _modelController.getDisplayStringForRowAndColumn(position - 1, 0);
					}
				} else {
					return _modelController.getDisplayStringForRowAndColumn(position, 0);
				}
			}

			@Override
			public String getNoSelectionString() {
				// Still null if the model had a selection when the view was built and no empty
				// selection has been seen since.
				return _noSelection;
			}
		}, _list);
		_adapter.setMaxLines(3);
		// Touches go through the adapter's own listener; the adapter owns the in-touch flag that
		// the selection listener reads.
		_list.setOnTouchListener(_adapter.getOnTouchListener());
		_list.setAdapter(_adapter);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		_list.setPadding((int) this.getContext().getResources().getDimension(R.dimen.list_sel_padding_left),
				(int) this.getContext().getResources().getDimension(R.dimen.list_sel_padding_top),
				(int) this.getContext().getResources().getDimension(R.dimen.list_sel_padding_right),
				(int) this.getContext().getResources().getDimension(R.dimen.list_sel_padding_bottom));
		_list.setLayoutParams(llp);
		_list.setOnItemSelectedListener(new ListSelectionOnItemSelectedListener());
		_list.setPrompt(_modelController.getCaption());
		relativelayout.addView(_list);
		if (LOG) {
			Log.i(TAG, TAG + " " + _modelController.getCaption() + " NO SELECTION=" + _noSelection + ", " + _modelController.getDisplayText());
		}
		return relativelayout;
	}

	/**
	 * This updates the list selection
	 */
	public void updateListSelection() {
		int selPosition = _modelController.getSelectedPosition();
		// The placeholder is captured the first time the model reports no selection; later calls
		// keep that first text.
		if (selPosition == -1 && _noSelection == null) {
			_noSelection = _modelController.getPlaceholderText();
		}
		// Converts a model row to a spinner position: the special value maps to 0, a real row r to
		// r+1, and -1 stays -1 for no selection. Example: model row 2 with a special value becomes
		// spinner position 3.
		if (_modelController.hasSpecialValue()) {
			if (_modelController.isSpecialValue()) {
				selPosition = 0;
			} else if (selPosition >= 0) {
				selPosition++;
			}
		}
		_adapter.setSelection(_list, (int) selPosition);
		// Redraws so the row count and placeholder follow the model.
		_adapter.notifyDataSetChanged();
	}

	@Override
	public void performClickActions() {
		if (_enabled) {
			// Opens the dropdown and marks the interaction as user-driven, so the next
			// onItemSelected is forwarded to the model.
			_list.performClick();
			_adapter.setInOnTouch(true);
		}
	}

	@Override
	public void setEnabled(boolean enabledstate) {
		super.setEnabled(enabledstate);
		_list.setEnabled(enabledstate);
		// The selected view is cast to TextView to apply the disabled color; it is skipped when
		// the spinner has no selected view.
		if (!enabledstate && _list.getSelectedView() != null) {
			setDisabledForegroundColor((TextView) _list.getSelectedView(), _hasHyperlink);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// INVISIBLE rather than GONE keeps the spinner's space in the layout while hidden.
		_list.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void update() {
		// Skipped while the activity is ending, so model updates during teardown don't touch the
		// views.
		if (!this.getScreenSetActivity().isActivityEnding()) {
			super.update();
			this.updateListSelection();
		}
	}

	@Override
	public void updateFieldStyle() {
		String fieldStyleJSONString = _modelController.getFieldStyleJSONString();
		if (_adapter != null) {
			_adapter.setStyle(fieldStyleJSONString);
			// Setting the adapter again makes the spinner rebuild its views with the new style;
			// the selection is then restored from the model.
			_list.setAdapter(_adapter);
			this.updateListSelection();

		}
		Styles styles = new Styles();
		// A default style (parse returns true) or a style without a background color falls back to
		// the stock button background. Otherwise the background color goes on both the widget and
		// the spinner.
		if (styles.parse(fieldStyleJSONString) || !styles.isBgColorSet()) {

			if (_list != null) {
				_list.setBackgroundResource(android.R.drawable.btn_default);
			}
			setOpaque(_detailScreen.backgroundImageObscuredByControls()); // obscure
			// the
			// background
			// if
			// controls
			// are
			// overlaying
			// background
		} else {
			setBackgroundColor(styles.getBackgroundColorAsInt());
			if (_list != null) {
				_list.setBackgroundColor(styles.getBackgroundColorAsInt());
			}
		}
	}

	@Override
	public void allItemsChanged() {
		if (!this.getScreenSetActivity().isActivityEnding()) {
			this.updateListSelection();
		}
	}

	/**
	 * Handle when item selected
	 */
	public class ListSelectionOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			if (_adapter.isInOnTouch()) {
				// only act on selections made by the user
				if (id >= 0) {
					// The flag is cleared before the model is told, so the position set by
					// updateListSelection below is not taken as another user choice. The id is
					// mapped like a spinner position: with a special value, id 0 is the button and
					// id 3 is model row 2.
					_adapter.clearInOnTouch();
					if (_modelController.hasSpecialValue()) {
						if (id == 0) {
							_modelController.processInputSpecialValue();
						} else {
							_modelController.processInput(((int) id) - 1);
						}
					} else {
						_modelController.processInput((int) id);
					}
					ListSelectionWidget.this.updateListSelection();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Closing the dropdown without a choice ends the user interaction.
			_adapter.clearInOnTouch();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-runs initialize and reapplies both styles only when the configuration changes while
		// the user is interacting with the spinner.
		if (_adapter.isInOnTouch()) {
			this.initialize();
			this.updateFieldStyle();
			this.updateLabelStyle();
		}
	}
	
	@Override
	public void itemAdded(int absPosition, int section, int position, boolean newSection) {
		// Insertions, removals and changes can move the selected model row, so each one recomputes
		// the spinner position.
		updateListSelection();		
	}
	
	@Override
	public void itemRemoved(int absPosition, int section, int position, boolean newSection) {
		updateListSelection();		
	}
	
	@Override
	public void itemChanged(int absPosition, int section, int position) {
		updateListSelection();		
	}
}
