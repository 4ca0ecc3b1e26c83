package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sap.mobile.platform.core.openui.ResultCallback;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.DetailScreen;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.HScrollView;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.StyleInfo;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListSearchWidgetModelController;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetModelController;

import java.util.ArrayList;

/**
 * Pop-up button that opens a full-screen dialog for searching and picking one row of a
 * multi-column list. It receives barcode results as a ResultCallback. It also serves as the
 * gesture listener for the column headers; all its single-gesture callbacks return false, so only
 * double taps (MyDoubleTapListener) and pinches (ResizeGestureListener) act.
 */
public class ListSearchWidget extends ListWidget<ListSearchWidgetModelController> implements ResultCallback, GestureDetector.OnGestureListener
{
	public ListSearchWidget(ListSearchWidgetModelController interop)
	{
		super(interop);
	}

	private ListSearchWidgetAdapter _adapter;
	private Button _selectedText;
	private LinearLayout _linear;
	private int _selectedPosition;
	private String _searchText;
	private Button _searchButton;
	private ImageButton _barcodeScan;
	private int _filterType;
	private EditText _searchField;

	TextView _touching;
	ScaleGestureDetector _scaleGestureDetector;
	/**
	 * -1 means no column is resizing; otherwise a header id, which is also the column index.
	 */
	int _columnResizing = -1; // column currently being resized
	/**
	 * -1 means no row is highlighted as selected.
	 */
	int _currentSelectedRow = -1;
	GestureDetector _gestureDetector;
	StyleInfo _columnLabelStyleInfo; // StyleInfo for column label width & style
	int _headerTextLen[]; // header text length in pixels
	DialogHolder _dialog;
	ListView _list;
	LinearLayout _columnHeaderLayout;
	int _columnWidth[];
	HScrollView _scrollH;
	Widget<? extends WidgetModelController> _focusedWidgetOnParentScreen;

