package com.pelrolio.standin;

import android.os.Handler;
import android.os.Looper;

import com.pelrolio.agentry.core.FilterOperatorType;
import com.pelrolio.agentry.core.FilterParameters;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListWidgetInterop;
import com.sap.mobile.platform.core.openui.ActionEnableType;
import com.sap.mobile.platform.core.openui.ActionResult;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the core's side of every list widget (ListWidgetInterop's natives): the rows and
 * columns of the module file's widget entry, shown sorted and filtered; the chosen row; stored
 * column widths and order; the header and detail panes; sections; search. A row number the UI
 * passes is the absolute row of the list as shown.
 */
@Implements(ListWidgetInterop.class)
public class ShadowListWidgetInterop extends ShadowWidgetInterop {

    private static final String[] OPERATORS = {"<", "<=", "=", "!=", ">=", ">", "between", "not between"};
    /** Numbers by value, other texts alphabetically: the order of sorting and of filter values. */
    static final Comparator<String> ORDER = (a, b) -> {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    };

    final List<String> columns = new ArrayList<>();
    /** The rows in the module file's order (the model); the list shows some of them (shown). */
    final List<String[]> rows = new ArrayList<>();
    /** Model rows as the list shows them: filtered, then sorted. */
    List<Integer> shown = new ArrayList<>();
    /** The chosen model row, or -1. */
    int selected;
    int sortColumn;
    boolean ascending = true;
    private FilterParameters filter;
    private String scanFilter;
    /** Search results (model rows), or null while no search is made. */
    List<Integer> found;
    private int[] columnOrder;
    private final Map<Integer, Integer> columnWidths = new HashMap<>();

