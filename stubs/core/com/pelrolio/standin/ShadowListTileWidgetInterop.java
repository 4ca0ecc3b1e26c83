package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.ListTileDetailScreenInterop;
import com.pelrolio.agentry.core.mvc.screensets.ListTileDetailScreenView;
import com.pelrolio.agentry.core.mvc.screensets.ListTransactionTileDetailScreenInterop;
import com.pelrolio.agentry.core.mvc.screensets.ListTransactionTileDetailScreenView;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListTileWidgetInterop;
import com.sap.mobile.platform.core.openui.ActionEnableType;
import com.sap.mobile.platform.core.openui.ActionResult;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the core's list tiles (ListTileWidgetInterop's natives). Each row shows as the
 * screen "tile" (the chosen row as "selectedTile", a search result as "searchTile", both by
 * default "tile"); a tile's widget with "column" shows that column of its row. "addTile" and
 * "editTile" are inline tiles whose Save adds or changes a row; "add", "edit" and "click" are
 * actions (as a button's) for adding, editing and a single click on a row.
 */
@Implements(ListTileWidgetInterop.class)
public class ShadowListTileWidgetInterop extends ShadowListWidgetInterop {

    /** Builds a tile screen for a model row (-1: a new row) from the module-file entry "key" (else "tile"). */
    private <S extends ListTileDetailScreenInterop> S tile(String key, int modelRow, boolean transaction) {
        JSONObject screen = json.has(key) ? json.optJSONObject(key) : json.optJSONObject("tile");
        ListTileDetailScreenInterop tile = ScreenSets.tile(screen, view, () -> transaction
                ? new ListTransactionTileDetailScreenInterop(view) : new ListTileDetailScreenInterop(view));
        ShadowListTileDetailScreenInterop shadow = Shadow.extract(tile);
        shadow.list = this;
        shadow.bind(modelRow);
        @SuppressWarnings("unchecked")
        S result = (S) tile;
        return result;
    }

    @Implementation
    protected ListTileDetailScreenView createDisplayTile(long rowID, long nativeRef) {
        return (ListTileDetailScreenView) tile("tile", modelRow((int) rowID), false).getUI();
    }

    @Implementation
    protected ListTileDetailScreenView createSelectedTile(long rowID, long nativeRef) {
        return (ListTileDetailScreenView) tile("selectedTile", modelRow((int) rowID), false).getUI();
    }

    @Implementation
    protected ListTileDetailScreenView createSearchTile(long rowID, long nativeRef) {
        int row = found != null && rowID >= 0 && rowID < found.size() ? found.get((int) rowID) : -1;
        return (ListTileDetailScreenView) tile("searchTile", row, false).getUI();
    }

    @Implementation
    protected ListTransactionTileDetailScreenView createAddTile(long nativeRef) {
        StandInCore.log("list " + name() + ": add tile");
        return (ListTransactionTileDetailScreenView) tile("addTile", -1, true).getUI();
    }

    @Implementation
    protected ListTransactionTileDetailScreenView createEditTile(long rowID, long nativeRef) {
        StandInCore.log("list " + name() + ": edit tile for row " + modelRow((int) rowID));
        return (ListTransactionTileDetailScreenView) tile("editTile", modelRow((int) rowID), true).getUI();
    }

    @Implementation
    protected boolean supportsInlineAddTile(long nativeRef) {
        return json.has("addTile");
    }

    @Implementation
    protected boolean supportsInlineEditTile(long nativeRef) {
        return json.has("editTile");
    }

    @Implementation
    protected boolean inlineAddEnabled(long nativeRef) {
        return json.has("addTile");
    }

    @Implementation
    protected boolean inlineEditEnabled(long nativeRef) {
        return json.has("editTile");
    }

    @Implementation
    protected boolean supportsAddAction(long nativeRef) {
        return json.has("add");
    }

    @Implementation
    protected ActionEnableType addActionEnabled(long nativeRef) {
        return json.has("add") ? ActionEnableType.ActionEnable : ActionEnableType.ActionDisable;
    }

    @Implementation
    protected ActionResult executeAddAction(long nativeRef) {
        return action("add");
    }

    @Implementation
    protected boolean supportsEditAction(long nativeRef) {
        return json.has("edit");
    }

    @Implementation
    protected ActionEnableType editActionEnabled(long rowID, long nativeRef) {
        return json.has("edit") && modelRow((int) rowID) >= 0 ? ActionEnableType.ActionEnable : ActionEnableType.ActionDisable;
    }

    @Implementation
    protected ActionResult executeEditAction(long nativeRef) {
        return action("edit");
    }

    @Implementation
    protected boolean singleClickActionSet(long nativeRef) {
        return json.has("click");
    }

    @Implementation
    protected ActionEnableType singleClickActionEnabled(long rowID, long nativeRef) {
        return json.has("click") && modelRow((int) rowID) >= 0 ? ActionEnableType.ActionEnable : ActionEnableType.ActionDisable;
    }

    @Implementation
    protected ActionResult executeSingleClickAction(long nativeRef) {
        return action("click");
    }

    private ActionResult action(String key) {
        StandInCore.log("list " + name() + ": " + key + " action on row " + selected);
        ScreenSets.run(json.optString(key), screen);
        return ActionResult.Action_Complete;
    }

    /** A search result picked: its row is chosen. */
    @Implementation
    protected void selectPropertyFromSearchResults(int value, long nativeRef) {
        if (found != null && value >= 0 && value < found.size()) {
            choose(found.get(value));
        }
    }

    @Implementation
    protected String getSearchFieldHintText(long nativeRef) {
        return json.optString("search", "");
    }

    /** Saves an inline tile's row (-1: a new one); false if its first column is empty. */
    boolean save(int modelRow, String[] cells) {
        if (cells[0].isEmpty()) {
            StandInCore.log("list " + name() + ": no " + displayLabelForColumn(0, 0) + " entered, not saved");
            return false;
        }
        if (modelRow < 0) {
            rows.add(cells);
            refresh();
            choose(rows.size() - 1);
            int row = shown.indexOf(rows.size() - 1);
            StandInCore.log("list " + name() + ": row added");
            list().itemAdded(row, sectionForAbsoluteRow(row, 0), row, false);
        } else {
            rows.set(modelRow, cells);
            refresh();
            int row = shown.indexOf(modelRow);
            StandInCore.log("list " + name() + ": row " + modelRow + " saved \"" + String.join(" | ", cells) + "\"");
            list().itemChanged(row, sectionForAbsoluteRow(row, 0), row);
        }
        return true;
    }
}