	@Override
	protected View createContentView()
	{
		View widgetView = inflateContentView(R.layout.pop_up_button_layout);

		_selectedText = (Button) widgetView.findViewById(R.id.pop_up_button);
		_selectedText.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (_enabled)
				{
					// Only allow logic to proceed if
					// no _dialog or if the _dialog is not
					// showing currently.
					if ((_dialog == null) || !_dialog.isShowing())
					{
						// The dialog must exist before filtering, because the selection step below
						// uses the adapter it creates.
						getListSearchDialog().show();
						_modelController.applyFilter(getSearchText());
						// set current selected row for highlighting
						getAdapter().setSelectedRow(_modelController.getSelectedPosition(), true);
					}
				}
			}
		});
		// Register the search widget as a result callback listener
		getScreenSetActivity().registerWidgetListener(this);

		// The size is fixed by the display column count here. It is filled when the headers are
		// first set up and read for every cell in generalView.
		_headerTextLen = new int[_modelController.getDisplayColumnCount()];

		return widgetView;
	}

	@Override
	/** Default action: display the popup dialog. */
	public void performClickActions()
	{
		if (_enabled)
			_selectedText.performClick();
	}

	public ListSearchWidgetAdapter getAdapter()
	{
		return _adapter;
	}

	/**
	 * @return the width of the column
	 */
	public int getColumnWidth(int col)
	{
		return _columnWidth[col];
	}

	/**
	 * @return the filterType
	 */
	public int getFilterType()
	{
		return _filterType;
	}

	/**
	 * @return the listView
	 */
	public ListView getListView()
	{
		return _list;
	}

	/**
	 * @return the linear
	 */
	public LinearLayout getPopUpLayout()
	{
		return _linear;
	}

	/**
	 * @return the _searchButton
	 */
	public Button getSearchButton()
	{
		return _searchButton;
	}

	/**
	 * @return the _searchField
	 */
	public EditText getSearchField()
	{
		return _searchField;
	}

	/**
	 * @return the searchText
	 */
	public String getSearchText()
	{
		return _searchText;
	}

	/**
	 * @return the _selectedPosition
	 */
	public int getSelectedPosition()
	{
		return _selectedPosition;
	}

	public Button getSelectedText()
	{
		return _selectedText;
	}

	public void itemAdded(int absPosition, int section, int position, boolean newSection)
	{
		super.itemAdded(absPosition, section, position, newSection);

		if (getAdapter() != null)
		{
			// If the selected position in model controller doesn't match with the
			// selected position in the list view then set the selection to the new
			// selection point.
			if (_list.getSelectedItemPosition() != _modelController.getSelectedPosition())
			{
				getAdapter().setSelectedRow(_modelController.getSelectedPosition(), true);
			}

			getAdapter().notifyDataSetChanged();
		}
	}

	public void itemChanged(int absPosition, int section, int position)
	{
		super.itemChanged(absPosition, section, position);
	}

	public void itemRemoved(int absPosition, int section, int position, boolean newSection)
	{
		super.itemRemoved(absPosition, section, position, newSection);

		if (getAdapter() != null)
		{
			// If the selected position in model controller doesn't match with the
			// selected position in the list view then set the selection to the new
			// selection point.
			if (_list.getSelectedItemPosition() != _modelController.getSelectedPosition())
			{
				getAdapter().setSelectedRow(_modelController.getSelectedPosition(), false);
			}

			getAdapter().notifyDataSetChanged();
		}
	}

	public void allItemsChanged()
	{
		// Skip refreshing once the activity is ending.
		if (!getScreenSetActivity().isActivityEnding())
		{
			super.allItemsChanged();

			if (getAdapter() != null)
			{
				// If the selected position in model controller doesn't match with the
				// selected position in the list view then set the selection to the new
				// selection point.
				if (_list.getSelectedItemPosition() != _modelController.getSelectedPosition())
				{
					getAdapter().setSelectedRow(_modelController.getSelectedPosition(), true);
				}

				getAdapter().notifyDataSetChanged();
			}
		}
	}

	public void setEnabled(boolean enabledstate)
	{
		super.setEnabled(enabledstate);
		_selectedText.setEnabled(enabledstate);
	}

	/**
	 * @param filterType
	 *            the filterType to set
	 */
	public void setFilterType(int filterType)
	{
		_filterType = filterType;
	}

	/**
	 * @param searchText
	 *            the searchText to set
	 */
	public void setSearchText(String searchText)
	{
		_searchText = searchText;
	}

	/**
	 * @param position
	 *            the _selectedPosition to set
	 */
	public void setSelectedPosition(int position)
	{
		_selectedPosition = position;
	}

	public void setUpColumnWidth()
	{
		// Width sources in priority order: the saved width, the column's default, a share of the
		// measured width proportional to field chars, and finally 160 px.
		_columnWidth = new int[_modelController.getDisplayColumnCount()];
		int totalWidth = 0;

		for (int i = 0; i < _modelController.getDisplayColumnCount(); i++)
		{
			totalWidth += _modelController.getFieldWidthInCharsForColumn(i);
		}

		for (int i = 0; i < _modelController.getDisplayColumnCount(); i++)
		{
			_columnWidth[i] = _modelController.loadColumnWidth(i);

			if (_columnWidth[i] == 0)
			{
				_columnWidth[i] = _modelController.getDefaultWidthForColumn(i);

				if (_columnWidth[i] == 0)
				{
					if ((totalWidth != 0) && (_modelController.getFieldWidthInCharsForColumn(i) != 0))
					{
						// Integer pixels per char, rounded down. For example, a measured width of
						// 600 with 40 total chars gives 15, so an 8-char column gets 120 px.
						int widthPerChar = getMeasuredWidth() / totalWidth;
						_columnWidth[i] = _modelController.getFieldWidthInCharsForColumn(i) * widthPerChar;
					}
					else
					{
						_columnWidth[i] = 160; // default of 160 pixels
					}
				}
			}
		}
	}

	/** Update display */
	public void update()
	{
		if (!getScreenSetActivity().isActivityEnding())
		{
			super.update();

			// reset the selected position
			setSelectedPosition(_modelController.getSelectedPosition());

			// Resync the list only when its selection differs from the model's.
			if ((getAdapter() != null) && (_list.getSelectedItemPosition() != _modelController.getSelectedPosition()))
			{
				Log.i("selected position", " not the same");
				getAdapter().setSelectedRow(_modelController.getSelectedPosition(), true);
			}
		}
	}

	@Override
	protected TextView[] getContentTextViews()
	{
		return new TextView[]
		{ getSelectedText() };
	}

	public DialogHolder getDialog()
	{
		return _dialog;
	}

	/**
	 * Creates a _dialog which is a list of entries that may be selected.
	 * 
	 * @return DialogHolder
	 */
	DialogHolder createListSearchDialog()
	{
		DialogHolder holder = new DialogHolder();

		// Set theme of the dialog
		final Dialog _dlg = new Dialog(getContext(), R.style.PopUpWindowDialog);

		_dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

		String title = _modelController.getLabel();

		// create the dialog
		holder._dlg = _dlg;
		LayoutInflater factory = LayoutInflater.from(getContext());
		final View layout = factory.inflate(R.layout.list_search_pop_up, null);
		_scrollH = (HScrollView) layout.findViewById(R.id.search_scroll_horizontal);
		holder._top = layout;

		_columnHeaderLayout = null;

		// popup title is set with the label value, or hidden if there is no label
		if (title != null)
			((TextView) layout.findViewById(R.id.list_search_popup_title)).setText(title);
		else
			((TextView) layout.findViewById(R.id.list_search_popup_title)).setVisibility(View.GONE);

		_searchField = (EditText) layout.findViewById(R.id.list_search_search_field);
		setSearchText(_modelController.evaluateInitialValueRule());
		_searchField.setText(getSearchText());
		// The initial value rule must return non-null here, because its length is taken directly.
		_searchField.setSelection(getSearchText().length());
		WidgetHelpers.applyOurTheme(getContext(), _searchField);
		_searchField.setHint(_modelController.getSearchFieldHintText());

		if (_searchText != null)
		{
			_searchField.setText(_searchText);
			_searchField.setSelection(_searchText.length());
		}

		_searchField.requestFocus();
		_searchField.addTextChangedListener(new ListSearchWatcher());

		if (_modelController.getSearchDialogSupportsAlternateInput()
				&& AgentryAndroidClient.getInstance().isBarcodeScannerAvailable())
		{
			_barcodeScan = (ImageButton) layout.findViewById(R.id.list_search_barcode_scan);
			barcodeScanSetupButton(_barcodeScan, this);
		}

		// "Done" button
		final Button done = (Button) layout.findViewById(R.id.list_search_done);
		CharSequence doneButtonText = _modelController.doneButtonText();
		if (doneButtonText != null)
			done.setText(doneButtonText);

		// Done stays disabled until a row is chosen; -1 means no selection. A row click enables
		// it.
		done.setEnabled(_modelController.getSelectedPosition() != -1);

		done.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// process the selected row
				_modelController.processInput(getSelectedPosition());
				setSearchText(getSearchField().getText().toString());
				// restore focus on the parent screen
				resumeFocusedWidgetOnParentScreen();
				getDialog()._dlg.dismiss();
			}
		});

		if (_modelController.hasSpecialValue())
		{
			// get the special value button, make it visible
			Button special = (Button) layout.findViewById(R.id.list_search_special);
			special.setVisibility(View.VISIBLE);
			// set label text
			special.setText(_modelController.getSpecialValueButtonLabel());
			special.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// process the special value
					_modelController.processInputSpecialValue();
					// restore focus on the parent screen
					resumeFocusedWidgetOnParentScreen();
					getDialog()._dlg.dismiss();
				}
			});
		}

		// get the Cancel button
		final Button cancel = (Button) layout.findViewById(R.id.list_search_cancel);

		CharSequence cancelButtonText = _modelController.cancelButtonText();
		if ((cancelButtonText != null) && (cancelButtonText.length() > 0))
			cancel.setText(cancelButtonText);

		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				resumeFocusedWidgetOnParentScreen();
				getDialog()._dlg.dismiss();
			}
		});

		ArrayList<String> filterName = new ArrayList<String>();
		for (int i = 0; i < _modelController.getNumberOfFilterTypes(); i++)
		{
			filterName.add(_modelController.getDisplayNameForFilterType(i));
		}

		// get spinner (i.e. dropdown menu)
		Spinner filterType = (Spinner) layout.findViewById(R.id.list_search_filter_type_spinner);
		// using default button colours
		filterType.setBackgroundResource(android.R.drawable.btn_default);

		ArrayAdapter<String> filterTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.list_search_spinner_item,
				filterName);
		filterTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		filterType.setAdapter(filterTypeAdapter); // set the adapter to provide layout of rows and content
		filterType.setSelection(_modelController.getFilterType());
		filterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				// The widget keeps its own copy of the filter type because ListSearchWatcher
				// re-applies it on every keystroke.
				setFilterType(pos);
				_modelController.setFilterType(pos);
				_modelController.applyFilter(getSearchField().getText().toString());
				// The adapter is only assigned further down in this method, so this listener
				// depends on being called after that.
				getAdapter().notifyDataSetChanged();
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// setup GestureDetectors for Column Width changes
		_scaleGestureDetector = new ScaleGestureDetector(getContext(), new ResizeGestureListener());
		_gestureDetector = new GestureDetector(getContext(), this);

		_gestureDetector.setOnDoubleTapListener(new MyDoubleTapListener());

		// set up the column headers
		setupColumnHeaders(layout, true);

		// create the adapter to fill the list
		_adapter = new ListSearchWidgetAdapter();
		_list = (ListView) layout.findViewById(R.id.list_search_widget_listview);
		_list.setAdapter(getAdapter()); // set the adapter to provide layout of rows and content

		_list.setSelector(R.drawable.list_item_selected);

		_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				setSelectedPosition(position);
				getAdapter().setSelectedRow(position, true);
				done.setEnabled(true);
				_list.requestFocus();
				setFocusAndDismissKeyboard();
			}
		});

		_list.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// if the list lost focus
				if (!hasFocus)
				{
					// if this row has already been selected
					if (_currentSelectedRow >= 0)
						setRowStyleOnlistFocusChange();
				}
			}
		});

		// Remember the parent screen's focused widget before the dialog takes focus, so the dialog
		// buttons can restore it.
		if (_detailScreen != null)
			_focusedWidgetOnParentScreen = _detailScreen.getCurrentFocusWidget();

		_dlg.setContentView(layout);

		return holder;
	}

	void setupColumnHeaders(View layout, boolean firstTime)
	{
		int sep;
		LinearLayout.LayoutParams headerTextParams = null;

		setUpColumnWidth();

		int grey = getContext().getResources().getColor(R.color.medium_agentry_grey);
		sep = (int) getContext().getResources().getDimension(R.dimen.list_search_header_spacer);
		for (int col = 0; col < _modelController.getDisplayColumnCount(); col++)
		{
			TextView headerText;
			int width = getColumnWidth(col);

			if (firstTime)
			{
				_columnHeaderLayout = (LinearLayout) layout.findViewById(R.id.list_search_list_header);

				_columnHeaderLayout.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// Touch flow: while a pinch is in progress, remember the touched column;
						// when it ends, save that column's width. Otherwise the event goes to the
						// tap detector for double-tap autosizing.
						if ((_touching != null) && _scaleGestureDetector.onTouchEvent(event))
						{
							if (_scaleGestureDetector.isInProgress())
							{
								_columnResizing = _touching.getId();
							}
							else if (_columnResizing >= 0)
							{
								setColumnWidth(_columnResizing);
								_columnResizing = -1; // End resizing
								_touching = null;
							}
							else
							{
								// not scaling, pass off to tap gesture
								_gestureDetector.onTouchEvent(event);
							}
						}
						else
							_columnResizing = -1;

						switch (event.getAction())
						{
							case MotionEvent.ACTION_UP:
								_touching = null;
								break;
						}
						// Consume every event so the layout keeps receiving the rest of the
						// gesture.
						return true;
					}
				});

				// create a new TextView for the header
				headerText = new TextView(getContext());
				String heading = _modelController.getDisplayLabelForColumn(col);
				headerText.setText(heading);
				headerText.setEllipsize(TextUtils.TruncateAt.END);
				headerText.setBackgroundColor(grey);
				// The view id is the column index. The touch handlers read it back with getId()
				// and findViewById() to find the column, so ids must stay 0..count-1.
				headerText.setId(col);
				headerText.setPadding(sep, 0, 0, 0);
				headerText.setSingleLine(true);
				int paddingLeft = (int) getResources().getDimension(R.dimen.list_view_padding_item_left);
				int paddingRight = (int) getResources().getDimension(R.dimen.list_view_padding_column_header_right);
				int paddingTopBottom = (int) getResources().getDimension(R.dimen.list_view_padding_column_header_top_bottom);
				headerText.setPadding(paddingLeft, paddingTopBottom, paddingRight, paddingTopBottom);
				_headerTextLen[col] = (int) headerText.getPaint().measureText(heading) + paddingLeft + paddingRight + sep;

				// apply the theme
				if (_columnLabelStyleInfo == null)
					_columnLabelStyleInfo = new StyleInfo();

				_columnLabelStyleInfo.apply(headerText, _modelController.getColumnLabelStyleJSONString());

				// results in _touching being set to the touched TextView
				headerText.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// Returning false lets the event continue to the header layout's listener,
						// which runs the scale detector on the column recorded here.
						_touching = (TextView) v;
						return false;
					}
				});
			}
			else
			{
				// On later calls the existing header children are reused by column index instead
				// of being added again.
				headerText = (TextView) _columnHeaderLayout.getChildAt(col);
			}
			// set dimens of child, header TextView
			if (col == _modelController.getDisplayColumnCount() - 1)
			{ // last child does not have a rightMargin
				if (firstTime)
					headerTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			else
			{
				// ensure that width is big enough for the header text
				width = Math.max(width, _headerTextLen[col]);
				_columnWidth[col] = width;
				// The separator is taken from the view and given back as rightMargin, so the
				// header's total footprint equals _columnWidth. For example, 130 px with an 8 px
				// sep gives a 122 px view plus an 8 px margin.
				width -= sep;

				if (firstTime)
				{
					int rightMargin = sep;
					headerTextParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
					headerTextParams.rightMargin = rightMargin;
				}
				else
					headerText.getLayoutParams().width = width;
			}
			if (firstTime)
				_columnHeaderLayout.addView(headerText, headerTextParams);
		}
		_scrollH.setOnLayoutListener(new Runnable()
		{
			@Override
			public void run()
			{
				// The header height is only known after layout, so the threshold is set from the
				// layout callback.
				_scrollH.setYThreshold(_columnHeaderLayout.getMeasuredHeight());
			}
		});
	}

	void setColumnWidth(int colNum)
	{
		// The saved width survives re-creation of the dialog (see loadColumnWidth). Rows take the
		// new width on rebind, and the headers are re-laid out with firstTime false.
		_modelController.saveColumnWidth(colNum, _columnWidth[colNum]);

		// adapter items update themselves from _columnWidth
		_adapter.notifyDataSetChanged();

		setupColumnHeaders(getDialog()._top, false); // update header with new values
	}

	/**
	 * Creates the dialog and sizes it to fill its parent.
	 * 
	 * @return Dialog
	 */
	Dialog getListSearchDialog()
	{

		// Each call builds a new dialog and replaces _list, _adapter, _searchField and the header
		// state.
		_dialog = createListSearchDialog();

		FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		_dialog._top.setLayoutParams(topParams);

		_dialog._dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return _dialog._dlg;
	}

	/**
	 * Handle the return from the barcode scanner
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		String result = barcodeParseActivityResult(requestCode, resultCode, intent);

		// The scanned text is only stored here; onResume puts it into the field, and that edit
		// fires ListSearchWatcher to filter.
		if (result != null)
			_searchText = result;
	}

	@Override
	public void onResume()
	{
		if (_searchText != null)
		{
			// This needs _searchField, so the dialog must have been created at least once.
			_searchField.setText(_searchText);
			_searchField.setSelection(_searchText.length());
		}
	}

	public class ViewHolder
	{
		private TextView[] _text;

		public TextView getListTextView(int index)
		{
			return _text[index];
		}

		public void setListTextView(TextView[] theTexts)
		{
			// Copies the array so later changes to the caller's array don't reach this holder; the
			// TextViews themselves are shared.
			this._text = (theTexts != null) ? theTexts.clone() : null;
		}

		public void setListTextViewPosition(TextView theText, int index)
		{
			this._text[index] = theText;
		}
	}

	private class ListSearchWidgetAdapter extends BaseAdapter
	{
		int[][] _theListData;

		public ListSearchWidgetAdapter()
		{
			super();
			// The table starts at the current row count. generalView grows it when the row count
			// rises; it never shrinks.
			_theListData = new int[getCount()][_modelController.getDisplayColumnCount()];
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount()
		{
			return _modelController.getDisplayRowCount();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position)
		{
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int position)
		{
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View selectedView = convertView;

			ViewHolder holder;
			if (convertView == null)
			{
				// create an object to hold references to the children of convertView,
				// implies that this convertView is new
				holder = new ViewHolder();

				LinearLayout linearLayout = new LinearLayout(getContext());
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);

				holder.setListTextView(new TextView[_modelController.getDisplayColumnCount()]);

				for (int col = 0; col < _modelController.getDisplayColumnCount(); col++)
				{
					TextView listData = new TextView(getContext());

					listData.setGravity(Gravity.CENTER_VERTICAL);

					int paddingLeft = (int) getResources().getDimension(R.dimen.list_view_padding_item_left);
					int paddingRight = (int) getResources().getDimension(R.dimen.list_view_padding_item_right);
					int paddingTopBottom = (int) getResources().getDimension(R.dimen.list_view_padding_top_bottom);
					listData.setPadding(paddingLeft, paddingTopBottom, paddingRight, paddingTopBottom);
					listData.setSingleLine();
					listData.setWidth(getColumnWidth(col));
					listData.setEllipsize(TextUtils.TruncateAt.END);

					linearLayout.addView(listData);

					holder.setListTextViewPosition(listData, col); // save reference to TextView
				}

				// save holder to selectedView's tag
				selectedView = linearLayout;
				selectedView.setTag(holder);
			}
			else
			{
				// set holder to the tagged object
				holder = (ViewHolder) selectedView.getTag();
			}

			// The background follows getSelectedPosition(), while text style follows
			// _currentSelectedRow. setSelectedRow keeps the two equal.
			if (position == getSelectedPosition())
			{
				// If the position matches with the last selected position
				// set the highlighted image as view
				selectedView.setBackgroundResource(R.drawable.list_item_selected);
			}
			else
			{
				// If the position doesn't match with the last selected
				// position then set the default image as view
				selectedView.setBackgroundResource(R.drawable.list_item_default);
			}

			generalView(position, selectedView, holder);

			return selectedView;
		}

		private void generalView(int position, View rowView, ViewHolder holder)
		{
			boolean evenRow = false;
			String highlightRowStyle = null;
			float dataWidth;

			// check to see if the row is a selected row
			boolean selected = (position == _currentSelectedRow);

			// Zero-based odd positions count as even rows: position 1 is the 2nd row displayed.
			if ((position + 1) % 2 == 0)
			{
				// even row, ex: 2nd row of data, etc. index starts at 0, odd rows
				evenRow = true;
			}
			else
			{
				// not even.
				evenRow = false;
			}

			if (_highlightRowStyleAvailable)
				highlightRowStyle = _modelController.getRowHighlightStyleJSONString(position);

			// for each column in this row
			for (int col = 0; col < _modelController.getDisplayColumnCount(); col++)
			{
				dataWidth = 0;
				String data = _modelController.getDisplayStringForRowAndColumn(position, col);
				if ((data != null) && !data.isEmpty())
				{
					// number of pixels for text data
					dataWidth = holder.getListTextView(col).getPaint().measureText(data);
					// Add padding to data for more accurate fit of cell
					dataWidth += (int) getResources().getDimension(R.dimen.list_view_padding_item_right);
					dataWidth += (int) getResources().getDimension(R.dimen.list_view_padding_item_left);
				}

				// setup _theListData array to hold the length of each cell of data
				int theSize = Math.max((int) dataWidth, _headerTextLen[col]);

				// position setup data structure - to handle column resizes with different length string data
				// _theListData = array[this position][this column] = theSize
				if ((_theListData == null) || (_theListData.length < getCount()))
				{
					int[][] tempListData = new int[getCount()][_modelController.getDisplayColumnCount()];
					System.arraycopy(_theListData, 0, tempListData, 0, _theListData.length);
					_theListData = new int[getCount()][_modelController.getDisplayColumnCount()];
					System.arraycopy(tempListData, 0, _theListData, 0, _theListData.length);
				}

				_theListData[position][col] = theSize; // fill _theListData with number of pixels

				holder.getListTextView(col).setText(data);
				// The width is set again on every bind so recycled rows pick up resized columns.
				holder.getListTextView(col).setWidth(getColumnWidth(col));

				// check if TextView is part of selected row for highlight check
				setRowStyle(holder.getListTextView(col), selected, evenRow, highlightRowStyle);
			}
		}

		/**
		 * Sets current row to selected and notifies adapter
		 * @param position
		 * @param notifyDataSetChanged - flag to notify adapter directly, or not.
		 */
		protected void setSelectedRow(int position, boolean notifyDataSetChanged)
		{
			_currentSelectedRow = position;
			_selectedRowTextViews.clear(); // clear selected rows since none have been selected (applied highlights)
			if (getListView().getSelectedItemPosition() != position)
			{
				// INVALID_POSITION clears the list's selected state instead of selecting a row.
				if (position != ListView.INVALID_POSITION)
					getListView().setSelection(position);
				else
					getListView().setSelected(false);
			}
			if (getSelectedPosition() != position)
				setSelectedPosition(position);
			// itemRemoved passes false because it notifies the adapter itself right afterwards.
			if (notifyDataSetChanged)
				notifyDataSetChanged();
		}

		// returns the length, in pixels, of the longest data in a column
		int getLongestDataSize(int col)
		{
			// Returns -1 when no row is scanned. The scan covers rows from the first visible
			// position up to and including the last visible position.
			int max = -1;
			// iterate over the visible data in this column
			for (int row = getListView().getFirstVisiblePosition(); row <= getListView().getLastVisiblePosition(); row++)
			{
				if (max < _theListData[row][col])
					max = _theListData[row][col];
			}
			return max;
		}
	}

	public class ListSearchWatcher implements TextWatcher
	{
		public void afterTextChanged(Editable s)
		{
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Every edit re-runs the filter with the current filter type and refreshes the list.
			setSearchText(s.toString());
			_modelController.setFilterType(getFilterType());
			_modelController.applyFilter(getSearchField().getText().toString());
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}


	class DialogHolder
	{
		Dialog _dlg;
		View _top;

		/**
		 * False when no dialog has been created yet.
		 */
		boolean isShowing()
		{
			return ((_dlg != null) && _dlg.isShowing());
		}
	}

	// Handles pinch resizing of a column
	class ResizeGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			// The last column cannot be pinch-resized because its header uses MATCH_PARENT and
			// takes whatever space is left. -1 means no column is being resized.
			if ((_columnResizing < 0) || (_columnResizing >= (_columnWidth.length - 1)))
				return false;

			float scaleFactor = detector.getScaleFactor();
			// Resize the column
			_columnWidth[_columnResizing] = (int) Math.max(60, _columnWidth[_columnResizing] * scaleFactor);

			// Resize the header view, and request a repaint
			View resizingView = _columnHeaderLayout.findViewById(_columnResizing);

			if (resizingView != null)
			{
				ViewGroup.LayoutParams lp = resizingView.getLayoutParams();
				lp.width = _columnWidth[_columnResizing];
				_columnHeaderLayout.requestLayout();
			}
			return true;
		}
	}

	private class MyDoubleTapListener implements GestureDetector.OnDoubleTapListener
	{
		public MyDoubleTapListener()
		{
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e)
		{
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			// This relies on a header touch having set _touching first. The column is set to the
			// widest cell measured among the visible rows.
			_columnResizing = _touching.getId();
			_columnWidth[_columnResizing] = getAdapter().getLongestDataSize(_columnResizing);

			setColumnWidth(_columnResizing);
			_columnResizing = -1; // End resizing
			_touching = null;
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			return false;
		}
	}

	void resumeFocusedWidgetOnParentScreen()
	{
		if ((_detailScreen != null) && (_detailScreen instanceof DetailScreen))
		{
			((DetailScreen) _detailScreen).setCurrentFocusWidget(_focusedWidgetOnParentScreen);
		}
	}
}