    public ShadowListWidgetInterop() {
        JSONArray labels = json.optJSONArray("columns");
        for (int i = 0; labels != null && i < labels.length(); i++) {
            columns.add(labels.optString(i));
        }
        JSONArray list = json.optJSONArray("rows");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONArray cells = list.optJSONArray(i);
            String[] row = new String[Math.max(1, columns.size())];
            for (int c = 0; c < row.length; c++) {
                row[c] = cells == null ? "" : cells.optString(c, "");
            }
            rows.add(row);
        }
        selected = json.optInt("selected", -1);
        sortColumn = json.optInt("sortColumn", -1);
        scanFilter = json.has("scanFilter") ? json.optString("scanFilter") : null;
        JSONArray order = json.optJSONArray("order");
        if (order != null) {
            columnOrder = new int[order.length()];
            for (int i = 0; i < columnOrder.length; i++) {
                columnOrder[i] = order.optInt(i);
            }
        }
        refresh();
    }

    ListWidgetInterop list() {
        return (ListWidgetInterop) real;
    }

    String name() {
        return json.optString("name");
    }

    /** Shows the model rows anew: the filter and scan filter keep some, the sort orders them. */
    void refresh() {
        List<Integer> keep = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (passes(rows.get(i))) {
                keep.add(i);
            }
        }
        if (sortColumn >= 0 && sortColumn < columns.size()) {
            Comparator<Integer> byColumn = (a, b) -> ORDER.compare(rows.get(a)[sortColumn], rows.get(b)[sortColumn]);
            keep.sort(ascending ? byColumn : byColumn.reversed());
        }
        shown = keep;
    }

    /** True if the row passes the filter, the scan filter and (subclasses) other filters. */
    protected boolean passes(String[] row) {
        if (scanFilter != null && !contains(row, scanFilter)) {
            return false;
        }
        if (filter == null) {
            return true;
        }
        List<String> values = uniqueValues(filter.getFilterIndex());
        int value = values.indexOf(row[filter.getFilterIndex()]);
        int low = Math.min(filter.getValue1Index(), filter.getValue2Index());
        int high = Math.max(filter.getValue1Index(), filter.getValue2Index());
        int v1 = filter.getValue1Index();
        switch (filter.getOperatorType()) {
            case FilterOperatorLessThan:
                return value < v1;
            case FilterOperatorLessThanOrEqual:
                return value <= v1;
            case FilterOperatorEquals:
                return value == v1;
            case FilterOperatorNotEquals:
                return value != v1;
            case FilterOperatorGreaterThanOrEqual:
                return value >= v1;
            case FilterOperatorGreaterThan:
                return value > v1;
            case FilterOperatorBetween:
                return value >= low && value <= high;
            case FilterOperatorNotBetween:
                return value < low || value > high;
            default:
                return true;
        }
    }

    static boolean contains(String[] row, String text) {
        for (String cell : row) {
            if (cell.toLowerCase().contains(text.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private List<String> uniqueValues(int column) {
        TreeSet<String> values = new TreeSet<>(ORDER);
        for (String[] row : rows) {
            if (column >= 0 && column < row.length) {
                values.add(row[column]);
            }
        }
        return new ArrayList<>(values);
    }

    /** The row as shown at this absolute row, or -1. */
    int modelRow(int row) {
        return row >= 0 && row < shown.size() ? shown.get(row) : -1;
    }

    String cell(int modelRow, int column) {
        String[] row = modelRow >= 0 && modelRow < rows.size() ? rows.get(modelRow) : null;
        return row == null || column < 0 || column >= row.length ? "" : row[column];
    }

    /** Chooses a model row (-1: none), as the user's input reaches the core. */
    void choose(int modelRow) {
        boolean changed = modelRow != selected || specialChosen;
        selected = modelRow;
        specialChosen = false;
        if (changed) {
            StandInCore.log("list " + name() + ": " + (modelRow < 0 ? "no row" : "row " + modelRow + " \""
                    + String.join(" | ", rows.get(modelRow)) + "\"") + " chosen");
            changed();
        }
    }

    /**
     * The widget shows the new value, as the core updates a widget after its input; later, not
     * from within the input (ListViewWidget.update sends its selection as input).
     */
    void changed() {
        new Handler(Looper.getMainLooper()).post(real::update);
    }

    /** The chosen row's first column, the special value's label, or "". */
    @Override
    protected String text() {
        if (value != null) {
            return value;
        }
        return specialChosen ? json.optString("special") : cell(selected, 0);
    }

    @Implementation
    protected int displayColumnCount(long nativeObjectReference) {
        return Math.max(1, columns.size());
    }

    /** "widths": the columns' default widths in pixels (0: the UI's own). */
    @Implementation
    protected int defaultWidthForColumn(int column, long nativeObjectReference) {
        JSONArray widths = json.optJSONArray("widths");
        return widths == null ? 0 : widths.optInt(column, 0);
    }

    @Implementation
    protected int loadColumnWidth(int column, long nativeObjectReference) {
        return columnWidths.getOrDefault(column, 0);
    }

    @Implementation
    protected boolean saveColumnWidth(int column, int columnWidth, long nativeObjectReference) {
        columnWidths.put(column, columnWidth);
        StandInCore.log("list " + name() + ": column " + column + " width " + columnWidth + " saved");
        return true;
    }

    /** "order": the columns in the order shown at first (absent: as listed). */
    @Implementation
    protected int[] loadColumnOrder(long nativeObjectReference) {
        return columnOrder == null ? null : columnOrder.clone();
    }

    @Implementation
    protected boolean saveColumnOrder(int[] order, long nativeObjectReference) {
        columnOrder = order.clone();
        StandInCore.log("list " + name() + ": column order " + java.util.Arrays.toString(order) + " saved");
        return true;
    }

    /** "reorder": true lets the user move columns. */
    @Implementation
    protected boolean canReorderColumns(long nativeObjectReference) {
        return json.optBoolean("reorder", false);
    }

    @Implementation
    protected String displayLabelForColumn(int column, long nativeObjectReference) {
        return column >= 0 && column < columns.size() ? columns.get(column) : "";
    }

    @Implementation
    protected int displayRowCount(long nativeObjectReference) {
        return shown.size();
    }

    @Implementation
    protected String displayStringForRowAndColumn(int row, int column, long nativeObjectReference) {
        return cell(modelRow(row), column);
    }

    @Implementation
    protected int selectedPosition(long nativeObjectReference) {
        return shown.indexOf(selected);
    }

    /** Must not update the widget: ListViewWidget.update sends its selection here. */
    @Implementation
    protected ProcessInputReturn processInput(int inputPosition, long nativeObjectReference) {
        int before = selected;
        choose(modelRow(inputPosition));
        return new ProcessInputReturn(true, false, before != selected);
    }

    @Implementation
    protected ProcessInputReturn processInputSpecialValue(long nativeObjectReference) {
        boolean changed = !specialChosen;
        selected = -1;
        specialChosen = true;
        if (changed) {
            StandInCore.log("list " + name() + ": special value \"" + json.optString("special") + "\" chosen");
            changed();
        }
        return new ProcessInputReturn(true, false, changed);
    }

    /** "doubleClick": the action (as a button's) that a double click (long press) on a row runs. */
    @Implementation
    protected ActionEnableType doubleClickActionEnabled(int row, long nativeObjectReference) {
        return json.has("doubleClick") && modelRow(row) >= 0 ? ActionEnableType.ActionEnable : ActionEnableType.ActionDisable;
    }

    @Implementation
    protected ActionResult executeDoubleClickAction(long nativeObjectReference) {
        return run(json.optString("doubleClick"));
    }

    /** Runs an action of the module file on the widget's screen. */
    ActionResult run(String action) {
        StandInCore.log("list " + name() + ": row " + selected + " double click");
        ScreenSets.run(action, screen);
        return ActionResult.Action_Complete;
    }

    /** "header": the header pane's text; "headerStyle": its style (the style's properties). */
    @Implementation
    protected boolean useHeaderPane(long nativeObjectReference) {
        return json.has("header");
    }

    @Implementation
    protected String headerText(long nativeObjectReference) {
        return json.optString("header", "");
    }

    /** "details": the detail pane's text for each row; "detailHeight" its height (pixels, 80). */
    @Implementation
    protected boolean useDetailPane(long nativeObjectReference) {
        return json.has("details");
    }

    @Implementation
    protected int detailPaneHeight(long nativeObjectReference) {
        return json.optInt("detailHeight", 80);
    }

    @Implementation
    protected String detailText(long nativeObjectReference) {
        return detail(selected);
    }

    @Implementation
    protected String detailTextForRow(int row, long nativeObjectReference) {
        return detail(modelRow(row));
    }

    String detail(int modelRow) {
        JSONArray details = json.optJSONArray("details");
        return details == null || modelRow < 0 ? "" : details.optString(modelRow, "");
    }

    private static String style(JSONObject properties) {
        return properties == null ? ScreenSets.DEFAULT_STYLE : "{\"properties\":" + properties + "}";
    }

    @Implementation
    protected String getHeaderStyleJSONString(long nativeObjectReference) {
        return style(json.optJSONObject("headerStyle"));
    }

    @Implementation
    protected String getColumnLabelStyleJSONString(long nativeObjectReference) {
        return ScreenSets.DEFAULT_STYLE;
    }

    @Implementation
    protected String getRowStyleJSONString(long nativeObjectReference) {
        return ScreenSets.DEFAULT_STYLE;
    }

    @Implementation
    protected String getRowAlternateStyleJSONString(long nativeObjectReference) {
        return ScreenSets.DEFAULT_STYLE;
    }

    /** "selectedRowStyle": the chosen row's style (the style's properties). */
    @Implementation
    protected String getRowSelectedStyleJSONString(long nativeObjectReference) {
        return style(json.optJSONObject("selectedRowStyle"));
    }

    @Implementation
    protected String getRowSelectedNoFocusStyleJSONString(long nativeObjectReference) {
        return style(json.optJSONObject("selectedRowStyle"));
    }

    @Implementation
    protected String getListScreenStyleJSONString(long nativeObjectReference) {
        return ScreenSets.DEFAULT_STYLE;
    }

    @Implementation
    protected String getListDetailPaneStyleJSONString(long nativeObjectReference) {
        return ScreenSets.DEFAULT_STYLE;
    }

    /** "sort": true lets a tap on a column's header sort by it; "sortColumn": sorted at first. */
    @Implementation
    protected boolean sortSupported(long nativeObjectReference) {
        return json.optBoolean("sort", false);
    }

    /** "filter": the filter dialog's texts (message, header, operator, value, and, set, clear, cancel, edit, remove). */
    @Implementation
    protected boolean filterSupported(long nativeObjectReference) {
        return json.has("filter");
    }

    private String filterText(String key) {
        JSONObject texts = json.optJSONObject("filter");
        return texts == null ? "" : texts.optString(key, "");
    }

    @Implementation
    protected String filterDialogMessage(long nativeObjectReference) {
        return filterText("message");
    }

    @Implementation
    protected String filterHeaderText(long nativeObjectReference) {
        return filterText("header");
    }

    @Implementation
    protected String filterOperatorHeaderText(long nativeObjectReference) {
        return filterText("operator");
    }

    @Implementation
    protected String filterValueHeaderText(long nativeObjectReference) {
        return filterText("value");
    }

    @Implementation
    protected String filterAndLabelText(long nativeObjectReference) {
        return filterText("and");
    }

    @Implementation
    protected String filterSetButtonText(long nativeObjectReference) {
        return filterText("set");
    }

    @Implementation
    protected String filterClearButtonText(long nativeObjectReference) {
        return filterText("clear");
    }

    @Implementation
    protected String filterCancelButtonText(long nativeObjectReference) {
        return filterText("cancel");
    }

    @Implementation
    protected String filterEditButtonText(long nativeObjectReference) {
        return filterText("edit");
    }

    @Implementation
    protected String filterRemoveButtonText(long nativeObjectReference) {
        return filterText("remove");
    }

    /** The filter's operators: "filter": {"operators": [8 texts]}, else their signs. */
    @Implementation
    protected String displayStringForFilterOperator(long nativeObjectReference, FilterOperatorType operator) {
        JSONObject texts = json.optJSONObject("filter");
        JSONArray names = texts == null ? null : texts.optJSONArray("operators");
        int i = operator.ordinal();
        return names != null ? names.optString(i, "") : i < OPERATORS.length ? OPERATORS[i] : "";
    }

    /** One filter a column: the columns' labels. */
    @Implementation
    protected String[] displayStringsForFilters(long nativeObjectReference) {
        return columns.toArray(new String[0]);
    }

    @Implementation
    protected String[] displayStringsForUniqueFilterValues(long nativeObjectReference, int filterIndex) {
        return uniqueValues(filterIndex).toArray(new String[0]);
    }

    @Implementation
    protected FilterParameters appliedFilter(long nativeObjectReference) {
        return filter;
    }

    @Implementation
    protected boolean isFiltered(long nativeObjectReference) {
        return filter != null;
    }

    @Implementation
    protected void applyFilter(long nativeObjectReference, int filterIndex, FilterOperatorType operatorType,
            int value1Index, int value2Index) {
        filter = new FilterParameters(filterIndex, operatorType, value1Index, value2Index);
        List<String> values = uniqueValues(filterIndex);
        StandInCore.log("list " + name() + ": filter " + columns.get(filterIndex) + " "
                + displayStringForFilterOperator(nativeObjectReference, operatorType) + " " + values.get(value1Index)
                + (operatorType.getAcceptsTwoOperands() ? " and " + values.get(value2Index) : ""));
        filtered();
    }

    @Implementation
    protected void clearFilter(long nativeObjectReference) {
        filter = null;
        StandInCore.log("list " + name() + ": filter cleared");
        filtered();
    }

    private void filtered() {
        refresh();
        list().filteredStateChanged(filter != null, scanFilter != null);
        list().allItemsChanged();
    }

    /** "scanFilter": the list shows at first only the rows holding this code; a scan sets it anew. */
    @Implementation
    protected boolean isListScanFiltered(long nativeObjectReference) {
        return scanFilter != null;
    }

    @Implementation
    public String getScanFilterString(long nativeObjectReference) {
        return scanFilter == null ? "" : scanFilter;
    }

    @Implementation
    protected void clearScanFilter(long nativeObjectReference) {
        scanFilter = null;
        StandInCore.log("list " + name() + ": scan filter cleared");
        refresh();
        list().allItemsChanged();
    }

    /** A scan-enabled list ("scan": true) takes a scanned code as its scan filter. */
    @Override
    protected boolean getAllowsScanButton(long nativeObjectReference) {
        if (json.optBoolean("scan")) {
            Services.scanInto(this::scanned);
        }
        return json.optBoolean("scan");
    }

    @Override
    protected void scanButtonClicked(long nativeObjectReference) {
        Services.scanInto(this::scanned);
    }

    private void scanned(String code) {
        scanFilter = code;
        StandInCore.log("list " + name() + ": scan filter \"" + code + "\"");
        refresh();
        list().allItemsChanged();
    }

    /** "sections": the column whose first letter groups the rows as shown into sections. */
    @Implementation
    protected boolean listSectionsEnabled(long nativeObjectReference) {
        return json.has("sections");
    }

    /** "index": false hides the sections' fast-scroll index. */
    @Implementation
    protected boolean listSectionIndexEnabled(long nativeObjectReference) {
        return json.has("sections") && json.optBoolean("index", true);
    }

    /** The section label of each row as shown. */
    private List<String> sectionLabels() {
        List<String> labels = new ArrayList<>();
        for (int row : shown) {
            String text = cell(row, json.optInt("sections", 0));
            labels.add(text.isEmpty() ? "" : text.substring(0, 1).toUpperCase());
        }
        return labels;
    }

    /** The first absolute row of each section. */
    private List<Integer> sectionStarts() {
        List<Integer> starts = new ArrayList<>();
        List<String> labels = sectionLabels();
        for (int i = 0; i < labels.size(); i++) {
            if (i == 0 || !labels.get(i).equals(labels.get(i - 1))) {
                starts.add(i);
            }
        }
        return starts;
    }

    @Implementation
    protected int displaySectionCount(long nativeObjectReference) {
        return sectionStarts().size();
    }

    @Implementation
    protected int displayRowCountForSection(int section, long nativeObjectReference) {
        List<Integer> starts = sectionStarts();
        return section < 0 || section >= starts.size() ? 0
                : (section + 1 < starts.size() ? starts.get(section + 1) : shown.size()) - starts.get(section);
    }

    @Implementation
    protected String displayLabelForSection(int section, long nativeObjectReference) {
        List<Integer> starts = sectionStarts();
        return section < 0 || section >= starts.size() ? "" : sectionLabels().get(starts.get(section));
    }

    @Implementation
    protected String displayLabelForSectionIndex(int section, long nativeObjectReference) {
        return displayLabelForSection(section, nativeObjectReference);
    }

    @Implementation
    protected int absoluteRowForSectionRow(int section, int row, long nativeObjectReference) {
        List<Integer> starts = sectionStarts();
        return section < 0 || section >= starts.size() ? 0 : starts.get(section) + row;
    }

    @Implementation
    protected int sectionForAbsoluteRow(int absRow, long nativeObjectReference) {
        List<Integer> starts = sectionStarts();
        int section = 0;
        while (section + 1 < starts.size() && starts.get(section + 1) <= absRow) {
            section++;
        }
        return section;
    }

    /** "search": the search field's hint; the list can be searched. */
    @Implementation
    protected boolean searchSupported(long nativeObjectReference) {
        return json.has("search");
    }

    /** Finds the rows as shown that hold the text in any column; "" ends the search. */
    @Implementation
    protected int search(String searchText, long nativeObjectReference) {
        if (searchText == null || searchText.isEmpty()) {
            found = null;
            StandInCore.log("list " + name() + ": search ended");
            return shown.size();
        }
        found = new ArrayList<>();
        for (int row : shown) {
            if (contains(rows.get(row), searchText)) {
                found.add(row);
            }
        }
        StandInCore.log("list " + name() + ": search \"" + searchText + "\" found " + found.size());
        return found.size();
    }

    @Implementation
    protected int absPositionForSearchRecord(int searchPosition, long nativeObjectReference) {
        return found == null || searchPosition < 0 || searchPosition >= found.size() ? -1
                : shown.indexOf(found.get(searchPosition));
    }
}
