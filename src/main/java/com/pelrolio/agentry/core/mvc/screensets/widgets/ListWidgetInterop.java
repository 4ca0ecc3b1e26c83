/*
 * Connects one list widget between Java and native code: the abstract class receives model-change
 * notifications and also answers view queries about the list. Model notifications, such as item
 * additions, removals, sort and filter changes, are passed unchanged to the widget held by the
 * base class. View queries about rows, columns, images, styles given as JSON text, sections,
 * search, scan filters and filters are each answered by a private native method that takes the
 * native object reference. Every native call is bracketed by beginNativeMethodCall and
 * endNativeMethodCall in a try/finally. The column count, the default column widths and the header
 * and detail pane settings are read from native code once in the constructor and then returned
 * from final fields.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ActionEnableType;
import com.sap.mobile.platform.core.openui.ActionResult;
import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.FilterOperatorType;
import com.pelrolio.agentry.core.FilterParameters;
import com.pelrolio.agentry.core.JavaBusinessObjectProperty;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Implements both ListWidgetModelController and ListWidgetView, so one object takes model
 * notifications in and answers view queries out. It is abstract, so a concrete subclass must
 * supply the widget class that is passed to the base constructor.
 */
public abstract class ListWidgetInterop extends WidgetInterop<ListWidgetView>
		implements ListWidgetModelController, ListWidgetView
{
	/**
	 * Fixed at construction. It sets the length of _defaultColumnWidths and is the column bound
	 * checked by getDisplayImageForRowAndColumn.
	 */
	private final int _displayColumnCount;
	/**
	 * Holds one entry per display column, indexed by column number from 0 to _displayColumnCount -
	 * 1.
	 */
	private final int[] _defaultColumnWidths;
	private final boolean _useHeaderPane;
	private final boolean _useDetailPane;
	/**
	 * Holds 0 whenever _useDetailPane is false, because the native height is never asked for in
	 * that case.
	 */
	private final int _detailPaneHeight;

	/**
	 * Package-private, so only subclasses in this package can construct it. All four cached
	 * settings are read here in one bracketed native session, so later getters for them make no
	 * native call.
	 */
	ListWidgetInterop(DetailScreenBaseInterop screen, Class<? extends ListWidgetView> widgetClass)
	{
		super(screen, widgetClass);

		// The finally block ends the native call even if a native read throws. In that case the
		// exception leaves the constructor and no half-built object is returned.
		try
		{
			beginNativeMethodCall();

			_displayColumnCount = displayColumnCount(getNativeObjectReference());
			// The array is sized from the count just read. For example, a count of 3 gives a
			// three-slot array, filled by asking native code for columns 0, 1 and 2 in turn.
			_defaultColumnWidths = new int[_displayColumnCount];
			for (int i = 0; i < _displayColumnCount; i++)
				_defaultColumnWidths[i] = defaultWidthForColumn(i, getNativeObjectReference());
			_useHeaderPane = useHeaderPane(getNativeObjectReference());
			_useDetailPane = useDetailPane(getNativeObjectReference());
			// Every final field must be assigned on each path. The detail pane height is fetched
			// only when the detail pane is in use, and 0 is stored otherwise.
			if (_useDetailPane)
				_detailPaneHeight = detailPaneHeight(getNativeObjectReference());
			else
				_detailPaneHeight = 0;

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	//region ListWidgetModelController implementation

	@Override
	public void allItemsChanged()
	{
		// Forwards to the widget from the base class and does no work of its own. The same holds
		// for every ListWidgetModelController method below.
		_widget.allItemsChanged();
	}

	@Override
	public void itemAdded(int absPosition, int section, int position, boolean newSection)
	{
		// All four position values are passed through unchanged. This class does no conversion
		// between absolute and section-relative positions.
		_widget.itemAdded(absPosition, section, position, newSection);
	}

	@Override
	public void itemRemoved(int absPosition, int section, int position, boolean emptySection)
	{
		// The emptySection flag comes from the caller; this class does not work it out.
		_widget.itemRemoved(absPosition, section, position, emptySection);
	}

	@Override
	public void itemChanged(int absPosition, int section, int position)
	{
		_widget.itemChanged(absPosition, section, position);

	}

	@Override
	public void itemsSortChanged(int columnID, boolean isAscending)
	{
		_widget.itemsSortChanged(columnID, isAscending);
	}

	@Override
	public void headerChanged()
	{
		_widget.headerChanged();
	}

	@Override
	public void filteredStateChanged(boolean isFiltered, boolean isScanFilter)
	{
		_widget.filteredStateChanged(isFiltered, isScanFilter);
	}

	//endregion

	//region ListWidgetView implementation
	@Override
	public int getSelectedPosition()
	{
		// Returns -1 when the native object is no longer valid. Callers must treat -1 as meaning
		// no selection is available.
		try
		{
			beginNativeMethodCall();

			if (!isNativeObjectValid())
				return -1;

			return selectedPosition(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public int getDisplayRowCount()
	{
		try
		{
			beginNativeMethodCall();

			// Returns 0 rows when the native object is invalid. A caller that loops over the rows
			// then does nothing instead of reaching native code.
			if (!isNativeObjectValid())
				return 0;

			return displayRowCount(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public int getDisplayColumnCount()
	{
		// Returns the value cached in the constructor, with no native call, so it still answers
		// after the native object is no longer valid.
		return _displayColumnCount;
	}

	@Override
	public boolean canReorderColumns()
	{
		try
		{
			beginNativeMethodCall();

			return canReorderColumns(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getDisplayStringForRowAndColumn(int row, int column)
	{
		try
		{
			beginNativeMethodCall();

			// Returns null when the native object is invalid. Callers must handle a null string
			// for any row and column.
			if (!isNativeObjectValid())
				return null;

			return displayStringForRowAndColumn(row, column, getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public JavaBusinessObjectProperty getCollection()
	{
		try
		{
			beginNativeMethodCall();

			// Returns whatever object native code produces for the list's collection, with no
			// validity check in between.
			return collection(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public JavaBusinessObjectProperty getDisplayedObjectAt(int row)
	{
		try
		{
			beginNativeMethodCall();

			// The row is handed to native code unchanged, with no range check on the Java side.
			return displayedObjectAt(row, getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public AgentryImage getDisplayImageForRowAndColumn(int row, int column)
	{
		try
		{
			beginNativeMethodCall();

			// The validity check runs before the bounds check. An invalid native object therefore
			// yields null even for out-of-range indexes, and no exception is thrown.
			if (!isNativeObjectValid())
				return null;

			// getDisplayRowCount opens and closes its own native call inside this one, so the
			// bracketing is nested one level deep. Only the upper limits are compared. For
			// example, with 5 rows and 3 columns, row 5 or column 3 throws, while row 4 with
			// column 2 goes on to native code.
			if ((row >= getDisplayRowCount()) || (column >= getDisplayColumnCount()))
			{
				IndexOutOfBoundsException ioobe = new IndexOutOfBoundsException("displayImageForRowAndColumn got an out of bounds value");
				throw ioobe;
			}

			return displayImageForRowAndColumn(row, column, getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getDisplayLabelForColumn(int column)
	{
		try
		{
			beginNativeMethodCall();

			return displayLabelForColumn(column, getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public int getDefaultWidthForColumn(int column)
	{
		// A plain lookup in the constructor's cache. A column outside 0 to _displayColumnCount - 1
		// throws ArrayIndexOutOfBoundsException from the array access.
		return _defaultColumnWidths[column];
	}

	@Override
	public ActionEnableType getDoubleClickActionEnableType(int row)
	{
		try
		{
			beginNativeMethodCall();

			// Checks whether the double-click action is enabled for one particular row, given as a
			// row number.
			return doubleClickActionEnabled(row, getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public ActionResult executeDoubleClickAction()
	{
		try
		{
			beginNativeMethodCall();

			// Unlike getDoubleClickActionEnableType, no row is passed to native code when the
			// action is executed.
			return executeDoubleClickAction(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public ActionEnableType getDoubleClickOffActionEnableType()
	{
		try
		{
			beginNativeMethodCall();

			// The double-click-off pair, this check and executeDoubleClickOffAction, takes no row
			// at all.
			return doubleClickOffActionEnabled(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public ActionResult executeDoubleClickOffAction()
	{
		try
		{
			beginNativeMethodCall();

			return executeDoubleClickOffAction(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public ProcessInputReturn processInput(int inputPosition)
	{
		try
		{
			beginNativeMethodCall();

			// Returns null when the native object is invalid, so callers must accept a null
			// ProcessInputReturn.
			if (!isNativeObjectValid())
				return null;

			return processInput(inputPosition, getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public ProcessInputReturn processInputSpecialValue()
	{
		try
		{
			beginNativeMethodCall();

			// Has no validity check, unlike processInput, so the native method is always called.
			return processInputSpecialValue(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public boolean getUseHeaderPane()
	{
		// A cached constructor value, read without any native call.
		return _useHeaderPane;
	}

	@Override
	public String getHeaderText()
	{
		try
		{
			beginNativeMethodCall();

			return headerText(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public boolean getUseDetailPane()
	{
		return _useDetailPane;
	}

	@Override
	public int getDetailPaneHeight()
	{
		// A cached value; it is 0 when the detail pane is unused, as set in the constructor.
		return _detailPaneHeight;
	}

	@Override
	public String getDetailText()
	{
		try
		{
			beginNativeMethodCall();

			return detailText(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getDetailTextForRow(int row)
	{
		try
		{
			beginNativeMethodCall();

			// The row number is passed straight to native code, which returns that row's detail
			// text.
			return detailTextForRow(row, getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public int[] loadColumnOrder()
	{
		try
		{
			beginNativeMethodCall();

			// The array comes back from native code. Its length and contents are whatever native
			// code supplies.
			return loadColumnOrder(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public boolean saveColumnOrder(int[] columnOrder)
	{
		try
		{
			beginNativeMethodCall();

			// The caller's array is passed to native code as is. The boolean result reports what
			// native code returned.
			return saveColumnOrder(columnOrder, getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public int loadColumnWidth(int column)
	{
		try
		{
			beginNativeMethodCall();

			// The stored width for one column, as kept by native code. It is separate from the
			// cached default in getDefaultWidthForColumn.
			return loadColumnWidth(column, getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public boolean saveColumnWidth(int column, int columnWidth)
	{
		try
		{
			beginNativeMethodCall();

			// Both the column and the width are passed unchanged. The return value is native
			// code's success flag.
			return saveColumnWidth(column, columnWidth, getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getHeaderStyleJSONString()
	{
		try
		{
			beginNativeMethodCall();

			// Each style getter, from here through getListDetailPaneStyleJSONString, returns the
			// native JSON text unparsed. Interpreting it is left to the caller.
			return getHeaderStyleJSONString(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getColumnLabelStyleJSONString()
	{
		try
		{
			beginNativeMethodCall();

			return getColumnLabelStyleJSONString(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getRowStyleJSONString()
	{
		try
		{
			beginNativeMethodCall();

			return getRowStyleJSONString(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getRowSelectedNoFocusStyleJSONString()
	{
		try
		{
			beginNativeMethodCall();

			return getRowSelectedNoFocusStyleJSONString(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getRowAlternateStyleJSONString()
	{
		try
		{
			beginNativeMethodCall();

			return getRowAlternateStyleJSONString(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getRowSelectedStyleJSONString()
	{
		try
		{
			beginNativeMethodCall();

			return getRowSelectedStyleJSONString(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getRowHighlightStyleJSONString(int row)
	{
		try
		{
			beginNativeMethodCall();

			// This is the only style getter that takes a row, so highlight styling can differ from
			// row to row. isRowHighlightStyleAvailable reports whether such a style exists.
			return getRowHighlightStyleJSONString(row, getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public boolean isRowHighlightStyleAvailable()
	{
		try
		{
			beginNativeMethodCall();

			return isRowHighlightStyleAvailable(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getListScreenStyleJSONString()
	{
		try
		{
			beginNativeMethodCall();

			return getListScreenStyleJSONString(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getListDetailPaneStyleJSONString()
	{
		try
		{
			beginNativeMethodCall();

			return getListDetailPaneStyleJSONString(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public boolean listSectionsEnabled()
	{
		try
		{
			beginNativeMethodCall();

			// Reports whether the list is split into sections. This determines whether the section
			// queries below apply.
			return listSectionsEnabled(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public boolean listSectionIndexEnabled()
	{
		try
		{
			beginNativeMethodCall();

			return listSectionIndexEnabled(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public int displaySectionCount()
	{
		try
		{
			beginNativeMethodCall();

			return displaySectionCount(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public int displayRowCountForSection(int section)
	{
		try
		{
			beginNativeMethodCall();

			// Together with displaySectionCount, this lets a caller lay out sections in order,
			// from section 0 to the section count minus 1.
			return displayRowCountForSection(section, getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String displayLabelForSection(int section)
	{
		try
		{
			beginNativeMethodCall();

			return displayLabelForSection(section, getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String displayLabelForSectionIndex(int section)
	{
		try
		{
			beginNativeMethodCall();

			return displayLabelForSectionIndex(section, getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public int absoluteRowForSectionRow(ListControlSectionPosition sectionPosition)
	{
		try
		{
			beginNativeMethodCall();

			// The section position object is unpacked into separate section and row arguments for
			// native code. A null sectionPosition throws NullPointerException after the native
			// call has begun, and the finally block still ends it.
			return absoluteRowForSectionRow(sectionPosition.getSection(), sectionPosition.getRow(), getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public int sectionForAbsoluteRow(int absRow)
	{
		try
		{
			beginNativeMethodCall();

			// This is the reverse of absoluteRowForSectionRow: it maps an absolute row back to the
			// index of the section that holds it.
			return sectionForAbsoluteRow(absRow, getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public boolean searchSupported()
	{
		try
		{
			beginNativeMethodCall();

			// Returns false when the native object is invalid, so search is reported as
			// unsupported instead of reaching native code.
			if (!isNativeObjectValid())
				return false;

			return searchSupported(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public int search(String searchText)
	{
		try
		{
			beginNativeMethodCall();

			// The search text is passed unchanged. The int result is used as native code gives it,
			// and absPositionForSearchRecord maps search positions to absolute positions.
			return search(searchText, getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public int absPositionForSearchRecord(int searchPosition)
	{
		try
		{
			beginNativeMethodCall();

			return absPositionForSearchRecord(searchPosition, getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public boolean isListScanFiltered()
	{
		try
		{
			beginNativeMethodCall();

			// Returns false when the native object is invalid, which means the list is treated as
			// not scan-filtered.
			if (!isNativeObjectValid())
				return false;

			return isListScanFiltered(getNativeObjectReference());

		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public void clearScanFilter()
	{
		try
		{
			beginNativeMethodCall();

			// Clears the scan filter in native code. Any follow-up notification reaches this class
			// through filteredStateChanged, not through this call.
			clearScanFilter(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getScanFilterString()
	{
		try
		{
			beginNativeMethodCall();

			return getScanFilterString(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}

	@Override
	public String getDisplayStringForFilterOperator(FilterOperatorType operator)
	{
		try
		{
			beginNativeMethodCall();

			// From here on, the filter natives take the native reference as their first argument,
			// unlike the earlier natives, which take it last.
			return displayStringForFilterOperator(getNativeObjectReference(), operator);
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public String[] getDisplayStringsForFilters()
	{
		try
		{
			beginNativeMethodCall();

			return displayStringsForFilters(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public String[] getDisplayStringsForUniqueFilterValues(int filterIndex)
	{
		try
		{
			beginNativeMethodCall();

			// filterIndex picks which filter's unique values are returned as display strings.
			return displayStringsForUniqueFilterValues(getNativeObjectReference(), filterIndex);
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public FilterParameters getAppliedFilter()
	{
		try
		{
			beginNativeMethodCall();

			return appliedFilter(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public void applyFilter(int filterIndex, FilterOperatorType operatorType, int value1Index, int value2Index)
	{
		try
		{
			beginNativeMethodCall();

			// All five values reach native code unchanged, with the native reference first. No
			// index is range-checked on the Java side.
			applyFilter(getNativeObjectReference(), filterIndex, operatorType, value1Index, value2Index);
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public void clearFilter()
	{
		try
		{
			beginNativeMethodCall();

			clearFilter(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public boolean isFilterSupported()
	{
		try
		{
			beginNativeMethodCall();

			// The public name isFilterSupported maps onto the native filterSupported; the method
			// names differ here.
			return filterSupported(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public String getFilterSetButtonText()
	{
		try
		{
			beginNativeMethodCall();

			// The button, header and message texts in this group come straight from native code
			// with no Java-side defaults, so a null from native code is returned as is.
			return filterSetButtonText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public String getFilterClearButtonText()
	{
		try
		{
			beginNativeMethodCall();

			return filterClearButtonText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public String getFilterCancelButtonText()
	{
		try
		{
			beginNativeMethodCall();

			return filterCancelButtonText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public String getFilterDialogMessage()
	{
		try
		{
			beginNativeMethodCall();

			return filterDialogMessage(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public String getFilterAndLabelText()
	{
		try
		{
			beginNativeMethodCall();

			return filterAndLabelText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public String getFilterHeaderText()
	{
		try
		{
			beginNativeMethodCall();

			return filterHeaderText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public String getFilterOperatorHeaderText()
	{
		try
		{
			beginNativeMethodCall();

			return  filterOperatorHeaderText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public String getFilterValueHeaderText()
	{
		try
		{
			beginNativeMethodCall();

			return  filterValueHeaderText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public boolean isFiltered()
	{
		try
		{
			beginNativeMethodCall();

			// Queries the filtered state directly from native code. filteredStateChanged gives the
			// same information by notification.
			return isFiltered(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public String getFilterEditButtonText()
	{
		try
		{
			beginNativeMethodCall();

			return  filterEditButtonText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public String getFilterRemoveButtonText()
	{
		try
		{
			beginNativeMethodCall();

			return  filterRemoveButtonText(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}


	@Override
	public boolean sortSupported()
	{
		try
		{
			beginNativeMethodCall();

			// Returns false when the native object is invalid, so sorting is reported as
			// unsupported.
			if(!isNativeObjectValid())
				return false;

			return sortSupported(getNativeObjectReference());
		}
		finally
		{
			endNativeMethodCall();
		}
	}
	//endregion

	//region Native method declarations

	private native boolean filterSupported(long nativeObjectReference);

	/**
	 * These native methods are bound by JNI through their class, name and signature. Renaming one,
	 * or changing its parameter order or types, breaks the binding to the native library.
	 */
	private native int absPositionForSearchRecord(int searchPosition, long nativeObjectReference);

	private native int absoluteRowForSectionRow(int section, int row, long nativeObjectReference);

	private native boolean canReorderColumns(long nativeObjectReference);

	/**
	 * Called once per column, only from the constructor.
	 */
	private native int defaultWidthForColumn(int column, long nativeObjectReference);

	private native String detailText(long nativeObjectReference);

	private native String headerText(long nativeObjectReference);

	private native boolean isListScanFiltered(long nativeObjectReference);

	private native boolean isRowHighlightStyleAvailable(long nativeObjectReference);

	private native boolean listSectionIndexEnabled(long nativeObjectReference);

	private native boolean listSectionsEnabled(long nativeObjectReference);

	private native int sectionForAbsoluteRow(int absRow, long nativeObjectReference);

	private native boolean searchSupported(long nativeObjectReference);

	private native boolean sortSupported(long nativeObjectReference);

	private native int search(String searchText, long nativeObjectReference);

	private native boolean useDetailPane(long nativeObjectReference);

	private native boolean useHeaderPane(long nativeObjectReference);

	/**
	 * Called from the constructor only when useDetailPane returned true.
	 */
	private native int detailPaneHeight(long nativeObjectReference);

	private native boolean saveColumnWidth(int column, int columnWidth, long nativeObjectReference);

	private native int loadColumnWidth(int column, long nativeObjectReference);

	private native boolean saveColumnOrder(int[] columnOrder, long nativeObjectReference);

	private native int[] loadColumnOrder(long nativeObjectReference);

	private native String detailTextForRow(int row, long nativeObjectReference);

	/**
	 * Takes the reference first, matching the call order used by
	 * getDisplayStringForFilterOperator.
	 */
	private native String displayStringForFilterOperator(long nativeObjectReference, FilterOperatorType operator);

	private native String[] displayStringsForFilters(long nativeObjectReference);

	private native String[] displayStringsForUniqueFilterValues(long nativeObjectReference, int filterIndex);

	private native FilterParameters appliedFilter(long nativeObjectReference);

	/**
	 * The argument order here must match the order used in the call from applyFilter(int,
	 * FilterOperatorType, int, int).
	 */
	private native void applyFilter(long nativeObjectReference, int filterIndex, FilterOperatorType operatorType, int value1Index, int value2Index);

	private native void clearFilter(long nativeObjectReference);

	private native boolean isFiltered(long nativeObjectReference);

	private native String filterSetButtonText(long nativeObjectReference);

	private native String filterClearButtonText(long nativeObjectReference);

	private native String filterCancelButtonText(long nativeObjectReference);

	private native String filterDialogMessage(long nativeObjectReference);

	private native String filterAndLabelText(long nativeObjectReference);

	private native String filterHeaderText(long nativeObjectReference);

	private native String filterOperatorHeaderText(long nativeObjectReference);

	private native String filterValueHeaderText(long nativeObjectReference);

	private native String filterEditButtonText(long nativeObjectReference);

	private native String filterRemoveButtonText(long nativeObjectReference);

	public native String getScanFilterString(long nativeObjectReference);

	private native void clearScanFilter(long nativeObjectReference);

	private native ProcessInputReturn processInputSpecialValue(long nativeObjectReference);

	private native ProcessInputReturn processInput(int inputPosition, long nativeObjectReference);

	private native ActionEnableType doubleClickOffActionEnabled(long nativeObjectReference);

	private native ActionResult executeDoubleClickOffAction(long nativeObjectReference);

	private native ActionEnableType doubleClickActionEnabled(int row, long nativeObjectReference);

	private native ActionResult executeDoubleClickAction(long nativeObjectReference);

	private native String displayLabelForColumn(int column, long nativeObjectReference);

	private native AgentryImage displayImageForRowAndColumn(int row, int column, long nativeObjectReference);

	private native JavaBusinessObjectProperty displayedObjectAt(int row, long nativeObjectReference);

	private native JavaBusinessObjectProperty collection(long nativeObjectReference);

	private native String displayStringForRowAndColumn(int row, int column, long nativeObjectReference);

	/**
	 * Read once in the constructor. Afterwards getDisplayColumnCount serves the cached count.
	 */
	private native int displayColumnCount(long nativeObjectReference);

	private native int displayRowCount(long nativeObjectReference);

	/**
	 * Used by getSelectedPosition only after the validity check has passed.
	 */
	private native int selectedPosition(long nativeObjectReference);

	private native String getHeaderStyleJSONString(long nativeObjectReference);

	private native String getColumnLabelStyleJSONString(long nativeObjectReference);

	private native String getRowStyleJSONString(long nativeObjectReference);

	private native String getRowSelectedNoFocusStyleJSONString(long nativeObjectReference);

	private native String getRowAlternateStyleJSONString(long nativeObjectReference);

	private native String getRowSelectedStyleJSONString(long nativeObjectReference);

	private native String getRowHighlightStyleJSONString(int row, long nativeObjectReference);

	private native String getListScreenStyleJSONString(long nativeObjectReference);

	private native String getListDetailPaneStyleJSONString(long nativeObjectReference);

	private native int displaySectionCount(long nativeObjectReference);

	/**
	 * The section index is passed through unchanged, as with the other section natives below.
	 */
	private native int displayRowCountForSection(int section, long nativeObjectReference);

	private native String displayLabelForSection(int section, long nativeObjectReference);

	private native String displayLabelForSectionIndex(int section, long nativeObjectReference);

//endregion
}
