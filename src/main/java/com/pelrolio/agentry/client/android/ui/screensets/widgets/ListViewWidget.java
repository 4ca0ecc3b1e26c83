/*
 * Displays the model's rows as a multi-column, horizontally scrollable list with a row of column
 * headers. It also shows an optional header pane, detail pane, filter buttons and barcode scan
 * line. The model controller supplies rows, cells, labels, styles and the stored column layout.
 * The widget keeps a Permutation between display positions and the model's initial column
 * positions, and every per-column model call goes through it. Header touches drive three gestures:
 * tap to sort, pinch to resize, and long press then drag to reorder. The adapter puts a
 * special-value row first when the model has one, so list positions are model rows plus one, and
 * selection handlers convert back before calling processInput.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sap.mobile.platform.core.openui.ActionEnableType;
import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ResultCallback;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.helpers.AgentryImageBitmap;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.HScrollView;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.StyleInfo;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.client.android.ui.utils.Permutation;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListViewWidgetModelController;

/**
 * ListViewWidget manages the ListView for the user to view and interact with a list of single or multi-line data. This class handles the
 * display of the data as well as any interaction the user makes with ListViewWidget.
 */

@SuppressWarnings("deprecation")
public class ListViewWidget extends ListWidget<ListViewWidgetModelController> implements ResultCallback
{
	/**
	 * Gates every debug log call in this class; while false, the log lines are skipped entirely.
	 */
	static final Boolean LOG = false;
	static final String TAG = "ListViewWidget";
	ListViewWidgetAdapter _adapter;
	/**
	 * Display (current) position of the sorted column, converted from the model's initial position
	 * so it can be compared with the header loop index colPos when choosing which arrow to draw.
	 */
	int _currentSortColumnPosition;
	boolean _isColumnSortAscending;
	/**
	 * Pixel widths indexed by current display position, shared by header cells and row cells so
	 * they line up; columnWidthSetup rebuilds it whenever the column order changes.
	 */
	int[] _columnWidth;
	StyleInfo _columnLabelStyleInfo;
	StyleInfo _detailPaneStyleInfo;

	ListView _list;
	HScrollView _scrollH;
	LinearLayout _columnHeaderLayout;
	private TextView _detailText;

	/**
	 * Header TextView under the finger, recorded by each header's own touch listener; its id is
	 * the column's initial position, and it is cleared after a tap, resize or drop.
	 */
	TextView _touching;
	ScaleGestureDetector _gestureDetector;
	LongPressDetector _longPressDetector;
	/**
	 * Set when the long-press runnable fires, so the up event that ends that press does not also
	 * trigger a sort.
	 */
	boolean _longPress;

	/**
	 * Current display position of the column being pinch-resized, or -1 while no resize is under
	 * way; onScale, the drag listener and the header touch listener all check it.
	 */
	int _columnPosResizing = -1;
	Permutation _columnOrder;
	LinearLayout _scanLine;
	TextView _scannerFilterTextView;
	ImageButton _clearBarcodeScan;
	ImageButton _barcodeScan;
	/**
	 * Scan result held between onActivityResult and onResume; non-null means a scan is still
	 * waiting to be delivered.
	 */
	String _barcodeScanString;
	Styles _listScreenStyle;
	/**
	 * List position (special row included) of the last row chosen through setSelectedRow, -1
	 * before any; generalView and the list focus listener compare against it.
	 */
	int _currentSelectedRow = -1;

	private StyleInfo _headerStyleInfo;
	private TextView _listHeaderText;

	final boolean _allowColumnSort;
	private final boolean _allowColumnReorder;

	/**
	 * Set on detach so the next onAttachedToWindow sets the adapter on the list again.
	 */
	boolean _needToAttachAdapter;

	public ListViewWidget(ListViewWidgetModelController modelController)
	{
		super(modelController);
		// Both flags are read once here; header building and the touch handlers use these cached
		// values for the widget's lifetime.
		_allowColumnSort = _modelController.sortSupported();
		_allowColumnReorder = _modelController.canReorderColumns();
	}

	/**
	 * Cells of one recycled row, one text and one image per column indexed by display position,
	 * kept as the row view's tag so getView can reuse a row without rebuilding it.
	 */
	private class ViewHolder
	{
		TextView[] _text;
		ImageView[] _image;
	}

	void updateDetailText()
	{
		// _detailText is only assigned in createContentView when the model uses a detail pane, so
		// without a pane this method does nothing.
		if (_detailText != null)
		{
			_detailText.setText(_modelController.getDetailText());
			if (_detailPaneStyleInfo == null)
			{
				// The style object is created on first use and reused on later refreshes.
				_detailPaneStyleInfo = new StyleInfo();
			}
			_detailPaneStyleInfo.apply(_detailText, _modelController.getListDetailPaneStyleJSONString());

			if (_modelController.enableContentHyperlinkRecongitionByOS())
			{
				// Runs after setText because Linkify scans the text already held by the view.
				Linkify.addLinks(_detailText, Linkify.ALL);
			}
		}
	}

	/**
	 * Pinch handler for column resizing; it only changes the in-memory width and header cell, and
	 * the touch listener persists the width once the gesture ends.
	 */
	class ResizeGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			boolean worked;
			if (_columnPosResizing >= 0 && _columnPosResizing < _columnWidth.length)
			{
				float scale = detector.getScaleFactor();
				if (LOG)
					Log.d(TAG, "ScaleGesture: scale=" + scale + ", _columnPosResizing=" + _columnPosResizing);
				// Scales the width and clamps it at 60 px, e.g. 200 × 1.1 gives 220, while 62 ×
				// 0.5 gives 31 and is raised to 60.
				int w = (int)Math.max(60.0f, _columnWidth[_columnPosResizing] * scale);
				_columnWidth[_columnPosResizing] = w;
				// Header text views use the initial column position as their id, so the current
				// position is mapped back before the lookup; rows are not redrawn until
				// setColumnWidth runs.
				View t = _columnHeaderLayout.findViewById(columnCurrentPositionToInitialPosition(_columnPosResizing));
				if (t != null)
				{
					t.getLayoutParams().width = _columnWidth[_columnPosResizing];
					_columnHeaderLayout.requestLayout();
				}
				worked = true;
			}
			else
			{
				if (LOG)
					Log.e(TAG, "Could not resize column " + _columnPosResizing);
				worked = false;
			}

