package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.ui.helpers.TwoButtonDialog;
import com.pelrolio.agentry.client.android.ui.screensets.DetailScreen;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.ListFilterPopupDialog;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.StyleInfo;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListWidgetModelController;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListWidgetView;

import java.util.ArrayList;

/**
 * Client side implementation of client side of the ListWidgetView interface and a common base class for all list controllers
 */
public abstract class ListWidget<MC extends ListWidgetModelController> extends Widget<MC> implements ListWidgetView {
	/**
	 * Row style
	 */
	String _rowStyle;

	/**
	 * Alternate row style
	 */
	String _alternateRowStyle;

	/**
	 * Row style for selected item 
	 */
	String _selectedRowStyle;

	/**
	 * Selected row style when widget is not focused
	 */
	String _selectedNoFocusRowStyle;

	/**
	 * Textviews in selected row.
	 */
	ArrayList<TextView> _selectedRowTextViews = new ArrayList<TextView>();

	/**
	 * True if widget defines a style for highlighting a row
	 */
	final boolean _highlightRowStyleAvailable;

	/**
	 * The add filter button
	 */
	ImageButton _addFilterButton;

	/**
	 * The remove filter button
	 */
	ImageButton _removeFilterButton;

	/**
	 * c'tor
	 * 
	 * @param interop instance to model controller
	 */
	public ListWidget(MC interop) {
		super(interop);
		// This is read once at construction and cannot change afterwards.
		_highlightRowStyleAvailable = _modelController.isRowHighlightStyleAvailable();
	}

	@Override
	public void update() {
		super.update();
		// The row style strings stay null until the first update. setRowStyle skips any layer
		// whose string is null.
		_rowStyle = _modelController.getRowStyleJSONString();
		_alternateRowStyle = _modelController.getRowAlternateStyleJSONString();
		_selectedRowStyle = _modelController.getRowSelectedStyleJSONString();
		_selectedNoFocusRowStyle = _modelController.getRowSelectedNoFocusStyleJSONString();
	}

	@Override
	public void itemAdded(int absPosition, int section, int position, boolean newSection) {
	}

	@Override
	public void itemRemoved(int absPosition, int section, int position, boolean newSection) {
	}

	@Override
	public void itemChanged(int absPosition, int section, int position) {
	}

	@Override
	public void allItemsChanged() {
	}

	@Override
	public void itemsSortChanged(int columnsorted, boolean ascending) {
	}
	
