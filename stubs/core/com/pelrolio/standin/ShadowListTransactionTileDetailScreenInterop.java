package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.ListTransactionTileDetailScreenInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the core's inline add and edit tiles of a list (ListTransactionTileDetailScreenInterop's
 * natives): Save takes the texts of the widgets with "column" as the row's cells (a new row for an
 * add tile); a row without its first column is refused. Cancel drops them.
 */
@Implements(ListTransactionTileDetailScreenInterop.class)
public class ShadowListTransactionTileDetailScreenInterop extends ShadowListTileDetailScreenInterop {

    @Implementation
    protected boolean finishInlineTransaction(long nativeReference) {
        String[] cells = new String[list.displayColumnCount(0)];
        java.util.Arrays.fill(cells, "");
        for (int c = 0; c < cells.length; c++) {
            cells[c] = row < 0 ? "" : list.cell(row, c);
        }
        for (WidgetInterop<?> widget : widgets) {
            ShadowWidgetInterop shadow = Shadow.extract(widget);
            int column = shadow.json.optInt("column", -1);
            if (column >= 0 && column < cells.length) {
                cells[column] = shadow.text();
            }
        }
        return list.save(row, cells);
    }

    @Implementation
    protected boolean cancelInlineTransaction(long nativeReference) {
        StandInCore.log("list " + list.name() + ": " + (row < 0 ? "add" : "edit") + " cancelled");
        return true;
    }
}