			return worked;
		}
	}

	/**
	 * Delay, in milliseconds, a finger must rest on a header before a drag to reorder columns
	 * starts.
	 */
	static final int LONG_PRESS_TIMEOUT_MS = 1400;

	/**
	 * Posted on ACTION_DOWN and cancelled by the touch listener on up, cancel or excess motion; if
	 * it survives the timeout it starts dragging the touched header.
	 */
	class LongPressDetector implements Runnable
	{
		float _x;

		public LongPressDetector(MotionEvent event)
		{
			// Only the x coordinate is kept; tooMuchMotion reports more than 4 px of horizontal
			// travel, e.g. down at 100 then move to 105 cancels the long press.
			_x = event.getX();
		}

		public boolean tooMuchMotion(MotionEvent event)
		{
			float dx = Math.abs(event.getX() - _x);
			return (dx > 4);
		}

		@Override
		public void run()
		{
			// Set even when no drag starts, so the up event that ends this press never sorts.
			_longPress = true;
			// No drag while a pinch is in progress, since the same touches are resizing a column.
			if (_touching != null && !_gestureDetector.isInProgress())
			{
				// Drag doesn't exist in old SDK, not supported
				@SuppressWarnings("unused")
				final int apiLevel = Build.VERSION.SDK_INT;
				if (apiLevel >= 11)
				{
					// The clip data is empty; the drop handler reads the dragged header from the
					// local state passed as the third argument of startDrag.
					ClipData data = ClipData.newPlainText("", "");
					View.DragShadowBuilder shadow = new View.DragShadowBuilder(_touching);
					_touching.startDrag(data, shadow, _touching, 0);
				}
				performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			}
			// Clearing the reference tells the touch listener that no long press is pending any
			// more.
			_longPressDetector = null;
		}
	}

	/**
	 * Saves the width of the column being resized and refreshes the list and the column headers.
	 */
	void setColumnWidth(int position)
	{
		// Stores the new width under the model's initial position of the resized column, then
		// redraws rows and reuses the existing header views, so both pick up the new width.
		_modelController.saveColumnWidth(columnCurrentPositionToInitialPosition(_columnPosResizing), _columnWidth[position]);

		_adapter.notifyDataSetChanged();
		columnHeadersPopulate(getContentView(), false);
	}

	int columnInitialPositionToCurrentPosition(int initialPosition)
	{
		// Maps a model (initial) column index to where that column is shown now.
		return _columnOrder.getPosition(initialPosition);
	}

	int columnCurrentPositionToInitialPosition(int currentPosition)
	{
		// Maps a display position to the model's initial column index; every model lookup of
		// labels, cells and widths goes through this.
		return _columnOrder.getValue(currentPosition);
	}

	void columnHeadersPopulate(View contentView, boolean forceCreate)
	{
		// Header children come in groups of text, sort icon and spacer, with no spacer after the
		// last column, giving 3n − 1 children; e.g. 4 columns give 11, and column c's text, icon
		// and spacer sit at 3c, 3c + 1 and 3c + 2.
		_columnHeaderLayout = (LinearLayout)contentView.findViewById(R.id.list_view_column_header);

		int bColour = getContext().getResources().getColor(R.color.medium_agentry_grey);
		int spacerWidth = (int)getContext().getResources().getDimension(R.dimen.list_search_header_spacer);
		int iconWidth;
		// With sorting off the icon takes no width, so the text gets the column's full width.
		if (_allowColumnSort)
			iconWidth = (int)getContext().getResources().getDimension(R.dimen.list_sort_icon_width);
		else
			iconWidth = 0;
		boolean needToCreateColumns;
		// Existing header views are reused only when the child count matches the expected layout
		// and the caller did not force a rebuild; otherwise all children are removed and created
		// again.
		if (_columnHeaderLayout.getChildCount() == _modelController.getDisplayColumnCount() * 3 - 1 && !forceCreate)
			needToCreateColumns = false;
		else
		{
			_columnHeaderLayout.removeAllViews();
			needToCreateColumns = true;
		}

		// The layout-level listener handles all header gestures, using the _touching header that
		// the per-header listener recorded first.
		_columnHeaderLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				boolean used = false;
				boolean removePress = false;

				// While a pinch is in progress the touched header's column is noted; once the
				// detector stops reporting progress, the recorded column's width is saved.
				if (_touching != null && _gestureDetector.onTouchEvent(motionEvent))
				{
					if (_gestureDetector.isInProgress())
					{
						_columnPosResizing = columnInitialPositionToCurrentPosition(_touching.getId());
						used = true;
						if (LOG)
							Log.d(TAG, "onTouch(" + motionEvent.getAction() + "): start progress col=" + _columnPosResizing);
					}
					else if (_columnPosResizing >= 0)
					{
						if (LOG)
							Log.d(TAG, "onTouch(" + motionEvent.getAction() + "): column resizing=" + _columnPosResizing);
						// The pinch has ended: persist the width, redraw, and reset the resize and
						// touch state.
						setColumnWidth(_columnPosResizing);
						_columnPosResizing = -1;
						_touching = null;
						used = true;
					}
					else
					{
						if (LOG)
							Log.d(TAG, "onTouch(" + motionEvent.getAction() + "): nothing?");
					}
				}
				else
				{
					if (LOG)
						Log.d(TAG, "onTouch(" + motionEvent.getAction() + "): ignored");
					// A touch with no header recorded, or one the detector did not take, cancels
					// any resize.
					_columnPosResizing = -1;
				}
				if (used)
				{
					removePress = true;
				}
				else
				{
					switch (motionEvent.getAction())
					{
					case MotionEvent.ACTION_DOWN:
						// The long-press timer is only posted when reordering is allowed, so
						// without it a header tap can only sort.
						if (_allowColumnReorder)
						{
							_longPressDetector = new LongPressDetector(motionEvent);
							postDelayed(_longPressDetector, LONG_PRESS_TIMEOUT_MS);
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// A plain tap sorts by the header's id, which is the model's initial
						// column position; it is skipped after a long press or when sorting is
						// off.
						if (!_longPress && _allowColumnSort && _touching != null)
						{
							_modelController.sortList(_touching.getId());
						}
						removePress = true;
						_touching = null;
						_longPress = false;
						break;
					case MotionEvent.ACTION_MOVE:
						if (_longPressDetector != null && _longPressDetector.tooMuchMotion(motionEvent))
						{
							removePress = true;
						}
						break;
					}
				}

				// Any pending long press is cancelled once the gesture ended, resized, or moved
				// too far.
				if (removePress && _longPressDetector != null)
				{
					removeCallbacks(_longPressDetector);
					_longPressDetector = null;
				}

				// Always consumes the event so the layout keeps receiving the rest of the gesture.
				return true;
			}
		});

		for (int colPos = 0; colPos < _modelController.getDisplayColumnCount(); colPos++)
		{
			final int inColumn = colPos;
			TextView headerT;
			ImageView headerSortImage = null;
			if (needToCreateColumns)
			{
				headerT = new TextView(getContext());
				headerT.setTextColor(getContext().getResources().getColor(R.color.agentry_text_color));
				headerT.setEllipsize(TextUtils.TruncateAt.END);
				headerT.setBackgroundColor(bColour);
				headerT.setPadding(spacerWidth, 0, 0, 0);
				// The id is the model's initial column position; sorting, resize lookup and the
				// drag drop all rely on it.
				headerT.setId(columnCurrentPositionToInitialPosition(colPos));
				headerT.setSingleLine(true);

				int hPadding = (int)getResources().getDimension(R.dimen.list_view_padding_item_left);
				int rPadding = (int)getResources().getDimension(R.dimen.list_view_padding_column_header_right);
				int vPadding = (int)getResources().getDimension(R.dimen.list_view_padding_column_header_top_bottom);
				headerT.setPadding(hPadding, vPadding, rPadding, vPadding);

				headerT.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// Returns false so this listener does not consume the touch; it only
						// records which header the layout-level handling applies to.
						_touching = (TextView)v;
						return false;
					}
				});

				// Newer versions of Android have this support
				@SuppressWarnings("unused")
				final int apiLevel = Build.VERSION.SDK_INT;
				if (apiLevel >= 11)
				{
					headerT.setOnDragListener(new View.OnDragListener()
					{
						@Override
						public boolean onDrag(View v, DragEvent event)
						{
							boolean res = true;
							// Returning false refuses the drag while a column is being resized.
							if (_columnPosResizing >= 0)
								res = false;
							else
								switch (event.getAction())
								{
								case DragEvent.ACTION_DRAG_STARTED:
									break;
								case DragEvent.ACTION_DRAG_ENTERED:
									break;
								case DragEvent.ACTION_DRAG_LOCATION:
									break;
								case DragEvent.ACTION_DRAG_EXITED:
									break;
								case DragEvent.ACTION_DROP:
									// The local state is the header view passed to startDrag,
									// whose id is its initial column position; inColumn is the
									// display position of the header it was dropped on.
									View dropped = (View)event.getLocalState();
									if (LOG)
										Log.i(TAG, "DROPPED item " + dropped.getId() + " ON column " + inColumn);
									_columnOrder.move(inColumn, dropped.getId());
									// The new order is saved to the model before widths and views
									// are rebuilt from it.
									_modelController.saveColumnOrder(_columnOrder.toArray());
									// Widths are reloaded because they are indexed by display
									// position, and the headers are force-rebuilt because their
									// ids and order changed.
									columnWidthSetup();
									_adapter.notifyDataSetChanged();
									columnHeadersPopulate(getContentView(), true);
									_touching = null;
									break;
								case DragEvent.ACTION_DRAG_ENDED:
								default:
									break;
								}
							return res;
						}
					});
				}

				if (_allowColumnSort)
				{
					// Sort state is read from the model and mapped to a display position to choose
					// which header shows an arrow.
					_currentSortColumnPosition = columnInitialPositionToCurrentPosition(_modelController.currentSortColumnPosition());
					_isColumnSortAscending = _modelController.isAscending();
					headerSortImage = new ImageView(getContext());
					headerSortImage.setScaleType(ImageView.ScaleType.FIT_XY);
					headerSortImage.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Tapping the arrow sorts by this column's initial position.
							_modelController.sortList(columnCurrentPositionToInitialPosition(inColumn));
						}
					});
					if (_currentSortColumnPosition == colPos)
					{
						if (_isColumnSortAscending)
							headerSortImage.setImageDrawable(getResources().getDrawable(R.drawable.sort_ascending));
						else
							headerSortImage.setImageDrawable(getResources().getDrawable(R.drawable.sort_descending));
					}
					else
					{
						headerSortImage.setImageDrawable(null);
					}
				}
				else
				{
					// With sorting off an icon view is still added but hidden, keeping three
					// children per column so the index arithmetic holds.
					headerSortImage = new ImageView(getContext());
					headerSortImage.setVisibility(View.GONE);
				}
			}
			else
			{
				// Reuse path: the text and icon for display position colPos are found by the 3c
				// and 3c + 1 child indexes.
				headerT = (TextView)_columnHeaderLayout.getChildAt(colPos * 3);
				if (_allowColumnSort)
				{
					headerSortImage = (ImageView)_columnHeaderLayout.getChildAt(colPos * 3 + 1);
					if (_currentSortColumnPosition == colPos)
					{
						if (_isColumnSortAscending)
							headerSortImage.setImageDrawable(getResources().getDrawable(R.drawable.sort_ascending));
						else
							headerSortImage.setImageDrawable(getResources().getDrawable(R.drawable.sort_descending));
					}
					else
					{
						headerSortImage.setImageDrawable(null);
					}
				}
			}
			headerT.setText(_modelController.getDisplayLabelForColumn(columnCurrentPositionToInitialPosition(colPos)));
			// The text gets the column width minus the icon, e.g. 200 − 24 = 176; non-last columns
			// also subtract the spacer below.
			int tempwidth = getColumnWidth(colPos) - iconWidth;

			if (_columnLabelStyleInfo == null)
			{
				_columnLabelStyleInfo = new StyleInfo();
			}
			_columnLabelStyleInfo.apply(headerT, _modelController.getColumnLabelStyleJSONString());

			// we want the text to be displayed at the leftmost position, arrange the header elements
			// in order and the alignment to left
			// a check for getDisplayColumnCount() - 1 to cover the case of last column in the list; a single column
			// will take up the whole width of the ListView and occupy maximum allottable width
			if (colPos == _modelController.getDisplayColumnCount() - 1)
			{
				// add the elements only if we need to create the column
				if (needToCreateColumns)
				{
					LinearLayout.LayoutParams param;
					// A lone column fills the list width, split by weight into 0.9 for the text
					// and 0.1 for the icon.
					if (_modelController.getDisplayColumnCount() == 1)
					{
						param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f);
						if (headerSortImage != null)
						{
							headerSortImage.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconWidth, 0.1f));
						}
					}
					else
					{
						param = new LinearLayout.LayoutParams(tempwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
						if (headerSortImage != null)
						{
							headerSortImage.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconWidth));
						}
					}

					_columnHeaderLayout.addView(headerT, param);
					_columnHeaderLayout.addView(headerSortImage);
				}
			}
			else
			{
				// With width 200, icon 24 and spacer 2, the text gets 174, and 174 + 24 + 2 = 200
				// matches the row cell below.
				tempwidth -= spacerWidth;
				if (needToCreateColumns)
				{
					View spacer = new View(getContext());
					// −1 as a colour int is opaque white, drawn as the separator line between
					// columns.
					spacer.setBackgroundColor(-1);
					spacer.setLayoutParams(new RelativeLayout.LayoutParams(spacerWidth, ViewGroup.LayoutParams.MATCH_PARENT));
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(tempwidth, ViewGroup.LayoutParams.WRAP_CONTENT);

					_columnHeaderLayout.addView(headerT, param);
					if (headerSortImage != null)
					{
						headerSortImage.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconWidth));
						_columnHeaderLayout.addView(headerSortImage);
					}
					_columnHeaderLayout.addView(spacer);
				}
				else
				{
					// Reuse path: existing views only get their widths updated, using the same
					// arithmetic as when they were created.
					headerT.getLayoutParams().width = tempwidth;
					_columnHeaderLayout.getChildAt(colPos * 3 + 1).getLayoutParams().width = iconWidth;
					_columnHeaderLayout.getChildAt(colPos * 3 + 2).getLayoutParams().width = spacerWidth;
				}
			}
		}

		// Registers a callback that gives the horizontal scroller the header row's measured height
		// after layout.
		_scrollH.setOnLayoutListener(new Runnable()
		{
			@Override
			public void run()
			{
				_scrollH.setYThreshold(_columnHeaderLayout.getMeasuredHeight());
			}
		});
	}

	public void columnWidthSetup()
	{
		// The array is recreated at the current column count, so a change in column count is
		// picked up on each call.
		_columnWidth = new int[_modelController.getDisplayColumnCount()];
		for (int i = 0; i < _modelController.getDisplayColumnCount(); i++)
		{
			_columnWidth[i] = _modelController.loadColumnWidth(columnCurrentPositionToInitialPosition(i));
			// Zero means no value, so the width falls back from the stored width to the model
			// default and then to the resource default; e.g. stored 0 and default 150 gives 150.
			if (_columnWidth[i] == 0)
			{
				_columnWidth[i] = _modelController.getDefaultWidthForColumn(columnCurrentPositionToInitialPosition(i));
				if (_columnWidth[i] == 0)
				{
					_columnWidth[i] = getContext().getResources().getDimensionPixelSize(R.dimen.list_view_default_column_width);
				}
				else if (LOG)
				{
					Log.i(TAG, "Default column width for column " + i + " was " + _columnWidth[i]);
				}
			}
			else if (LOG)
			{
				Log.i(TAG, "Stored column width for column " + i + " was " + _columnWidth[i]);
			}
		}
	}

	public ListViewWidgetAdapter getAdapter()
	{
		return _adapter;
	}

	public int getColumnCount()
	{
		return _modelController.getDisplayColumnCount();
	}

	public int getColumnWidth(int column)
	{
		// The index is a display position, not the model's initial column index.
		return _columnWidth[column];
	}

	public ListView getListView()
	{
		return _list;
	}

	public int getRowCount()
	{
		return _modelController.getDisplayRowCount();
	}

	/**
	 * Creates the content view associated with this widget. The logic required to create the listview is implemented in this method.
	 */
	@Override
	public View createContentView()
	{
		// Everything later in the class depends on this method having run, since it sets the list,
		// scroller, column order, widths, adapter and gesture detector.
		View contentView = inflateContentView(R.layout.list_view_widget);
		_list = (ListView)contentView.findViewById(R.id.list_view_widget_listview);
		_scrollH = (HScrollView)contentView.findViewById(R.id.list_view_scroll_horizontal);

		// Uses the saved column order when there is one, otherwise a Permutation sized to the
		// current column count.
		int columnOrderSaved[] = _modelController.loadColumnOrder();
		if (columnOrderSaved == null)
		{
			_columnOrder = new Permutation(_modelController.getDisplayColumnCount());
		}
		else
		{
			_columnOrder = new Permutation(columnOrderSaved);
		}
		// Widths are loaded after the order because each width is looked up through the order
		// mapping.
		columnWidthSetup();

		if (_modelController.getUseHeaderPane())
		{
			_listHeaderText = (TextView)contentView.findViewById(R.id.list_view_header_text);
			_listHeaderText.setVisibility(View.VISIBLE);

			int rPadding = (int)getResources().getDimension(R.dimen.list_view_padding_header_left_right);
			int vPadding = (int)getResources().getDimension(R.dimen.list_view_padding_header_top_bottom);
			_listHeaderText.setPadding(rPadding, vPadding, rPadding, vPadding);

			updateListHeader();
		}

		// The scan button is shown only when the model allows it and the device reports a barcode
		// scanner.
		if (_modelController.getAllowsScanButton() && AgentryAndroidClient.getInstance().isBarcodeScannerAvailable())
		{
			_barcodeScan = (ImageButton)contentView.findViewById(R.id.list_view_barcode_scan);
			_barcodeScan.setVisibility(View.VISIBLE);
			barcodeScanSetupButton(_barcodeScan, this);
		}

		_scanLine = (LinearLayout)contentView.findViewById(R.id.list_view_scan_line);
		_scannerFilterTextView = (TextView)contentView.findViewById(R.id.list_view_scan_filter_text);
		_clearBarcodeScan = (ImageButton)contentView.findViewById(R.id.list_view_clear_scan_filter);
		// Restores the scan filter line if the list is already filtered by a scan.
		if (_modelController.isListScanFiltered())
		{
			_scanLine.setVisibility(View.VISIBLE);
			_scannerFilterTextView.setText(_modelController.getScanFilterString());
		}

		ImageButton searchAdd = (ImageButton)contentView.findViewById(R.id.list_view_add_filter_button);
		ImageButton searchRemove = (ImageButton)contentView.findViewById(R.id.list_view_remove_filter_button);
		setUpFilterButtons(searchAdd, searchRemove);

		_clearBarcodeScan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clears the model filter first, then empties and hides the scan line.
				_modelController.clearScanFilter();
				_scannerFilterTextView.setText("");
				_scanLine.setVisibility(View.GONE);

			}
		});

		_adapter = new ListViewWidgetAdapter();
		_list.setAdapter(_adapter);
		// The adapter is set directly here, so the attach handler has nothing to redo yet.
		_needToAttachAdapter = false;
		_list.setSelector(R.drawable.list_item_selected);

		_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Marking the adapter selected lets the special row show the selected background;
				// setSelectedRow then feeds the row to the model and refreshes.
				getAdapter().setSelected();
				getAdapter().setSelectedRow(position, true);
				_list.requestFocus();
				setFocusAndDismissKeyboard();
			}
		});

		_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A long press selects the row and then runs the double-click action only if the
				// model reports it enabled for that row; returning true consumes the press.
				getAdapter().setSelectedRow(position, true);
				ActionEnableType isDoubleClickEnabled = _modelController.getDoubleClickActionEnableType(position);

				if (isDoubleClickEnabled == ActionEnableType.ActionEnable)
				{
					_modelController.executeDoubleClickAction();
				}

				return true;
			}
		});
		_list.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// When the list loses focus while a row is selected, the row style is redone.
				if (!hasFocus && _currentSelectedRow >= 0)
				{
					setRowStyleOnlistFocusChange();
				}
			}
		});

		// The detector must exist before any header touch, since the header touch listener calls
		// it.
		_gestureDetector = new ScaleGestureDetector(getContext(), new ResizeGestureListener());
		columnHeadersPopulate(contentView, true);

		_listScreenStyle = new Styles();
		_listScreenStyle.parse(_modelController.getListScreenStyleJSONString());

		// The list background colour comes from the parsed list screen style.
		_list.setBackgroundColor(_listScreenStyle.getBackgroundColorAsInt());

		if (_modelController.getUseDetailPane())
		{
			ScrollView detail = (ScrollView)contentView.findViewById(R.id.list_view_detail_scroll);
			_detailText = (TextView)contentView.findViewById(R.id.list_view_detail_text);

			int rPadding = (int)getResources().getDimension(R.dimen.list_view_padding_detail_left_right);
			int vPadding = (int)getResources().getDimension(R.dimen.list_view_padding_detail_top_bottom);

			_detailText.setPadding(rPadding, vPadding, rPadding, vPadding);

			updateDetailText();
			ViewGroup.LayoutParams param = detail.getLayoutParams();
			// The detail pane height is taken from the model.
			param.height = _modelController.getDetailPaneHeight();
			detail.setLayoutParams(param);

			detail.setVisibility(View.VISIBLE);
		}

		getScreenSetActivity().registerWidgetListener(this);

		if (LOG)
			Log.i(TAG, "ListViewWidget.createContentView()");

		return contentView;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Puts the adapter back after a detach, creating one if none exists yet.
		if (_needToAttachAdapter)
		{
			if (_adapter == null)
			{
				_adapter = new ListViewWidgetAdapter();
			}
			_list.setAdapter(_adapter);
			_needToAttachAdapter = false;
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Marks that the adapter must be set again on the next attach.
		_needToAttachAdapter = true;
	}

	/**
	 * Updates listview items with recent changes in the datamodel. If the are no list items visible and there is a special value to be
	 * displayed, this method sets the widget selected.
	 */
	@Override
	public void update()
	{
		// Model changes are ignored while the activity is ending.
		if (!getScreenSetActivity().isActivityEnding())
		{
			super.update();
			if (_list != null)
			{
				if (LOG)
					Log.i(TAG, "update::selected position not the same " + _modelController.getSelectedPosition());
				// Without a special row, model rows and list positions are the same, so the
				// model's selected position is used as is.
				if (_modelController.getSelectedPosition() != -1 && !_modelController.hasSpecialValue())
				{
					int position = _modelController.getSelectedPosition();
					getAdapter().setSelectedRow(position, true);
					// Scrolls the list so the selected row is visible.
					_list.setSelection(position);
				}

				if (getAdapter() != null)
				{
					getAdapter().notifyDataSetChanged();
				}
				if (LOG)
				{
					Log.i(TAG, "ListViewWidget::update() called");
				}
			}
		}
	}

	/**
	 * Sets the widget according to the enabled flag provided. If enabled is false, it disables the list, blocks horizontal scrolling and
	 * disables the scan button.
	 */
	@Override
	public void setEnabled(boolean enabledstate)
	{
		super.setEnabled(enabledstate);
		_list.setEnabled(enabledstate);
		// While disabled, a listener that consumes every touch blocks horizontal scrolling;
		// enabling removes it.
		if (!enabledstate)
		{
			_scrollH.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					return true;
				}
			});
		}
		else if (_scrollH != null)
		{
			_scrollH.setOnTouchListener(null);
		}
		else if (LOG)
		{
			Log.e(TAG, "Scrollh not found");
		}

		if (_barcodeScan != null)
		{
			_barcodeScan.setEnabled(enabledstate);
		}
	}

	@Override
	protected void setListHeaderText(String description)
	{
		// Does nothing without a header pane; the header style object is created once and reused.
		if (_listHeaderText != null)
		{
			_listHeaderText.setText(description);
			_listHeaderText.setTextColor(getContext().getResources().getColor(R.color.agentry_text_color));

			if (_headerStyleInfo == null)
				_headerStyleInfo = new StyleInfo();

			_headerStyleInfo.apply(_listHeaderText, _modelController.getHeaderStyleJSONString());
		}
	}

	/**
	 * Updates listview items with recent changes in the datamodel.
	 */
	@Override
	public void itemAdded(int absPosition, int nSectionPosition, int rowPositionInSection, boolean fullRefreshNeeded)
	{
		if (!getScreenSetActivity().isActivityEnding())
		{
			super.itemAdded(absPosition, nSectionPosition, rowPositionInSection, fullRefreshNeeded);

			if (_list != null)
			{
				if (LOG)
					Log.i(TAG, "ListViewWidget::itemAdded()" + Long.toString(absPosition));

				if (getAdapter() != null)
				{
					if (_modelController.getSelectedPosition() != -1)
					{
						// Model rows are converted to list positions by adding one when a special
						// row exists, e.g. model row 2 becomes list position 3.
						getAdapter().setSelectedRow(_modelController.getSelectedPosition() + (_modelController.hasSpecialValue() ? 1 : 0), true);
					}
					getAdapter().notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Only forwards to the base class; rows are redrawn through the other callbacks.
	 */
	public void itemChanged(int absPosition, int nSectionPosition, int rowPositionInSection)
	{
		if (!getScreenSetActivity().isActivityEnding())
		{
			super.itemChanged(absPosition, nSectionPosition, rowPositionInSection);
			if (LOG)
				Log.i(TAG, "ListViewWidget::itemChanged() called");
		}
	}

	/**
	 * Updates listview items with recent changes in the datamodel.
	 */

	public void itemRemoved(int absPosition, int nSectionPosition, int rowPositionInSection, boolean fullRefreshNeeded)
	{
		if (!getScreenSetActivity().isActivityEnding())
		{
			super.itemRemoved(absPosition, nSectionPosition, rowPositionInSection, fullRefreshNeeded);

			if (_list != null)
			{
				if (LOG)
					Log.i(TAG, "ListViewWidget::itemRemoved() selected position, position" + Integer.toString(_modelController.getSelectedPosition()) + " "
							+ Integer.toString(absPosition));

				if (getAdapter() != null)
				{
					if (_modelController.getSelectedPosition() != -1)
					{
						if (LOG)
							Log.i(TAG, "itemRemoved::selected position not the same");
						// Passes false because the data set is notified right after.
						getAdapter().setSelectedRow(_modelController.getSelectedPosition() + (_modelController.hasSpecialValue() ? 1 : 0), false);
					}

					getAdapter().notifyDataSetChanged();

				}
			}
		}
	}

	/**
	 * Updates listview items with recent changes in the datamodel.
	 */
	public void allItemsChanged()
	{
		if (!getScreenSetActivity().isActivityEnding())
		{
			super.allItemsChanged();

			if (_list != null)
			{
				if (LOG)
					Log.i(TAG, "ListViewWidget::itemsChanged called");

				// Keeps the scan line visible and its text in step with the model's scan filter.
				if (_modelController.isListScanFiltered())
				{
					_scanLine.setVisibility(View.VISIBLE);
					_scannerFilterTextView.setText(_modelController.getScanFilterString());
				}
				else
				{
					_scanLine.setVisibility(View.GONE);
				}

				if (getAdapter() != null)
				{
					if (_modelController.getSelectedPosition() != -1)
					{
						getAdapter().setSelectedRow(_modelController.getSelectedPosition() + (_modelController.hasSpecialValue() ? 1 : 0), true);
					}
					getAdapter().notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Callback for when the sort information for this widget has changed
	 * 
	 * @param columnPosition
	 *            the new column position for sort
	 * @param isAscending
	 *            the new sort direction (true = ascending)
	 */
	public void itemsSortChanged(int columnPosition, boolean isAscending)
	{
		if (!getScreenSetActivity().isActivityEnding())
		{
			// The model reports the initial column index; it is mapped to a display position to
			// match the header children.
			_currentSortColumnPosition = columnInitialPositionToCurrentPosition(columnPosition);
			_isColumnSortAscending = isAscending;
			if (_list != null)
			{
				if (getAdapter() != null)
				{
					int selectedpos = _modelController.getSelectedPosition();
					if (selectedpos != -1)
					{
						getAdapter().setSelectedRow(selectedpos + (_modelController.hasSpecialValue() ? 1 : 0), true);
						// Scrolls the selected row to the top; setSelectedRow already notifies, so
						// a separate notify is only needed when nothing is selected.
						_list.setSelectionFromTop(selectedpos + (_modelController.hasSpecialValue() ? 1 : 0), 0);
					}
					else
					{
						getAdapter().notifyDataSetChanged();
					}
				}

				// Arrows are only redrawn when the header has the expected 3n − 1 children, so
				// index 3c + 1 is the icon.
				if (_columnHeaderLayout.getChildCount() == _modelController.getDisplayColumnCount() * 3 - 1)
				{
					for (int colPos = 0; colPos < _modelController.getDisplayColumnCount(); colPos++)
					{
						ImageView headerSortImage = (ImageView)_columnHeaderLayout.getChildAt(colPos * 3 + 1);
						if (_currentSortColumnPosition == colPos)
						{
							if (_isColumnSortAscending)
								headerSortImage.setImageDrawable(getResources().getDrawable(R.drawable.sort_ascending));
							else
								headerSortImage.setImageDrawable(getResources().getDrawable(R.drawable.sort_descending));
						}
						else
						{
							headerSortImage.setImageDrawable(null);
						}
					}
				}
			}
		}
	}

	/**
	 * Called when the ListViewWidget screen is done.
	 */
	public void onDestroy()
	{
		if (AgentryImageBitmap.LOG)
			Log.d("AgentryImageBitmap", "ListViewWidget.onDestroy()");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Stores whatever barcodeParseActivityResult returns; onResume acts only when it is
		// non-null.
		_barcodeScanString = barcodeParseActivityResult(requestCode, resultCode, intent);
	}

	public void onResume()
	{
		if (_barcodeScanString != null)
		{
			// Delivers the pending scan once, then clears it so a later resume does not repeat it.
			_modelController.scanButtonClicked();
			ClientUIManagerInterop.getInstance().receiveAlternateInputScannerData("", _barcodeScanString);
			_barcodeScanString = null;
		}
	}

	/**
	 * Subclass of BaseAdapter, this class handles the items to be displayed in the ListView. Each label, image and other objects to be
	 * displayed in the listview are handled in this class.
	 */
	public class ListViewWidgetAdapter extends BaseAdapter
	{
		/**
		 * Kept so that while the activity is ending a row count of zero does not empty the list.
		 */
		int _lastRowCount; // the last valid rowcount
		boolean _isSelected; // for selected items in the list

		/**
		 * Returns the number of items in the listview
		 */
		public int getCount()
		{
			// e.g. 5 model rows plus a special row give 6; while the activity is ending and the
			// model reports 0, the last positive count, say 5, is returned.
			int rowCount = _modelController.getDisplayRowCount();
			if (rowCount > 0)
			{
				_lastRowCount = rowCount;
			}

			if (getScreenSetActivity().isActivityEnding())
			{
				if (rowCount <= 0)
				{
					rowCount = _lastRowCount;
				}
			}
			else if (_modelController.hasSpecialValue())
			{
				rowCount++;
			}

			return rowCount;
		}

		/**
		 * Returns the item based on the index provided
		 */
		public Object getItem(int position)
		{
			// Returns the position itself as the item, raised by one when a special row exists,
			// e.g. 0 becomes 1.
			if (_modelController.hasSpecialValue())
			{
				position++;
			}
			return position;
		}

		/**
		 * Returns the index of the item
		 */
		public long getItemId(int position)
		{
			// Uses the same shift as getItem.
			if (_modelController.hasSpecialValue())
			{
				++position;
			}
			return position;
		}

		/**
		 * Handles the display of the list data in row format. The actual requests to fetch the data to be displayed in the list is made in this
		 * method
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View listview = convertView;
			int actualpos = position;
			// actualpos is the model row; −1 marks the special row at list position 0.
			if (_modelController.hasSpecialValue())
			{
				actualpos--;
			}

			/** The Viewholder is used to create the list structure, this is done row-wise */
			ViewHolder holder;
			if (listview == null)
			{
				// A new row gets an image and a text view for each column, in that order, and is
				// tagged with its holder for reuse.
				holder = new ViewHolder();
				Context context = getContext();
				LinearLayout listRow = new LinearLayout(context);
				listRow.setGravity(Gravity.CENTER_VERTICAL);
				holder._image = new ImageView[getColumnCount()];
				holder._text = new TextView[getColumnCount()];

				/** Setup the image and text view, where the icons and text are displayed */
				for (int column = 0; column < getColumnCount(); column++)
				{
					ImageView image = new ImageView(context);
					// Images start hidden with width 0; generalView widens them only when a cell
					// has an image.
					image.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
					image.setVisibility(View.GONE);

					TextView textView = new TextView(context);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setLayoutParams(new LinearLayout.LayoutParams(getColumnWidth(column), ViewGroup.LayoutParams.WRAP_CONTENT));
					int tPadding = (int)getResources().getDimension(R.dimen.list_view_padding_item_left);
					int rPadding = (int)getResources().getDimension(R.dimen.list_view_padding_item_right);
					int vPadding = (int)getResources().getDimension(R.dimen.list_view_padding_top_bottom);

					textView.setPadding(tPadding, vPadding, rPadding, vPadding);
					textView.setSingleLine();
					textView.setEllipsize(TextUtils.TruncateAt.END);

					image.setPadding(tPadding, 0, 0, 0);

					listRow.addView(image);
					listRow.addView(textView);
					holder._image[column] = image;
					holder._text[column] = textView;
				}

				listview = listRow;
				listview.setTag(holder);
			}

			else
			{
				holder = (ViewHolder)listview.getTag();
			}

			// The special row shows its label in the first column and blanks the others.
			if (actualpos == -1)
			{
				holder._text[0].setText(_modelController.getSpecialValueButtonLabel());
				holder._text[0].setTextColor(getContext().getResources().getColor(R.color.agentry_text_color));
				for (int column = 1; column < getColumnCount(); column++)
				{
					holder._text[column].setText("");
				}
			}
			else
			{
				generalView(actualpos, holder);
			}

			// The selected background is used when this row is the model's selected row; the
			// special row gets it only after an item click has called setSelected.
			if (actualpos == _modelController.getSelectedPosition() && (actualpos != -1 || _isSelected)) // if unselected and it's the special
																											// value no background
			{
				listview.setBackgroundResource(R.drawable.list_item_selected);
			}
			else
			{
				listview.setBackgroundResource(R.drawable.list_item_default);
			}

			return listview;
		}

		private void generalView(int position, ViewHolder holder)
		{
			boolean isRowSelected = false;

			// _currentSelectedRow counts the special row, so it is reduced by one before comparing
			// with the model row.
			if (position == _currentSelectedRow - (_modelController.hasSpecialValue() ? 1 : 0))
			{
				isRowSelected = true;
			}

			boolean isAlternateRow = false;
			// Rows with an even 1-based number count as alternate, i.e. model rows 1, 3, 5.
			if ((position + 1) % 2 == 0)
			{
				isAlternateRow = true;
			}

			String rowHighlightStyleStr = null;
			if (_highlightRowStyleAvailable)
			{
				// A row highlight style is only fetched when the base widget reports one is
				// available.
				rowHighlightStyleStr = _modelController.getRowHighlightStyleJSONString(position);
			}

			for (int column = 0; column < getColumnCount(); column++)
			{
				TextView textView = holder._text[column];
				ImageView imageView = holder._image[column];

				// Cell text comes from the model's column at this display position's initial
				// index.
				textView.setText(_modelController.getDisplayStringForRowAndColumn(position, columnCurrentPositionToInitialPosition(column)));

				setRowStyle(textView, isRowSelected, isAlternateRow, rowHighlightStyleStr);

				Bitmap image = null;
				AgentryImage aImage = _modelController.getDisplayImageForRowAndColumn(position, columnCurrentPositionToInitialPosition(column));
				if (aImage != null && aImage.isValid())
				{
					image = AgentryImageBitmap.decodeBitmap(aImage);
				}

				// A cell with an image splits the width a quarter to the image and three quarters
				// to the text, e.g. 200 gives 50 and 150; without an image the text gets all of
				// it.
				if (image != null)
				{
					imageView.setImageBitmap(image);
					imageView.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = imageView.getLayoutParams();
					params.width = getColumnWidth(column) / 4;

					imageView.setLayoutParams(params);

					params = textView.getLayoutParams();
					params.width = getColumnWidth(column) * 3 / 4;

					textView.setLayoutParams(params);
				}
				else
				{
					imageView.setVisibility(View.GONE);

					ViewGroup.LayoutParams params = imageView.getLayoutParams();
					params.width = 0;
					imageView.setLayoutParams(params);

					params = textView.getLayoutParams();
					params.width = getColumnWidth(column);
					textView.setLayoutParams(params);
				}
			}
		}

		/**
		 * Takes a list position, records it, and passes the model row, or the special-value input,
		 * to the model; the detail pane is then refreshed for the new selection.
		 */
		protected void setSelectedRow(int position, boolean willNotifyDatasetChanged)
		{
			int actualpos = position;
			_currentSelectedRow = position;
			// Clears the base widget's selected text list before the new selection.
			_selectedRowTextViews.clear();

			if (_modelController.hasSpecialValue())
			{
				actualpos--;
			}
			if (LOG)
				Log.i(TAG, "selected row: " + position + " adjusted row: " + actualpos);

			// List position 0 with a special row present selects the special value instead of a
			// model row.
			if (_modelController.hasSpecialValue() && actualpos == -1)
			{
				_modelController.processInputSpecialValue();
			}
			else
			{
				_modelController.processInput(actualpos);
			}

			updateDetailText();
			// Callers that notify the adapter themselves pass false to avoid a second refresh.
			if (willNotifyDatasetChanged)
				notifyDataSetChanged();

			if (LOG)
			{
				Log.i(TAG, "selected position: " + Integer.toString(_modelController.getSelectedPosition()));
			}
		}

		void setSelected()
		{
			// Nothing in this class resets the flag, so after the first item click the special row
			// stays eligible for the selected background.
			_isSelected = true;
		}
	}
}
