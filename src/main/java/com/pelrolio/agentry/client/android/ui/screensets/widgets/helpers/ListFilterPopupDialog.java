/*
 * Builds a modal filter dialog for a list widget. The user picks a filter, then an operator, then
 * one value or, for two-operand operators, two values, and Set hands the chosen indexes to the
 * model controller. The layout may offer spinners or plain lists for the filter and operator
 * choices. The constructor detects which by whether findViewById finds the spinner, and
 * usingSpinners, getFilterSelectedPosition and getSelectedOperatorType hide the difference from
 * the rest. Each later control stays disabled until the earlier choice is made, and the value
 * spinners are rebuilt from the controller whenever the filter changes. If a filter is already
 * applied, the constructor restores its selections at the end.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.adapters.NoSelSpinnerAdapter;
import com.pelrolio.agentry.core.FilterOperatorType;
import com.pelrolio.agentry.core.FilterParameters;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListWidgetModelController;

public class ListFilterPopupDialog extends Dialog {
	
	private static final String TAG = "";
	private static final boolean LOG = false;
	
	private TextView _dialogMessageTextView;
	private TextView _filterHeaderTextView;
	IcsSpinner _filterSpinner;
	ListView _filterList;
	private TextView _operatorHeaderTextView;
	IcsSpinner _operatorSpinner;
	ListView _operatorList;
	IcsSpinner _value1Spinner;
	private TextView _andTextView;
	IcsSpinner _value2Spinner;
	private Button _setButton;
	private Button _clearButton;
	private Button _cancelButton;

	/**
	 * Supplies every label and value list and receives the result of Set. The dialog keeps no
	 * filter state of its own beyond the widgets.
	 */
	final ListWidgetModelController _modelController;
	
	public ListFilterPopupDialog(Context context, ListWidgetModelController modelController) {
		
		super(context, R.style.PopUpWindowDialog);

		setContentView(R.layout.list_filter_popup_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);

        _modelController = modelController;
        
        _dialogMessageTextView = (TextView)findViewById(R.id.list_filter_popup_message);
        _dialogMessageTextView.setText(_modelController.getFilterDialogMessage());

        // filter
        String[] filterStrings = _modelController.getDisplayStringsForFilters();
        String filterHeaderString = _modelController.getFilterHeaderText();
        _filterSpinner = (IcsSpinner)findViewById(R.id.list_filter_popup_filter_spinner);
        // A null spinner means the layout uses the header-and-list form instead, so the else
        // branch wires the list views.
        if (_filterSpinner != null) {
	        NoSelSpinnerAdapter.NoSelSpinnerAdapterParams params = new NoSelSpinnerAdapter.NoSelSpinnerArrayAdapterParams(filterStrings, filterHeaderString);
	        _filterSpinner.setAdapter(new NoSelSpinnerAdapter(getContext(), params, R.layout.list_filter_spinner_item, R.layout.list_filter_spinner_drop_down_item, _filterSpinner));
	        _filterSpinner.setOnItemSelectedListener(new IcsAdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
					filterSelected(position-1);  // -1 for prompt
				}
				@Override
				public void onNothingSelected(IcsAdapterView<?> parent) {
					// Losing the filter choice resets the whole dialog, since the operator and
					// values depend on it.
					clearAllSelections();
				}
			});
        } else {
        	_filterHeaderTextView = (TextView)findViewById(R.id.list_filter_popup_filter_header);
        	_filterHeaderTextView.setText(filterHeaderString);
        	_filterList = (ListView)findViewById(R.id.list_filter_popup_filter_list);
        	_filterList.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.list_filter_list_item, filterStrings));
        	_filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// List rows have no prompt row, so the position is passed through unchanged.
					filterSelected(position);
				} });
        }
        
        // operator
        FilterOperatorType[] operatorTypes = FilterOperatorType.values();
        // The array holds one fewer entry than FilterOperatorType.values(), so the last constant
        // is never offered. With five constants, only ordinals 0 to 3 are shown.
        String[] operatorStrings = new String[operatorTypes.length-1];
        for (int i=0; i<operatorStrings.length; i++) {
        	// Index i equals the constant's ordinal. getSelectedOperatorType and operatorSelected
        	// rely on this to map a position back to the enum.
        	operatorStrings[i] = modelController.getDisplayStringForFilterOperator(operatorTypes[i]);
        }
        String operatorHeaderString = _modelController.getFilterOperatorHeaderText();
        _operatorSpinner = (IcsSpinner)findViewById(R.id.list_filter_popup_operator_spinner);
        if (_operatorSpinner != null) {
	        NoSelSpinnerAdapter.NoSelSpinnerAdapterParams params = new NoSelSpinnerAdapter.NoSelSpinnerArrayAdapterParams(operatorStrings, operatorHeaderString);
	        _operatorSpinner.setAdapter(new NoSelSpinnerAdapter(getContext(), params, R.layout.list_filter_spinner_item, R.layout.list_filter_spinner_drop_down_item, _operatorSpinner));
	        _operatorSpinner.setOnItemSelectedListener(new IcsAdapterView.OnItemSelectedListener() {
	        	@Override
				public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
					operatorSelected(position-1);
				}
	        	@Override
	        	public void onNothingSelected(IcsAdapterView<?> parent) {
	        		// Clearing the operator disables the second value, whatever the operator was.
	        		_value2Spinner.setEnabled(false);
	        	}
			});
	        // The operator can't be chosen until a filter is; filterSelected enables it.
	        _operatorSpinner.setEnabled(false);
        } else {
        	_operatorHeaderTextView = (TextView)findViewById(R.id.list_filter_popup_operator_header);
        	_operatorHeaderTextView.setText(operatorHeaderString);
        	_operatorList = (ListView)findViewById(R.id.list_filter_popup_operator_list);
        	_operatorList.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.list_filter_list_item, operatorStrings));
        	_operatorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	@Override
	        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        		operatorSelected(position);
	        	} });
        	_operatorList.setEnabled(false);
        }
        
        // value 1
        _value1Spinner = (IcsSpinner)findViewById(R.id.list_filter_popup_value1_spinner);
        // Starts empty, with only its header, because the values depend on a filter not yet
        // chosen.
        _value1Spinner.setAdapter(createValueAdapter(false, _value1Spinner));
        _value1Spinner.setEnabled(false);
        
        // and, value 2
        _andTextView = (TextView)findViewById(R.id.list_filter_popup_and);
        _andTextView.setText(_modelController.getFilterAndLabelText());
        _value2Spinner = (IcsSpinner)findViewById(R.id.list_filter_popup_value2_spinner);
        _value2Spinner.setAdapter(createValueAdapter(false, _value1Spinner));
        _value2Spinner.setEnabled(false);

        // set button
        _setButton = (Button)findViewById(R.id.list_filter_popup_set_button);
        _setButton.setText(_modelController.getFilterSetButtonText());
        _setButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A position below zero means nothing is selected; getSelectedOperatorType returns
				// null in the same case.
				int filter = getFilterSelectedPosition();
				FilterOperatorType operatorType = getSelectedOperatorType();
				int value1Index = ((NoSelSpinnerAdapter)_value1Spinner.getAdapter()).getSelectedItemPosition(_value1Spinner);
				int value2Index = ((NoSelSpinnerAdapter)_value2Spinner.getAdapter()).getSelectedItemPosition(_value2Spinner);
				
				// Any missing choice leaves the dialog open with nothing applied. The second value
				// is checked only when the operator takes two operands, so value2Index may be
				// negative when it is passed on.
				if (filter < 0 || operatorType == null || value1Index < 0 || (operatorType.getAcceptsTwoOperands() && value2Index < 0)) {		
					return;
				}
				
				_modelController.applyFilter(filter, operatorType, value1Index, value2Index);
				
				dismiss();
			}
		});
        
        // clear button
        _clearButton = (Button)findViewById(R.id.list_filter_popup_clear_button);
        _clearButton.setText(_modelController.getFilterClearButtonText());
        _clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearAllSelections();
			}
        });
        
        // cancel Button
        _cancelButton = (Button)findViewById(R.id.list_filter_popup_cancel_button);
        _cancelButton.setText(_modelController.getFilterCancelButtonText());
        _cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					dismiss();
			}
        });

        // Restores an applied filter. The filter selection is set before the value adapters are
        // rebuilt, because createValueAdapter reads the selected filter to fetch its values.
        FilterParameters filterParams = _modelController.getAppliedFilter();
        if (filterParams != null) {
        	if (usingSpinners()) {
	        	if (_filterSpinner != null && _filterSpinner.getAdapter() != null) {
	        		((NoSelSpinnerAdapter)_filterSpinner.getAdapter()).setSelection(_filterSpinner, filterParams.getFilterIndex(), true);
	        	}
	        	if (_operatorSpinner != null && _operatorSpinner.getAdapter() != null) {
		        	((NoSelSpinnerAdapter)_operatorSpinner.getAdapter()).setSelection(_operatorSpinner, filterParams.getOperatorType().ordinal(), true);
			        // The operator is enabled directly, as it would be after a user choice.
			        _operatorSpinner.setEnabled(true);
	        	}
        	} else {
            	// In the list form the stored indexes are used as list positions directly, with no
            	// prompt offset.
            	_filterList.setItemChecked(filterParams.getFilterIndex(), true);
            	_operatorList.setItemChecked(filterParams.getOperatorType().ordinal(), true);
            	_operatorList.setEnabled(true);
        	}
        	
        	_value1Spinner.setAdapter(createValueAdapter(true, _value1Spinner));
        	((NoSelSpinnerAdapter)_value1Spinner.getAdapter()).setSelection(_value1Spinner, filterParams.getValue1Index(), true);
        	_value1Spinner.setEnabled(true);
        	
              		
        	_value2Spinner.setAdapter(createValueAdapter(true, _value1Spinner));
        	// The second value is restored and enabled only for two-operand operators. Otherwise
        	// it stays disabled, though it already holds the filter's values.
        	if (filterParams.getOperatorType().getAcceptsTwoOperands()) {
        		((NoSelSpinnerAdapter)_value2Spinner.getAdapter()).setSelection(_value2Spinner, filterParams.getValue2Index(), true);
            	_value2Spinner.setEnabled(true);
        	}
        	
        }
	}
	
	/**
	 * Receives a position already freed of any prompt offset; a negative position, the prompt,
	 * changes nothing. A valid filter enables the operator selector and the first value. It
	 * enables the second value only if the current operator needs two operands. It then rebuilds
	 * both value adapters with the new filter's values, which drops any earlier value choice.
	 */
	void filterSelected(int position) {
		if (position >= 0) {
			getOperatorSelector().setEnabled(true);
			_value1Spinner.setEnabled(true);
			_value1Spinner.setClickable(true);
			FilterOperatorType operatorType = getSelectedOperatorType();
			if (operatorType != null && operatorType.getAcceptsTwoOperands() == true) {
				_value2Spinner.setEnabled(true);
				_value2Spinner.setClickable(true);
			}
			_value1Spinner.setAdapter(createValueAdapter(true, _value1Spinner));
			_value2Spinner.setAdapter(createValueAdapter(true, _value2Spinner));
		}
	}
	
	/**
	 * The position is taken as an ordinal of FilterOperatorType. A negative position means the
	 * prompt and is ignored.
	 */
	void operatorSelected(int position) {
		if (position >= 0) {
			_value2Spinner.setEnabled(FilterOperatorType.values()[position].getAcceptsTwoOperands());
			if (_value2Spinner.isEnabled()) {
				_value2Spinner.setClickable(true);
			}
		}
	}
	
	/**
	 * Returns a zero-based filter index in either form, or a negative value when nothing is
	 * chosen.
	 */
	int getFilterSelectedPosition() {
		return usingSpinners() ? ((NoSelSpinnerAdapter)_filterSpinner.getAdapter()).getSelectedItemPosition(_filterSpinner) : _filterList.getCheckedItemPosition();
	}
	
	FilterOperatorType getSelectedOperatorType() {
		int index = usingSpinners() ? 
				((NoSelSpinnerAdapter)_operatorSpinner.getAdapter()).getSelectedItemPosition(_operatorSpinner)
				: _operatorList.getCheckedItemPosition();
		// Maps the position back through the enum's ordinals. A negative index gives null, which
		// callers treat as no operator chosen.
		return index >= 0 ? FilterOperatorType.values()[index] : null;
	}
	
	View getOperatorSelector() {
		return _operatorSpinner == null	? _operatorList : _operatorSpinner;
	}

	/**
	 * The form is decided by the operator spinner alone, and getFilterSelectedPosition follows the
	 * same test for the filter control.
	 */
	boolean usingSpinners() {
		return _operatorSpinner != null;
	}
	
	/**
	 * With populate false the adapter holds only the header row, which is how the value spinners
	 * are emptied. With true it asks the controller for the distinct values of the currently
	 * selected filter.
	 */
	NoSelSpinnerAdapter createValueAdapter(boolean populate, View spinner) {
        String headerString = _modelController.getFilterValueHeaderText();
        String[] items;
        if (populate) {
        	items = _modelController.getDisplayStringsForUniqueFilterValues(getFilterSelectedPosition());
        } else {
        	items = new String[]{};
        }
        NoSelSpinnerAdapter.NoSelSpinnerAdapterParams params = new NoSelSpinnerAdapter.NoSelSpinnerArrayAdapterParams(items, headerString);
        return new NoSelSpinnerAdapter(getContext(), params, R.layout.list_filter_spinner_item, R.layout.list_filter_spinner_drop_down_item, spinner);
	}
	
	/**
	 * Returns the dialog to its opening state: no filter or operator chosen, value spinners
	 * emptied, and every dependent control disabled.
	 */
	void clearAllSelections() {
		
		if (usingSpinners()) {
			_filterSpinner.setSelection(0); // 0 = prompt
			_operatorSpinner.setSelection(0); // 0 = prompt
		} else {
			_filterList.clearChoices();
			_operatorList.clearChoices();
			_filterList.requestLayout();
		}
		_value1Spinner.setAdapter(createValueAdapter(false, _value1Spinner));
		_value2Spinner.setAdapter(createValueAdapter(false, _value2Spinner));
    	getOperatorSelector().setEnabled(false);
    	_value1Spinner.setEnabled(false);
    	_value2Spinner.setEnabled(false);
	}
	
}
