package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.ListTileDetailScreenInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the core's list tile screens (ListTileDetailScreenInterop's natives): the tile shows
 * one row of its list; each widget with "column" shows that column of the row.
 */
@Implements(ListTileDetailScreenInterop.class)
public class ShadowListTileDetailScreenInterop extends ShadowDetailScreenBaseInterop {

    ShadowListTileWidgetInterop list;
    /** The model row shown, or -1 (a new row). */
    int row = -1;

    /** Shows the model row in the widgets bound to its columns. */
    void bind(int modelRow) {
        row = modelRow;
        if (modelRow < 0) {
            return;
        }
        for (WidgetInterop<?> widget : widgets) {
            ShadowWidgetInterop shadow = Shadow.extract(widget);
            if (shadow.json.has("column")) {
                shadow.value = list.cell(modelRow, shadow.json.optInt("column"));
                widget.update();
            }
        }
    }

    @Implementation
    protected void retargetToRow(long row, long nativeObjectReference) {
        bind(list.modelRow((int) row));
    }
}
