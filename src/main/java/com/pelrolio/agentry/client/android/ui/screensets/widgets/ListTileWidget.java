/*
 * Shows a model-driven list as a scrolling column of tile detail screens, with a header toolbar
 * for add, barcode scan and search, optional section titles with a fast-scroll index, and inline
 * add and edit tiles. The model controller reports changes through allItemsChanged, itemAdded,
 * itemChanged, itemRemoved and update; each one resets row bookkeeping and tells the adapter to
 * redraw. The adapter's getView hands each row to a TileHolder, which builds or reuses a search,
 * normal, selected or edit tile depending on shared widget state: _selectedPosition,
 * _searchString, _inEditmode and _inAddmode. Click and long-click listeners on the tile views
 * change that state through setSelectedRow and then run model actions. createContentView must run
 * before any notification, because it creates the list, the adapter and the toolbar views that the
 * other methods use.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sap.mobile.platform.core.openui.ActionEnableType;
import com.sap.mobile.platform.core.openui.ActionResult;
import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ResultCallback;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.helpers.AgentryImageDrawable;
import com.pelrolio.agentry.client.android.ui.screensets.ListTileDetailScreen;
import com.pelrolio.agentry.client.android.ui.screensets.ListTransactionTileDetailScreen;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.ButtonImage;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.ListViewAcceleratorTool;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.ListViewOfConstantHeightRows;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.StyleInfo;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.TaskManager;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.ClientAppManagerInterop;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.mvc.screensets.ListTransactionTileDetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListControlSectionPosition;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListTileWidgetModelController;

import java.util.ArrayList;
import java.util.HashMap;

public class ListTileWidget extends ListWidget<ListTileWidgetModelController> implements ResultCallback
{
	/**
	 * Gates all diagnostic logging; while false, the debug strings and tag suffixes are never
	 * built.
	 */
	static final Boolean						LOG							= false;
	/**
	 * Turns on the LastDrawnMap shortcut in getView and the limited redraw in setSelectedRow,
	 * where only the old and new selected rows are forced to rebuild.
	 */
	static final Boolean						CHECK_REDRAWS				= true;

	/**
	 * Created the first time setListHeaderText runs and reused for every later header update.
	 */
	private StyleInfo							_headerStyleInfo;

	private LinearLayout						_listHeader;
	private TextView							_listHeaderText;
	/**
	 * The search line and the scan line take turns: allItemsChanged shows the scan line, with its
	 * filter text, only while the model is scan-filtered.
	 */
	LinearLayout								_searchLine, _scanLine;
	ImageButton									_barcodeScan;
	/**
	 * Set by onActivityResult and consumed once by onResume, which passes it to the model and then
	 * clears it.
	 */
	String										_barcodeScanString;
	EditText									_searchField;
	CheckBox									_searchButton;
	ImageButton									_clearBarcodeScan;
	TextView									_scannerFilterText;

	ImageView									_addButton;
	ListViewAcceleratorTool						_list;
	MyCustomAdapter								_adapter;
	/**
	 * _showSectionTitles is recomputed by checkIfSectionsAvailable and is forced false while a
	 * text search is active.
	 */
	boolean										_visible, _showSectionTitles;
	/**
	 * Kept current by the list's touch listener; a scheduled scroll is pushed back for as long as
	 * this is true.
	 */
	boolean										_isTouching;
	/**
	 * Null means no text search. Together with no scan filter, a non-null value makes searchActive
	 * true, and the adapter then shows _searchCount rows.
	 */
	String										_searchString;
	int											_searchCount;
	private TextView							_searchCountField;
	TaskManager									_taskManager;

	/**
	 * Used only in the debug tag, so that log lines from several instances can be told apart.
	 */
	private int									_id							= _idCounter++;
	private static int							_idCounter					= 0;
	ListTransactionTileDetailScreen				_addTile;
	/**
	 * -1 means no row is selected. _prevSelectedPosition holds the selection from before a search
	 * so that clearing the search can restore it.
	 */
	int											_selectedPosition			= -1, _prevSelectedPosition = -1;
	/**
	 * _ensureSelectedItemVisible is a one-shot request that TileHolder.setToPosition consumes.
	 * _singleClickActionExecuting blocks a second click while an action is still running.
	 */
	boolean										_ensureSelectedItemVisible, _singleClickActionExecuting;
	/**
	 * Stays -1 until the first allItemsChanged; zero or less there means the filter buttons must
	 * be set up again.
	 */
	private int									_priorRowCount				= -1;
	/**
	 * Edit mode puts a transaction tile in the selected row; add mode puts an add tile in the list
	 * footer.
	 */
	boolean										_inEditmode					= false, _inAddmode = false;

	/**
	 * These capability flags are read once, as the instance is built, right after the superclass
	 * constructor returns; later changes in the model are not seen here.
	 */
	final boolean								_singleClickActionSet		= _modelController.hasSingleClickAction();
	final boolean								_hasAddAction				= _modelController.hasAddAction();
	final boolean								_hasInlineAddTile			= _modelController.hasInlineAddTile();
	final boolean								_hasEditAction				= _modelController.hasEditAction();
	final boolean								_hasInlineEditTile			= _modelController.hasInlineEditTile();
	final boolean								_searchSupported			= _modelController.searchSupported();

	/**
	 * Computed during construction. With LOG false the tag is just the base tag, which is a
	 * compile-time String constant and so is already available even though it is declared on the
	 * next line.
	 */
	final String								_tag						= debugGetTag();
	final String								_baseTag						= "ListTileWidget";
	
	/**
	 * Walks the view tree recursively and lists each TextView's text, prefixed by its index path.
	 * For example, the second child of the first child is printed as "0:1:text". Views that are
	 * neither groups nor TextViews add nothing, and empty sub-results are skipped. Returns "" when
	 * LOG is off.
	 */
	static String debugGetViewString(String pre, View view)
	{
		String 		s = "";
		if (LOG)
		{
			StringBuffer	sbuf = new StringBuffer();
			if (view instanceof ViewGroup)
			{
				ViewGroup		group = (ViewGroup)view;
				for (int i = 0; i < group.getChildCount(); i++)
				{
					View 	child = group.getChildAt(i);
					String	substring = debugGetViewString(pre + Integer.toString(i) + ":", child);
					if (substring.length() > 0)
					{
						sbuf.append(substring);
						sbuf.append("\n");
					}
				}
			}
			else if (view instanceof TextView)
			{
				TextView text = (TextView)view;
				sbuf.append(pre);
				sbuf.append(text.getText().toString());
			}
			s = sbuf.toString();
		}
		return (s);
	}

	static String debugGetViewString(View view)
	{
		return (debugGetViewString("", view));
	}

	/**
	 * Adding is offered when either a model add action or an inline add tile is configured.
	 */
	protected boolean addSupported()
	{
		return (_hasAddAction || _hasInlineAddTile);
	}

	@Override
	public void allItemsChanged()
	{
		if (LOG)
		{
			Log.i(_tag, "ListTileWidget.allItemsChanged()");
		}
		// Once the activity is finishing, model notifications are ignored so views that are being
		// torn down are not touched.
		if (this.getScreenSetActivity().isActivityEnding())
		{
			return;
		}

		// A scan filter takes priority over text search: the search toggle is disabled and the
		// scan line shows the filter string in place of the search line.
		if (_modelController.isListScanFiltered())
		{
			if (_searchButton != null)
			{
				_searchButton.setEnabled(false);
			}
			_searchLine.setVisibility(View.GONE);
			_scanLine.setVisibility(View.VISIBLE);
			_scannerFilterText.setText(_modelController.getScanFilterString());
		}
		else
		{
			if (_searchButton != null)
			{
				_searchButton.setEnabled(true);
			}
			_scanLine.setVisibility(View.GONE);
			_searchLine.setVisibility(View.GONE);
		}
		super.allItemsChanged();
		// Marks every attached row as belonging to no row, so the next getView rebuilds or
		// retargets it instead of treating it as the same row.
		clearPositions();
		// On the first load, or when the previous set was empty, the filter buttons are set up
		// again; when rows drop to zero they are only disabled.
		if (_priorRowCount <= 0)
		{
			setUpFilterButtons((ImageButton) (getContentView().findViewById(R.id.list_tile_add_filter_button)),
					(ImageButton) getContentView().findViewById(R.id.list_tile_remove_filter_button));
		}
		else if (_adapter.getCount() == 0)
			// The prior set had an item but the new set does not
			setFilterButtonsEnabled(false);
		// Remembered so the next call can tell a transition from empty from a transition to empty.
		_priorRowCount = _adapter.getCount();
		// The adapter's override also drops cached section labels and the redraw map, so every row
		// is rebuilt.
		_adapter.notifyDataSetChanged();
	}

	/**
	 * Leaves inline edit, blocks focus into row fields again, and reattaches the adapter so the
	 * edit tile is replaced before the selection is restored.
	 */
	public void cancelInlineEditTile()
	{
		_inEditmode = false;
		_list.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		_list.setAdapter(_adapter);
		_list.setSelection(_selectedPosition);
		if (_addButton != null)
		{
			_addButton.setEnabled(true);
		}
	}

	public ListTileWidget(ListTileWidgetModelController interop)
	{
		super(interop);
	}

	/**
	 * Section titles need the model's sections and no active text search; the fast-scroll index
	 * bar also needs the model's index flag.
	 */
	void checkIfSectionsAvailable()
	{
		_showSectionTitles = _modelController.listSectionsEnabled() && !searchActive();
		_list.setFastScrollIndexBarEnabled(_showSectionTitles && _modelController.listSectionIndexEnabled());
	}

	/**
	 * Only rows currently attached to the list are touched; recycled views that are off screen
	 * keep their old positions.
	 */
	void clearPositions()
	{
		for (int i = 0; i < _list.getChildCount(); i++)
		{
			View view = _list.getChildAt(i);
			Object tag = view.getTag();
			if (tag instanceof TileHolder)
			{
				((TileHolder) tag)._position = -1;
			}
		}
	}

	/**
	 * Builds the add button with a two-state image and, when a toolbar is given, wires its click
	 * either to open an inline add tile in the list footer or to run the model's add action.
	 */
	private void createAddButton(LinearLayout toolBarLayout)
	{
		final Context context = getContext();
		final Resources resources = context.getResources();

		_addButton = new ImageView(context);
		if (_addButton != null)
		{
			Drawable addImage = resources.getDrawable(R.drawable.ic_input_add);
			final ButtonImage addButtonImage = new ButtonImage(getContext());
			_addButton.setImageDrawable(addButtonImage.getTwoStateImages(addImage));

			if (toolBarLayout != null)
			{
				toolBarLayout.addView(_addButton, createButtonParams(resources));

				_addButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						if (_hasInlineAddTile)
						{
							_inAddmode = true;
							// The new add tile is registered as a transaction with the activity,
							// with this widget as its callback.
							_addTile = (ListTransactionTileDetailScreen)_modelController.createAddTile();
							final ListTransactionTileDetailScreenModelController transactionTileMC = (ListTransactionTileDetailScreenModelController)_addTile.getModelController();
							
							_detailScreen.getScreenSetActivity().tileInTransaction(transactionTileMC, ListTileWidget.this);
							_addTile.getInLineButtonContainer().setVisibility(View.VISIBLE);
							_addTile.getInlineSaveButton().setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View view)
								{
									// The focused field's input is committed before finishing, so
									// the last typed value is part of the transaction; the tile
									// closes only if refreshAddTile receives true.
									if (_addTile != null)
									{
										_addTile.processInputWithCurrentFocus();
									}
									boolean finished = transactionTileMC.finishInlineTransaction();
									refreshAddTile(finished);
								}
							});
							_addTile.getInlineCancelButton().setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View view)
								{
									boolean canceled = transactionTileMC.cancelInlineTransaction();
									refreshAddTile(canceled);
								}
							});
							// A disabled widget also gets a disabled add tile.
							enableDisableView(_addTile.getView(), _enabled);
							// The add tile lives as a list footer. The adapter is set again after
							// the footer changes, and its fields may take focus until it closes.
							_list.addFooterView(_addTile.getView());
							_list.setAdapter(_adapter);
							overlayDrawable(_addTile, R.drawable.list_item_selected);
							// Rows occupy positions 0 to count-1, so the display row count is the
							// footer's position; with 5 rows the add tile is at 5.
							_list.setSelection(_modelController.getDisplayRowCount());
							// Lets the footer's edit fields take focus while the add tile is open.
							_list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
							// Disabled so a second add tile cannot be opened while one is open;
							// refreshAddTile turns it back on.
							_addButton.setEnabled(false);
							_addTile.getModelController().tileDetailScreenPostActivate(false);

						} else
						{
							executeAddTileAction();
						}
					}
				});
			}
		}
		else
		{
			Log.e(_tag, "add bitmap null");
		}
	}

	/**
	 * The scan button is set up with this widget as its listener; a returned scan is parsed in
	 * onActivityResult.
	 */
	void createBarcodeButton(LinearLayout toolbar)
	{
		_barcodeScan = new ImageButton(getContext());
		_barcodeScan.setBackgroundResource(R.drawable.barcode);
		toolbar.addView(_barcodeScan, createButtonParams(getResources()));

		barcodeScanSetupButton(_barcodeScan, this);
	}

	/**
	 * Builds new wrap-content params for each button, with vertical margins and a right-hand gap
	 * taken from dimension resources.
	 */
	LinearLayout.LayoutParams createButtonParams(Resources resources)
	{
		final int gapBetweenButtons = (int) (resources.getDimension(R.dimen.tileview_toolbar_horizontal_button_gap));
		final int buttonVPadding = (int) (resources.getDimension(R.dimen.tileview_toolbar_image_vgap));
		final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.topMargin = buttonVPadding;
		buttonParams.bottomMargin = buttonVPadding;
		buttonParams.rightMargin = gapBetweenButtons;

		return buttonParams;
	}

	/**
	 * Builds the widget's view. The order matters: _list must exist before the adapter is
	 * constructed, because the adapter constructor uses it, and the toolbar needs the header and
	 * search views found first.
	 */
	@Override
	public View createContentView()
	{
		_taskManager = ((AgentryAndroidClient)getContext().getApplicationContext()).getTaskManager();

		View contentView = inflateContentView(R.layout.list_tile_widget);

		_list = (ListViewAcceleratorTool) contentView.findViewById(R.id.listview);

		Drawable divider = getContext().getResources().getDrawable(R.drawable.solid_listview_divider_drawable);
		_list.setDivider(divider);

		_searchLine = ((LinearLayout) contentView.findViewById(R.id.searchLine));
		_scanLine = ((LinearLayout) contentView.findViewById(R.id.scanLine));
		_searchField = ((EditText) contentView.findViewById(R.id.searchField));
		_searchCountField = ((TextView) contentView.findViewById(R.id.searchCount));
		_scannerFilterText = ((TextView) contentView.findViewById(R.id.scanFilter));
		_clearBarcodeScan = (ImageButton) contentView.findViewById(R.id.clearScanFilter);
		_clearBarcodeScan.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);

		_listHeader = (LinearLayout)contentView.findViewById(R.id.listTileHeader);

		// The header text view is shown only when the model uses a header pane; setListHeaderText
		// does nothing while it is null.
		if (_modelController.getUseHeaderPane())
		{
			_listHeaderText = (TextView) contentView.findViewById(R.id.listTileHeaderText);
			_listHeaderText.setVisibility(View.VISIBLE);
			updateListHeader();
		}

		createToolbar(contentView);

		_adapter = new MyCustomAdapter();
		_list.setAdapter(_adapter);
		_list.setLongClickable(true);

		Drawable d = getResources().getDrawable(R.drawable.solid_listview_divider_drawable);
		_list.setDivider(d);
		_list.setDividerHeight(1);
		// Returns false so long presses are not consumed here; each tile view has its own
		// long-click listener from setupTile.
		_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				return (false);
			}
		});

		// Only records whether a finger is down or moving, and returns false so normal scrolling
		// and clicks still happen.
		_list.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				final int action = event.getAction();
				_isTouching = (action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE);

				return (false);
			}
		});

		// Clearing the scan filter tells the model and hides the scan line; the list is refreshed
		// by the model's later notifications.
		_clearBarcodeScan.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				_modelController.clearScanFilter();
				_scannerFilterText.setText("");
				_scanLine.setVisibility(View.GONE);
			}
		});

		// Run after the adapter exists so the fast-scroll index matches the current section
		// settings.
		checkIfSectionsAvailable();
		_detailScreen.getScreenSetActivity().registerWidgetListener(this);

		return (contentView);
	}

	/**
	 * The search button is a CheckBox used as a toggle: each click shows or hides the search line,
	 * and hiding it also dismisses the keyboard.
	 */
	private void createSearchButton(LinearLayout toolBarLayout)
	{
		_searchButton = new CheckBox(getContext());
		final Resources resources = getContext().getResources();
		Drawable searchImage = resources.getDrawable(android.R.drawable.ic_menu_search);
		final ButtonImage searchImageClass = new ButtonImage(getContext());
		_searchButton.setButtonDrawable(searchImageClass.getTwoStateImages(searchImage));

		toolBarLayout.addView(_searchButton, createButtonParams(resources));

		_searchButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (_searchLine.getVisibility() == View.VISIBLE)
				{
					_searchLine.setVisibility(View.GONE);
					_detailScreen.dismissKeyboard();
				}
				else
				{
					_searchLine.setVisibility(View.VISIBLE);
				}
			}
		});
		if (_searchSupported)
		{
			if (LOG)
				Log.i(_tag, "Created search filter field");
			// Every edit of the search field goes through searchApply, which itself ignores text
			// that is unchanged after trimming.
			_searchField.addTextChangedListener(new TextWatcher()
			{
				public void afterTextChanged(Editable s)
				{
					searchApply();
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}
			});
		}
		else
		{
			if (LOG)
				Log.i(_tag, "Hide search filter field");
			_searchLine.setVisibility(View.GONE);
		}
	}

	/**
	 * The header row is shown when there is an add button, a header pane or search; a scan button
	 * alone does not make it visible. The filter buttons are always set up, and the enabled state
	 * is applied last.
	 */
	public void createToolbar(View contentView)
	{
		boolean visible = false;

		if (addSupported())
		{
			visible = true;
			createAddButton(_listHeader);
		}
		if (_modelController.getAllowsScanButton() && AgentryAndroidClient.getInstance().isBarcodeScannerAvailable())
		{
			createBarcodeButton(_listHeader);
		}

		if(_modelController.getUseHeaderPane())
		{
			visible = true;
		}
		
		if (_searchSupported)
		{
			visible = true;
			createSearchButton(_listHeader);
		}
		
		setUpFilterButtons((ImageButton) (contentView.findViewById(R.id.list_tile_add_filter_button)),
				(ImageButton) contentView.findViewById(R.id.list_tile_remove_filter_button));

		if (visible)
		{
			_listHeader.setVisibility(View.VISIBLE);
		}
		updateToolBarEnable();
	}

	/**
	 * With LOG on, appends the first non-empty value among caption, header, detail and display
	 * text, plus the instance id; a caption of Orders on instance 3 gives
	 * "ListTileWidget.Orders[3]".
	 */
	String debugGetTag()
	{
		String 		s = _baseTag;
		if (LOG)
		{
			String	note = "";
			if (_modelController.getCaption() != null && _modelController.getCaption().length() > 0)
				note = "." + _modelController.getCaption();
			else if (_modelController.getHeaderText() != null && _modelController.getHeaderText().length() > 0)
				note = "." + _modelController.getHeaderText();
			else if (_modelController.getDetailText() != null && _modelController.getDetailText().length() > 0)
				note = "." + _modelController.getDetailText();
			else if (_modelController.getDisplayText() != null && _modelController.getDisplayText().length() > 0)
				note = "." + _modelController.getDisplayText();
			s += note + "[" + _id + "]";
		}
		return (s);
	}

	protected boolean editSupported()
	{
		return (_hasEditAction || _hasInlineEditTile);
	}

	/**
	 * Sets the state on the view and its direct children only; deeper descendants keep their own
	 * state.
	 */
	void enableDisableView(View view, boolean enabled)
	{
		view.setEnabled(enabled);
		if (view instanceof ViewGroup)
		{
			final ViewGroup frame = (ViewGroup) view;
			final int children = frame.getChildCount();
			for (int idx = 0; idx < children; idx++)
			{
				View childView = frame.getChildAt(idx);
				childView.setEnabled(enabled);
			}
		}
	}

	/**
	 * A model add action takes priority over an inline add tile run as an action; with neither
	 * configured the result is Action_Error.
	 */
	protected ActionResult executeAddTileAction()
	{
		ActionResult actionResult = ActionResult.Action_Error;
		if (_hasAddAction)
		{
			actionResult = _modelController.executeAddAction();
		} 
		else if (_hasInlineAddTile)
		{
			actionResult = _modelController.executeInlineAddTileAsAction();
		}
		return(actionResult);
	}

	/**
	 * Mirrors executeAddTileAction for editing: a model edit action comes first, then an inline
	 * edit tile run as an action, otherwise Action_Error.
	 */
	protected ActionResult executeEditTileAction()
	{
		ActionResult actionResult = ActionResult.Action_Error;
		if (_hasEditAction)
		{
			actionResult = _modelController.executeEditAction();
		} 
		else if (_hasInlineEditTile)
		{
			actionResult = _modelController.executeInlineEditTileAsAction();
		}
		return(actionResult);
	}

	/**
	 * Runs only when no single-click action is already running, one is configured, and a real row
	 * is given; otherwise it returns Action_Error. The flag is set around the model call so clicks
	 * that arrive during it are ignored.
	 */
	protected ActionResult executeSingleClickAction(int position)
	{
		ActionResult actionResult = ActionResult.Action_Error;

		if (!_singleClickActionExecuting && _singleClickActionSet && position != -1)
		{
			ActionEnableType actionEnable = _modelController.getSingleClickActionEnableType(position);
			if (actionEnable == ActionEnableType.ActionEnable)
			{
				_singleClickActionExecuting = true;
				actionResult = _modelController.executeSingleClickAction();
				_singleClickActionExecuting = false;
	
				if (LOG)
				{
					switch (actionResult)
					{
					case Action_BackUp:
						Log.i(_tag, "Single click action actionResult == Action_Backup...this shouldn't be happening");
						break;
					case Action_Error:
						Log.i(_tag, "Single click action actionResult == Action_Error");
						break;
					case Action_Cancel:
						Log.i(_tag, "Single click action actionResult == Action_Cancel");
						break;
					case Action_Complete:
					case Action_Pending:
						Log.i(_tag, "Single click action actionResult == SUCCESS!");
						break;
					}
				}
			}
			else
			{
				if (LOG)
					Log.i(_tag, "Single click action in not enabled...can not execute");
				// When the action is not enabled for this row, the model is still sent input, but
				// with -1 as the row.
				_modelController.processInput(-1);
			}
		}
		else if (LOG)
		{
			Log.i(_tag, "No Single click action defined");
		}
		return(actionResult);
	}
	public ListTileWidgetModelController getListTileWidgetModelController()
	{
		return _modelController;
	}

	/**
	 * Uses the model's hint and falls back to the string resource when the hint is null or empty.
	 */
	String getSearchHint()
	{
		String text = _modelController.getSearchFieldHintText();
		if (text == null || text.length() == 0)
		{
			text = getContext().getString(R.string.search_hint);
		}
		return (text);
	}

	public boolean inAddMode()
	{
		return _inAddmode;
	}

	public boolean inEditMode()
	{
		return _inEditmode;
	}

	boolean isSelectedPosition(int pos)
	{
		return (pos == _selectedPosition);
	}

	@Override
	public void itemAdded(int absPosition, int section, int position, boolean newSection)
	{
		if (LOG)
		{
			Log.i(_tag, "ListTileWidget.itemAdded(" + absPosition + ")");
		}
		// Ignored while the activity is finishing; otherwise the base class is updated, row
		// positions are reset, and a full redraw is requested.
		if (this.getScreenSetActivity().isActivityEnding())
		{
			return;
		}
		super.itemAdded(absPosition, section, position, newSection);
		clearPositions();
		_adapter.notifyDataSetChanged();
	}

	@Override
	public void itemChanged(int absPosition, int section, int position)
	{
		if (LOG)
		{
			Log.i(_tag, "ListTileWidget.itemChanged(" + absPosition + ")");
		}
		// Same pattern as itemAdded: skip while finishing, update the base, reset positions, then
		// redraw.
		if (this.getScreenSetActivity().isActivityEnding())
		{
			return;
		}
		super.itemChanged(absPosition, section, position);
		clearPositions();
		_adapter.notifyDataSetChanged();
	}

	@Override
	public void itemRemoved(int absPosition, int section, int position, boolean newSection)
	{
		if (LOG)
		{
			Log.i(_tag, "ListTileWidget.itemRemoved(" + absPosition + ")");
		}
		// Same pattern as itemAdded, for a removed row.
		if (this.getScreenSetActivity().isActivityEnding())
		{
			return;
		}
		super.itemRemoved(absPosition, section, position, newSection);
		clearPositions();
		_adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Only records the parsed scan here; onResume hands it to the model.
		_barcodeScanString = barcodeParseActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onPause()
	{
		_list.onPause();
	}

	@Override
	public void onResume()
	{
		// A pending scan is delivered once, as a scan-button press followed by the scanner data,
		// and then cleared.
		if (_barcodeScanString != null)
		{
			_modelController.scanButtonClicked();
			ClientUIManagerInterop.getInstance().receiveAlternateInputScannerData("", _barcodeScanString);
			_barcodeScanString = null;
		}
		_list.onResume();
		// The adapter is reattached so rows are rebuilt, and the saved selection is restored when
		// there is one.
		_list.setAdapter(_adapter);
		if (_selectedPosition >= 0)
		{
			_list.setSelection(_selectedPosition);
		}
	}
	/*
	 * the purpose of the following allows the Background image of the device to appear "behind" the background color of the
	 * tile detail screen - when there is an image 	
	 */
	public void overlayDrawable(ListTileDetailScreen lt,int sBg) 
	{
		if(lt == null ) 
		{
			Log.e(_tag, "Background:List Tile Detail Screen is null");
			return;
		}
		// The given drawable is used alone when the tile has no background image or an invalid
		// one.
		Drawable dr1 = getContext().getResources().getDrawable(sBg);
		AgentryImage backgroundImage = lt.getScreenBackgroundImage();
		if(backgroundImage == null)
		{
			lt.getView().setBackgroundDrawable(dr1);
			return;
		}
		if(!backgroundImage.isValid() )
		{
			lt.getView().setBackgroundDrawable(dr1);
			return;
		}
		Drawable[] layers = new Drawable[2];
		AgentryImageDrawable agd = new AgentryImageDrawable(backgroundImage);		
		
		// LayerDrawable paints layers in array order, so the selector drawable is drawn over the
		// background image. Without a valid image only the selector is used.
		layers[0] = agd;
		layers[1] = dr1;
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		lt.getView().setBackgroundDrawable(layerDrawable);
	}

	/**
	 * On success, the add tile's buttons are hidden, the footer is removed, and the adapter is
	 * reattached so the list drops the footer; the model's selected row is then selected and the
	 * add button re-enabled. On failure the tile stays open and the list scrolls back to it. The
	 * keyboard is dismissed in both cases.
	 */
	public void refreshAddTile(boolean success)
	{
		if(LOG) Log.i(_tag, "refreshAddTile(" + success + ")");
		if (success)
		{
			_inAddmode = false;
			_addTile.getInLineButtonContainer().setVisibility(View.GONE);
			_list.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			_list.removeFooterView(_addTile.getView());
			_list.setAdapter(_adapter);
			_adapter.notifyDataSetChanged();
			_list.setSelection(_modelController.getSelectedPosition());
			_addButton.setEnabled(true);
		}
		else
		{
			_list.setSelection(_modelController.getDisplayRowCount());
		}
		_detailScreen.dismissKeyboard();
	}

	/**
	 * A scan filter overrides text search, so a leftover search string does not count while the
	 * list is scan-filtered.
	 */
	boolean searchActive()
	{
		return (_searchString != null && !_modelController.isListScanFiltered());
	}

	/**
	 * Saves the current selection first, so that clearing the search can restore it later.
	 */
	void searchApply()
	{
		if (_selectedPosition >= 0)
		{
			_prevSelectedPosition = _selectedPosition;
		}
		String searchString = _searchField.getText().toString().trim();
		// Empty text ends an active search and restores the saved selection; empty text with no
		// search running changes nothing.
		if (searchString.length() == 0)
		{
			if (_searchString != null)
			{
				searchClear();
				if (_prevSelectedPosition >= 0)
				{
					_selectedPosition = _prevSelectedPosition;
					_list.setSelection(_selectedPosition);
				}
			}
		}
		else if (_searchString == null || !_searchString.equals(searchString))
		{
			_searchString = searchString;
			_searchCount = _modelController.search(searchString);
			updateCountField();
			setFilterButtonsEnabled(false);

			// Clearing the selection means the processInput call below sends -1 while search
			// results are shown.
			_selectedPosition = -1;

			if (LOG)
				Log.i(_tag, "Search applied \"" + _searchString + "\", yieled " + _searchCount + " results.");
		}
		_modelController.processInput(_selectedPosition);
		_adapter.notifyDataSetChanged();
	}

	/**
	 * _searchString is set to null before the field is cleared. The setText call fires the
	 * TextWatcher and so searchApply, which then finds empty text with no active search and does
	 * nothing, so the two methods do not call each other in a loop.
	 */
	void searchClear()
	{
		if (LOG)
			Log.i(_tag, "Search cleared");
		_searchString = null;
		_searchCount = 0;
		_modelController.search("");
		_searchField.setText("");
		updateCountField();
		setFilterButtonsEnabled(true);
		_adapter.notifyDataSetChanged();
	}

	/**
	 * Pushes the enabled state to the list, each attached row with its direct children, the scan
	 * button's clickability, and the toolbar.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if (_list != null)
		{
			_list.setEnabled(enabled);
			for (int i = 0; i < _list.getChildCount(); i++)
			{
				View childView = _list.getChildAt(i);
				enableDisableView(childView, enabled);
			}
		}
		if (_barcodeScan != null)
		{
			_barcodeScan.setClickable(enabled);
		}
		updateToolBarEnable();
	}

	@Override
	public void setListHeaderText(String headerText)
	{
		// Only applies when a header pane was created. The default text color is set first and
		// then overridden by the model's header style, and the header background comes from the
		// same style string.
		if(_listHeaderText != null)
		{
			_listHeaderText.setText(headerText);
			_listHeaderText.setTextColor(getContext().getResources().getColor(R.color.agentry_text_color));
			if (_headerStyleInfo == null)
			{
				_headerStyleInfo = new StyleInfo();
			}
			_headerStyleInfo.apply(_listHeaderText, _modelController.getHeaderStyleJSONString());
			Styles style = new Styles();
			style.parse(_modelController.getHeaderStyleJSONString());
			_listHeader.setBackgroundColor(style.getBackgroundColorAsInt());
		}
	}

	@Override
	public void update()
	{
		if (LOG)
		{
			Log.i(_tag, "update()");
		}
		if (this.getScreenSetActivity().isActivityEnding())
		{
			return;
		}

		super.update();

		// Set without the search check, but the notifyDataSetChanged call below runs
		// checkIfSectionsAvailable, which turns it off again while a search is active.
		_showSectionTitles = _modelController.listSectionsEnabled();
		_selectedPosition = _modelController.getSelectedPosition();
		_adapter.notifyDataSetChanged();

		if (_searchSupported)
		{
			_searchField.setHint(getSearchHint());
			updateCountField();
		}
	}

	@Override
	public void updateBlockingLogItemChange()
	{
		updateToolBarEnable();
	}

	/**
	 * Shows the adapter's count: the search result count during a search, otherwise the total row
	 * count.
	 */
	void updateCountField()
	{
		_searchCountField.setText(Integer.toString(_adapter.getCount()));
	}

	/**
	 * Toolbar controls are enabled only while the widget is enabled and no blocking transaction is
	 * active.
	 */
	public void updateToolBarEnable()
	{
		if (_listHeader != null)
		{
			boolean z = _enabled && !ClientAppManagerInterop.getInstance().blockingTransactionActive();
			enableDisableView(_listHeader, z);
			_searchField.setEnabled(z);
			if (_searchButton != null)
			{
				_searchButton.setEnabled(z);
			}
			if (_barcodeScan != null)
			{
				_barcodeScan.setEnabled(z);
			}
			setFilterButtonsEnabled(z);
		}
	}

	/**
	 * Remembers, in both directions, which view was last returned for each row. getView skips
	 * rebuilding only when both directions agree. For example, if row 4 was drawn into view V and
	 * V comes back for row 4, nothing is redone.
	 */
	class LastDrawnMap
	{
		HashMap<Integer, View>	_lastDrawnMap			= new HashMap<Integer, View>();
		HashMap<View, Integer>	_lastDrawnReverseMap	= new HashMap<View, Integer>();

		public View getLastDrawnView(int position)
		{
			return (_lastDrawnMap.get(position));
		}

		public int getLastPositionDrawnForView(View view)
		{
			Integer pos = _lastDrawnReverseMap.get(view);
			return (pos == null ? -1 : pos.intValue());
		}

		public void reset()
		{
			_lastDrawnMap.clear();
			_lastDrawnReverseMap.clear();
		}

		/**
		 * Removing only the forward entry is enough to force a redraw, because getView then finds
		 * null instead of the view it was given.
		 */
		public void setForceDraw(int position)
		{
			_lastDrawnMap.remove(position);
		}

		public void setLastDrawnWithView(int position, View view)
		{
			_lastDrawnMap.put(position, view);
			_lastDrawnReverseMap.put(view, position);
		}
	}

	/**
	 * Serves rows to the list and maps rows to sections. Its four view types keep search,
	 * selected, edit and display tiles in separate recycling pools, so a recycled view is normally
	 * of the same kind.
	 */
	class MyCustomAdapter extends BaseAdapter implements SectionIndexer
	{
		private static final int	TYPE_EDIT_TILE		= 2;
		private static final int	TYPE_SELECT_TILE	= 1;
		private static final int	TYPE_DISPLAY_TILE	= 0;
		private static final int	TYPE_SEARCH_TILE	= 3;

		private static final int	TYPE_MAX_COUNT		= TYPE_SEARCH_TILE + 1;

		LastDrawnMap				_lastDrawnMap		= new LastDrawnMap();
		ArrayList<String>			_sections;

		@Override
		public int getCount()
		{
			// During a search only the model's search result rows are counted.
			return searchActive() ? _searchCount : _modelController.getDisplayRowCount();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public int getItemViewType(int position)
		{
			// During a search every row is a search tile. Otherwise only the selected row differs,
			// as an edit tile in edit mode or a selected tile outside it.
			return searchActive() ? TYPE_SEARCH_TILE
					: (position == _selectedPosition ? (_inEditmode ? TYPE_EDIT_TILE : TYPE_SELECT_TILE)
							: TYPE_DISPLAY_TILE);
		}

		@Override
		public int getPositionForSection(int section)
		{
			// Section lookups return 0 when sections are not shown; otherwise the first row of a
			// section is its row 0 mapped to an absolute row.
			return (!initSections() ? 0 : _modelController.absoluteRowForSectionRow(new ListControlSectionPosition(
					section, 0)));
		}

		@Override
		public int getSectionForPosition(int position)
		{
			return (!initSections() ? 0 : _modelController.sectionForAbsoluteRow(position));
		}

		@Override
		public Object[] getSections()
		{
			return (!initSections() ? null : _sections.toArray());
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// When CHECK_REDRAWS is on and this exact view was last drawn for this exact row, the
			// view is returned untouched.
			if (CHECK_REDRAWS && _lastDrawnMap.getLastDrawnView(position) == convertView
					&& _lastDrawnMap.getLastPositionDrawnForView(convertView) == position)
			{
				if (LOG)
				{
					Log.i(_tag, "getView(" + position + ") : has not changed ... not doing anything");
				}
			}
			else
			{
				TileHolder tileHolder;
				// Every view this adapter returns carries its TileHolder as a tag, so a recycled
				// view yields its holder.
				if (convertView == null)
				{
					tileHolder = new TileHolder();
				}
				else
				{
					tileHolder = (TileHolder) convertView.getTag();
				}
				View view = tileHolder.setToPosition(position, parent);
				// The tag and id are set on the tile view before wrapping and again on the
				// returned view, so both the inner tile and its section wrapper lead back to the
				// holder and the row.
				if (_showSectionTitles)
				{
					view.setTag(tileHolder);
					view.setId(position);
					view = sectionTitleInsert(convertView, view, position);
				}
				view.setTag(tileHolder);
				view.setId(position);
				if (CHECK_REDRAWS)
				{
					_lastDrawnMap.setLastDrawnWithView(position, view);
				}
				if (LOG)
				{
					Log.i(_tag, "getView(" + position + ") [SEL=" + isSelectedPosition(position) + "]=\n-------------\n"
							+ debugGetViewString(view) + "\n-------------");
				}
				convertView = view;
			}
			return (convertView);
		}

		@Override
		public int getViewTypeCount()
		{
			return (TYPE_MAX_COUNT);
		}

		/**
		 * Labels are cached until notifyDataSetChanged clears them, and are built only while
		 * section titles are shown; returns false when no sections are available.
		 */
		private boolean initSections()
		{
			boolean inited = false;
			if (_sections != null)
			{
				inited = true;
			}
			else if (_showSectionTitles)
			{
				int numSections = _modelController.displaySectionCount();
				_sections = new ArrayList<String>();
				for (int section = 0; section < numSections; section++)
				{
					_sections.add(_modelController.displayLabelForSection(section));
				}
				if (LOG)
					Log.i(_tag, "Added " + _sections.size() + " SECTIONS");
				inited = true;
			}
			return (inited);
		}

		/**
		 * True when the selected row is among the last two list items; with 10 items, rows 8 and
		 * 9. The list's count also includes footer views such as an open add tile.
		 */
		public boolean isSelectionNearEnd()
		{
			return (_selectedPosition >= _list.getCount() - 2);
		}

		@Override
		public void notifyDataSetChanged()
		{
			if (LOG)
			{
				Log.i(_tag, "MyCustomAdapter.notifyDataSetChanged()");
			}
			// A full redraw drops cached section labels and the redraw map, and rechecks section
			// settings before notifying the list.
			_sections = null;
			_adapter._lastDrawnMap.reset();
			checkIfSectionsAvailable();
			super.notifyDataSetChanged();
		}

		/**
		 * Keeps the redraw map, so only rows whose entries were removed through setForceDraw are
		 * rebuilt.
		 */
		public void notifyLimitedChange()
		{
			if (LOG)
			{
				Log.i(_tag, "MyCustomAdapter.notifyLimitedChange()");
			}
			super.notifyDataSetChanged();
		}

		/**
		 * Wraps a tile in a RelativeLayout and reuses a recycled wrapper and its title view when
		 * possible. Only the first row of each section gets the title, with the tile placed below
		 * it. If section 1 starts at row 5, row 5 shows the title and row 6 does not.
		 */
		View sectionTitleInsert(View convertView, View tileView, int position)
		{
			TextView titleTextView = null;

			RelativeLayout top = null;
			if (convertView != null && convertView instanceof RelativeLayout)
			{
				top = (RelativeLayout) convertView;
				titleTextView = (TextView) top.findViewById(R.id.title);
				// Cleared so the recycled wrapper holds only the title and tile added below.
				top.removeAllViews();
			}
			else
			{
				top = new RelativeLayout(getContext());
			}
			if (titleTextView == null)
			{
				titleTextView = (TextView) inflateContentView(R.layout.list_tile_section_title);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			int section = getSectionForPosition(position);
			int topOfSectionPos = getPositionForSection(section);
			if (position == topOfSectionPos)
			{
				initSections();
				String title = _sections.get(section);
				titleTextView.setText(title);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				titleTextView.setLayoutParams(params);
				top.addView(titleTextView);
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.BELOW, R.id.title);
				tileView.setLayoutParams(params);
				top.addView(tileView);
			}
			else
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tileView.setLayoutParams(params);
				top.addView(tileView);
			}
			return (top);
		}

		/**
		 * Selecting while a search is active picks the result in the model, reads the real row
		 * back, and ends the search, which rebuilds the full list. The selection is applied after
		 * a 300 ms delay, once the rebuilt list can show it.
		 */
		protected void setSelectedRow(int position, boolean notifyChange)
		{
			boolean selectionChanged = false;
			int wasSelectedRow = _selectedPosition;
			int newSelectedRow = position;
			if (searchActive())
			{
				_modelController.selectPropertyFromSearchResults(newSelectedRow);
				_selectedPosition = _modelController.getSelectedPosition();
				// Leave search mode once a search result has been picked
				searchClear();
				// Show the selected row once the list has been rebuilt
				_list.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						_ensureSelectedItemVisible = true;
						_list.setSelection(_selectedPosition);
					}
				}, 300);
			}
			else
			{
				// Otherwise the list selection and the model are brought in line with the new row
				// independently, and any change triggers a redraw of just the old and new rows
				// when notifyChange is set.
				if (_list.getSelectedItemPosition() != newSelectedRow)
				{
					selectionChanged = true;
					// Only move the list selection when there is a row to select
					if (newSelectedRow != -1)
					{
						_list.setSelection(newSelectedRow);
					} 
					else
					{
						_list.setSelected(false);
					}
				}

				if (_selectedPosition != newSelectedRow)
				{
					selectionChanged = true;
					_modelController.processInput(newSelectedRow);
					_selectedPosition = newSelectedRow;
				}
				if (selectionChanged && notifyChange)
				{
					_ensureSelectedItemVisible = true;
					if (CHECK_REDRAWS)
					{
						_lastDrawnMap.setForceDraw(newSelectedRow);
						_lastDrawnMap.setForceDraw(wasSelectedRow);
						notifyLimitedChange();
					}
					else
					{
						notifyDataSetChanged();
					}
				}
			}
			if (LOG)
			{
				Log.i(_tag, "setSelectedRow(was " + wasSelectedRow + ", new=" + newSelectedRow + ", now="
						+ _modelController.getSelectedPosition() + ")");
			}
		}

		/**
		 * Uses _list, so the list must already be assigned when the adapter is constructed.
		 */
		public MyCustomAdapter()
		{
			if (_modelController.getDisplayRowCount() > 0)
			{
				// Initialize the list to unselect an element
				_list.setSelected(false);
			}
		}
	}

	/**
	 * Reads the row from the view id that setupTile and getView assign. A click first closes the
	 * search UI; when the field still holds text, the search line stays invisible with its space
	 * kept for 600 ms before it collapses.
	 */
	class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			final int usePos = v.getId();
			if (_searchSupported && !_modelController.isListScanFiltered())
			{
				_searchButton.setChecked(false);
				_detailScreen.dismissKeyboard();
				_searchLine.setVisibility(View.GONE);
				if (!_searchField.getText().toString().equals(""))
				{
					_searchLine.setVisibility(View.INVISIBLE);
					_searchLine.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							_searchLine.setVisibility(View.GONE);
						}
					}, 600);
				}
			}
			if (!_singleClickActionExecuting)
			{
				// In inline edit mode a click on a row leaves edit mode and selects it only if the
				// model can build a selected tile for it; otherwise edit mode stays on and the
				// list returns to the row being edited.
				if (_hasInlineEditTile && _inEditmode)
				{
					if (_modelController.createSelectedTile(usePos) != null)
					{
						_inEditmode = false;
						_adapter.setSelectedRow(usePos, true);
					}
					else
					{
						_inEditmode = true;
						_list.setSelection(_selectedPosition);
					}
				}
				else
				{
					// While the add tile is open, a click commits the add instead of changing the
					// selection; the single-click action then runs unless a blocking transaction
					// is active.
					if (_hasInlineAddTile && _inAddmode)
					{
						if(_addTile != null)
						{
							ListTransactionTileDetailScreenModelController transactionTileMC = (ListTransactionTileDetailScreenModelController)_addTile.getModelController();
							boolean finished = transactionTileMC.finishInlineTransaction();
							refreshAddTile(finished);
						}
					} else
					{
						_adapter.setSelectedRow(usePos, true);
					}
					if (!ClientAppManagerInterop.getInstance().blockingTransactionActive() && _singleClickActionSet)
					{
						executeSingleClickAction(usePos);
					}
				}
			}
		}
	}

	/**
	 * Returns true when the long press was handled here, and false while a single-click action is
	 * running or a blocking transaction is active. Without edit support it runs the single-click
	 * action. With an inline edit tile it enters edit mode on that row. Otherwise it shows a
	 * dialog offering the edit action and, when configured, the single click.
	 */
	class MyOnLongClickListener implements View.OnLongClickListener
	{
		public boolean onLongClick(final View v)
		{
			boolean bHandledButNoAction = false;
			if (!_singleClickActionExecuting)
			{
				if (!ClientAppManagerInterop.getInstance().blockingTransactionActive())
				{
					final int usePos = v.getId();
					if (!editSupported())
					{
						if (_singleClickActionSet)
						{
							executeSingleClickAction(usePos);
						}
						bHandledButNoAction = true;
					}
					else if (_hasInlineEditTile)
					{
						_inEditmode = true;
						_adapter.setSelectedRow(usePos, true);
						_list.setSelection(_selectedPosition);
						_list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
						bHandledButNoAction = true;
					}
					else
					{
						_adapter.setSelectedRow(usePos, true);
						int numberItems = _singleClickActionSet ? 2 : 1;
						final String[] items = new String[numberItems];
						items[0] = "Edit Action";
						if (_singleClickActionSet)
						{
							items[1] = "Single Click";
						}

						final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setTitle("Select an Action");
						builder.setItems(items, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								// The choice is matched by its label, so these strings must stay
								// equal to the item labels above.
								if (items[which].compareToIgnoreCase("Single Click") == 0)
								{
									executeSingleClickAction(usePos);
								}
								else if (items[which].compareToIgnoreCase("Edit Action") == 0)
								{
									executeEditTileAction();
								}
							}
						});
						final AlertDialog alert = builder.create();
						alert.show();
						bHandledButNoAction = true;
					}
				}
			}
			return (bHandledButNoAction);
		}
	}

	/**
	 * One holder per row view. It keeps the display tile, an optional transaction tile used while
	 * editing, and the row it was last built for; -1 marks it as stale.
	 */
	class TileHolder
	{
		ListTileDetailScreen				_tile;
		ListTransactionTileDetailScreen		_transactionTile;
		int									_position;

		/**
		 * Builds the inline edit tile for the selected row and registers it with the activity as a
		 * transaction, with this widget as the callback. Save commits the focused input and
		 * finishes the transaction; Cancel cancels it. Both close the keyboard first and pass the
		 * result to refreshEditTile.
		 */
		void createEditTile(int position)
		{
			_transactionTile = (ListTransactionTileDetailScreen)_modelController.createEditTile(position);
			if (_transactionTile == null)
			{
				Log.e(_tag, "Could not create an edit tile at " + position);
			}
			else
			{
				if (LOG)
					Log.i(_tag, "Creating edit tile");

				final ListTransactionTileDetailScreenModelController transactionTileMC = (ListTransactionTileDetailScreenModelController)_transactionTile.getModelController();
				_detailScreen.getScreenSetActivity().tileInTransaction(transactionTileMC, ListTileWidget.this);
				_transactionTile.getInLineButtonContainer().setVisibility(View.VISIBLE);
				_transactionTile.getInlineSaveButton().setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						if (_transactionTile != null)
						{
							_transactionTile.processInputWithCurrentFocus();
						}
						closeKeyboardAndCallLoseFocus();
						boolean finished = transactionTileMC.finishInlineTransaction();
						refreshEditTile(finished);
					}

				});

				_transactionTile.getInlineCancelButton().setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						closeKeyboardAndCallLoseFocus();
						boolean canceled = transactionTileMC.cancelInlineTransaction();
						refreshEditTile(canceled);
					}
				});

				enableDisableView(_transactionTile.getView(), _enabled);
				overlayDrawable(_transactionTile, R.drawable.list_item_selected);
				_transactionTile.getModelController().tileDetailScreenPostActivate(false);
				
			}
		}

		private void closeKeyboardAndCallLoseFocus()
		{
			_transactionTile.dismissKeyboard();
			WidgetHelpers.sendOutFocus(ListTileWidget.this.getParent());
		}
		
		/**
		 * Normal rows use the selector background and accept long presses.
		 */
		void createNormalTile(int position)
		{
			_tile = (ListTileDetailScreen)_modelController.createDisplayTile(position);
			_tile.setTileType(ListTileDetailScreen.TileType.Normal);
			enableDisableView(_tile.getView(), _enabled);
			overlayDrawable(_tile, R.drawable.list_item_selector);

			setupTile(_tile, position, true);
			if (LOG)
			{
				Log.i(_tag, "Creating normal tile for " + position + " (" + _position + ")");
			}
		}

		/**
		 * Search result tiles use the selector background but do not accept long presses.
		 */
		void createSearchTile(int position)
		{
			_tile = (ListTileDetailScreen)_modelController.createSearchTile(position);
			_tile.setTileType(ListTileDetailScreen.TileType.Search);
			enableDisableView(_tile.getView(), _enabled);
			overlayDrawable(_tile, R.drawable.list_item_selector);
			setupTile(_tile, position, false);
			if (LOG)
			{
				Log.i(_tag, "Creating search tile for " + position + " (" + _position + ")");
			}
		}

		/**
		 * The selected row uses the selected background, and the model's selected-row style is
		 * applied to it.
		 */
		void createSelectedTile(int position)
		{
			_tile = (ListTileDetailScreen)_modelController.createSelectedTile(position);
			_tile.setTileType(ListTileDetailScreen.TileType.Selected);
			enableDisableView(_tile.getView(), _enabled);
			overlayDrawable(_tile, R.drawable.list_item_selected);
			Styles styles = new Styles();
			if (!styles.parse(_selectedRowStyle))
			{
				styles.apply(_tile.getView());
			}
			setupTile(_tile, position, true);
			if (LOG)
			{
				Log.i(_tag, "Creating selected tile for " + position + " (" + _position + ")");
			}
		}

		/**
		 * Scrolls by the distance the view sits outside the list. With curY 0, a top of -20
		 * scrolls by -20; a bottom of 520 in a 480-high list scrolls by 40.
		 */
		void ensureVisible(View view)
		{
			int y = 0;
			int curY = _list.getScrollY();
			if (view.getTop() < curY)
			{
				y = (view.getTop() - curY);
				_list.scrollBy(0, y);
			}
			else if (view.getBottom() - curY > _list.getHeight())
			{
				y = view.getBottom() - _list.getHeight() - curY;
				_list.scrollBy(0, y);
			}
			if (LOG)
				Log.i(_tag, "ensureVisible() y=" + y);
		}

		View getView()
		{
			// While in edit mode a holder that has a transaction tile shows that tile instead of
			// its display tile.
			return (_inEditmode && _transactionTile != null ? _transactionTile.getView() : _tile.getView());
		}

		boolean isVisible()
		{
			return (_position <= _list.getLastVisiblePosition() && _position >= _list.getFirstVisiblePosition());
		}

		/**
		 * Only a successful finish or cancel closes the edit tile; on failure the tile stays open
		 * for correction.
		 */
		public void refreshEditTile(boolean success)
		{
			if (success)
			{
				if (LOG)
				{
					Log.i(_tag, "refreshEditTile()");
				}
				_transactionTile.getInLineButtonContainer().setVisibility(View.GONE);
				_inEditmode = false;
				_list.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				_adapter.notifyDataSetChanged();
				_transactionTile = null;
				_taskManager.cancel(); // a pending scroll to the dropped tile would draw it
			}
		}

		/**
		 * Rebinds the existing tile to another row without building a new one. It does nothing
		 * while the parent list is in its measure pass. The add button is enabled only outside
		 * edit and add modes.
		 */
		void retargetToRow(ViewGroup parent, int position)
		{
			if (parent instanceof ListViewOfConstantHeightRows)
			{
				ListViewOfConstantHeightRows lparent = (ListViewOfConstantHeightRows) parent;
				if (lparent.isInOnMeasure())
				{
					if (LOG)
						Log.i(_tag, "retargetToRow(" + position + ") : ABORT #1");
					return;
				}
			}
			else if (parent instanceof ListViewAcceleratorTool)
			{
				ListViewAcceleratorTool lparent = (ListViewAcceleratorTool) parent;
				if (lparent.isInOnMeasure())
				{
					if (LOG)
						Log.i(_tag, "retargetToRow(" + position + ") : ABORT #2");
					return;
				}
			}
			if (LOG)
				Log.i(_tag, "retargetToRow(" + position + ")");

			if (_addButton != null)
				_addButton.setEnabled(!_inEditmode && !_inAddmode);
			if (_inEditmode && _transactionTile != null)
			{
				_transactionTile.retargetToRow(position);
			}
			else
			{
				_tile.retargetToRow(position);
			}
		}

		/**
		 * Replaces any pending scroll with one run after 500 ms. While a finger is on the list the
		 * task schedules itself again; it scrolls only when the selection is near the end and this
		 * row is on screen.
		 */
		void scheduleEnsureVisible()
		{
			_taskManager.cancel();
			_taskManager.schedule(new Runnable()
			{
				public void run()
				{
					// Wait until the user stops touching the list before scrolling
					if (_isTouching)
					{
						scheduleEnsureVisible();
					}
					else if (_adapter.isSelectionNearEnd() && TileHolder.this.isVisible())
					{
						TileHolder.this.ensureVisible(TileHolder.this.getView());
					}
				}
			}, 500);
		}

		/**
		 * Chooses what to show for a row. A fresh holder always builds the right tile. A holder
		 * for the same row rebuilds only when its tile is the wrong kind. A holder for another row
		 * always rebuilds search and selected tiles but retargets a normal tile.
		 */
		public View setToPosition(int position, ViewGroup parent)
		{
			if (_tile == null && _transactionTile == null)
			{
				_position = position;
				if (searchActive())
				{
					createSearchTile(position);
				}
				else if (isSelectedPosition(position))
				{
					if (_inEditmode)
					{
						createEditTile(position);
					}
					else if (_inAddmode)
					{
						// While the add tile is open, the selected row is drawn as a normal tile.
						createNormalTile(position);
					}
					else
					{
						createSelectedTile(position);
					}
				}
				else
				{
					createNormalTile(position);
				}
			}
			else
			{
				if (position == _position)
				{
					if (searchActive())
					{
						createSearchTile(position);
					}
					else if (isSelectedPosition(position))
					{
						if (_inEditmode)
						{
							if (_transactionTile == null)
							{
								createEditTile(position);
							}
						}
						else if (_tile == null || _tile.getTileType() != ListTileDetailScreen.TileType.Selected)
						{
							createSelectedTile(position);
						}
					}
					else if (_tile.getTileType() != ListTileDetailScreen.TileType.Normal)
					{
						createNormalTile(position);
					}
					else
					{
						retargetToRow(parent, position);
					}
				}
				else
				{
					_position = position;
					if (searchActive())
					{
						createSearchTile(position);
					}
					else if (isSelectedPosition(position))
					{
						if (_inEditmode)
						{
							createEditTile(position);
						}
						else
						{
							createSelectedTile(position);
						}
					}
					else if (_tile.getTileType() != ListTileDetailScreen.TileType.Normal)
					{
						createNormalTile(position);
					}
					else
					{
						retargetToRow(parent, position);
					}
				}
			}
			// Consumes the one-shot request when the selected row is built, so the scroll is
			// scheduled once.
			if (_ensureSelectedItemVisible && isSelectedPosition(position))
			{
				_ensureSelectedItemVisible = false;
				scheduleEnsureVisible();
			}
			return (getView());
		}

		@Override
		public String toString()
		{
			return (_tile.toString());
		}

		/**
		 * The view id is set to the row so the click listeners can read it back. New listeners are
		 * attached on each setup, and the tile's model controller is asked to redraw.
		 */
		protected void setupTile(ListTileDetailScreen listTileDetailScreen, int position, boolean longClickOkay)
		{
			View listTileDetailScreenView = listTileDetailScreen.getView();

			listTileDetailScreenView.setId(position);
			if (longClickOkay)
			{
				listTileDetailScreenView.setLongClickable(true);
				listTileDetailScreenView.setOnLongClickListener(new MyOnLongClickListener());
			}
			else
			{
				listTileDetailScreenView.setLongClickable(false);
			}
			listTileDetailScreenView.setOnClickListener(new MyOnClickListener());
			listTileDetailScreen.getModelController().uiRedraw();
		}
	}
	
}