	@Override
	public void filteredStateChanged(boolean isFiltered, boolean isScanFiltered) {
		// The buttons are null until setUpFilterButtons has run; before then this method does
		// nothing.
		if (_addFilterButton != null && _removeFilterButton != null) {
			if (_modelController.isFilterSupported()) {
				if (isFiltered) {
					_addFilterButton.setVisibility(View.GONE);
					_removeFilterButton.setVisibility(View.VISIBLE);
				} else {
					_addFilterButton.setVisibility(View.VISIBLE);
					_removeFilterButton.setVisibility(View.GONE);
				}
			} else {
				_addFilterButton.setVisibility(View.GONE);
				_removeFilterButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void headerChanged() {
		this.updateListHeader();
	}

	/**
	 * Update display of list header
	 */
	public final void updateListHeader() {
		// The header text is set only when the header pane is in use.
		if (_modelController.getUseHeaderPane()) {
			setListHeaderText(_modelController.getHeaderText());
		}
	}

	/**
	 * Derived controls that support list pane implement this method
	 * 
	 * @param headerText the text displayed in the header
	 */
	protected void setListHeaderText(String headerText) {
		// This is a no-op by default. Only list widgets with a header pane override it.
		return;
	}

	/**
	 * Set click handlers for add and remove buttons
	 */
	protected void setUpFilterButtons(ImageButton addFilterButton, ImageButton removeFilterButton) {
		_addFilterButton = addFilterButton;
		_removeFilterButton = removeFilterButton;
		
		// If filtering is not supported, the buttons keep their layout visibility and get no click
		// handlers. filteredStateChanged hides both in that case.
		if (_modelController.isFilterSupported()) {
			if (_modelController.isFiltered()) {
				_addFilterButton.setVisibility(View.GONE);
				_removeFilterButton.setVisibility(View.VISIBLE);
			} else {
				_addFilterButton.setVisibility(View.VISIBLE);
				_removeFilterButton.setVisibility(View.GONE);
			}
			
			_addFilterButton.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ListFilterPopupDialog dialog = new ListFilterPopupDialog(ListWidget.this.getContext(), ListWidget.this._modelController);
							dialog.show();
						}
					});
			// Both button texts are read once, at setup; later model changes do not reach the
			// dialog.
			final String filterEditButtonText = _modelController.getFilterEditButtonText();
			final String filterRemoveButtonText = _modelController.getFilterRemoveButtonText();
			_removeFilterButton.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Button 1 (edit text) reopens the filter dialog, button 2 (remove
							// text) clears the filter, and cancel does nothing.
							TwoButtonDialog.TwoButtonDialogListener listener = new TwoButtonDialog.TwoButtonDialogListener() {
								
								@Override
								public void onCancel() {
								}
								
								@Override
								public void onButton2Click() {
									ListWidget.this._modelController.clearFilter();
								}
								
								@Override
								public void onButton1Click() {
									ListFilterPopupDialog dialog = new ListFilterPopupDialog(ListWidget.this.getContext(), ListWidget.this._modelController);
									dialog.show();
								}
							};
							TwoButtonDialog tbd = new TwoButtonDialog(ListWidget.this.getContext(), filterEditButtonText, filterRemoveButtonText, listener, true);
							tbd.show();
						}
					});
		}
	}
	
	/**
	 * @param enabled whether the buttons are enabled or not
	 */
	protected void setFilterButtonsEnabled(boolean enabled) {
		// setUpFilterButtons must have run first, otherwise both fields are null. A disabled
		// button is drawn at alpha 127 of 255, roughly half opacity.
		_addFilterButton.setEnabled(enabled);
		_removeFilterButton.setEnabled(enabled);
		int alpha = (enabled) ? 255 : 127;
		_addFilterButton.setAlpha(alpha);
		_removeFilterButton.setAlpha(alpha);
	}

	/**************************************************
	 * UI Helper methods
	 *************************************************/
	/**
	 * Sets the focus on this widget and hides the keyboard
	 */
	protected void setFocusAndDismissKeyboard() {
		// Focus is recorded only on a DetailScreen, but the keyboard is dismissed in every case.
		if (_detailScreen instanceof DetailScreen) {
			((DetailScreen)_detailScreen).setCurrentFocusWidget(this);
		}
		this._detailScreen.dismissKeyboard();
	}

	/**
	 * Apply row style to text view
	 * @param rowTextView the text view
	 * @param isSelected true if the row is selected
	 * @param isAlternate true if the row is an alternate row
	 * @param highlightRowStyle the highlightStyle should be null for rows not selected
	 */
	protected void setRowStyle(TextView rowTextView, boolean isSelected, boolean isAlternate, String highlightRowStyle) {
		// Layers are applied in this order: reset, base row, alternate, highlight, selected. A
		// later layer overrides the properties of an earlier one.
		StyleInfo rowStyleInfo = new StyleInfo();
		StyleInfo selectedRowStyleInfo = new StyleInfo();
		StyleInfo altRowStyleInfo = new StyleInfo();
		StyleInfo highlightRowStyleInfo = new StyleInfo();

		// Clear everything first
		Styles styles = new Styles();
		// The Styles object has parsed nothing yet, so applying it resets the text view. This
		// keeps properties from an earlier styling from carrying over.
		styles.apply(rowTextView);

		// Apply the general row style
		if (_rowStyle != null) {
			rowStyleInfo.apply(rowTextView, _rowStyle);
		}

		// Alernate row style
		if (isAlternate && _alternateRowStyle != null) {
			boolean isDefaultStyle = styles.parse(_alternateRowStyle);
			if (!isDefaultStyle) {
				altRowStyleInfo.apply(rowTextView, _alternateRowStyle);
			}
		}

		// Highlight row style
		if (highlightRowStyle != null) {
			boolean isDefaultStyle = styles.parse(highlightRowStyle);
			if (!isDefaultStyle) {
				highlightRowStyleInfo.apply(rowTextView, highlightRowStyle);
			}
		}

		// Selected style
		if (isSelected) {
			if (_selectedRowStyle != null) {
				boolean isDefaultStyle = styles.parse(_selectedRowStyle);
				if (!isDefaultStyle) {
					selectedRowStyleInfo.apply(rowTextView, _selectedRowStyle);
					rowTextView.setBackgroundResource(android.R.color.transparent);
				}
			}
			// The view is recorded even when no selected style was applied. The list is never
			// cleared in this class, so it grows with every selected row styled.
			_selectedRowTextViews.add(rowTextView);
		}
	}

	/**
	 * Applies the selected-no-focus row style to the text views of the selected row
	 */
	protected void setRowStyleOnlistFocusChange() {
		// The no-focus style goes to every recorded selected-row view, and their background is
		// made transparent.
		StyleInfo selectedRowNoFocusStyleInfo = new StyleInfo();

		Styles styles = new Styles();
		boolean isDefaultStyle = false;
		if (_selectedNoFocusRowStyle != null) {
			isDefaultStyle = styles.parse(_selectedNoFocusRowStyle);
			if (!isDefaultStyle) {
				for (TextView textView : _selectedRowTextViews) {
					selectedRowNoFocusStyleInfo.apply(textView, _selectedNoFocusRowStyle);
					textView.setBackgroundResource(android.R.color.transparent);
				}
			}
		}
	}
}
