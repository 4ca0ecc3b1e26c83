/*
 * Keeps the selected cells as "column,row" strings in insertion order, starting from the JSON when
 * the widget is constructed. After each tap the field's value becomes those strings joined by
 * spaces, such as "0,1 2,0". A missing grid counts as one column and one row, and the default
 * highlight color is 255, 200, 0.
 */
package com.pelrolio.standin;

import com.pelrolio.agentry.core.HighlightType;
import com.pelrolio.agentry.core.mvc.screensets.widgets.EmbeddedImageWidgetInterop;
import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.MaskColor;

import org.json.JSONArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the core's embedded images (EmbeddedImageWidgetInterop's natives): "image" (a file,
 * see Images) cut into a grid of "grid": [columns, rows] cells; "selected": [[column, row], ...]
 * at first. A tapped cell becomes the selected one ("multiple": true toggles it instead);
 * "highlight" color (default), 3d or none, in "highlightColor": [red, green, blue].
 */
@Implements(EmbeddedImageWidgetInterop.class)
public class ShadowEmbeddedImageWidgetInterop extends ShadowWidgetInterop {

    private final Set<String> selected = new LinkedHashSet<>();

    {
        JSONArray cells = json.optJSONArray("selected");
        for (int i = 0; cells != null && i < cells.length(); i++) {
            selected.add(cells.optJSONArray(i).optLong(0) + "," + cells.optJSONArray(i).optLong(1));
        }
    }

    @Implementation
    protected AgentryImage getImage(long nativePeer) {
        return Images.read(json.optString("image"));
    }

    @Implementation
    protected long columnCount(long nativePeer) {
        return json.optJSONArray("grid") == null ? 1 : json.optJSONArray("grid").optLong(0, 1);
    }

    @Implementation
    protected long rowCount(long nativePeer) {
        return json.optJSONArray("grid") == null ? 1 : json.optJSONArray("grid").optLong(1, 1);
    }

    @Implementation
    protected HighlightType highlightType(long nativePeer) {
        switch (json.optString("highlight")) {
            case "3d":
                return HighlightType.HT_3D;
            case "none":
                return HighlightType.HT_None;
            default:
                return HighlightType.HT_Color;
        }
    }

    @Implementation
    protected MaskColor highlightSelectedColor(long nativePeer) {
        JSONArray rgb = json.optJSONArray("highlightColor");
        return rgb == null ? new MaskColor(255, 200, 0) : new MaskColor(rgb.optInt(0), rgb.optInt(1), rgb.optInt(2));
    }

    @Implementation
    protected boolean isImageCellSelected(long column, long row, long nativePeer) {
        return selected.contains(column + "," + row);
    }

    @Implementation
    protected void imageCellClicked(long column, long row, long nativePeer) {
        String cell = column + "," + row;
        boolean chosen = !json.optBoolean("multiple", false) || !selected.contains(cell);
        if (!json.optBoolean("multiple", false)) {
            selected.clear();
        }
        if (chosen) {
            selected.add(cell);
        } else {
            selected.remove(cell);
        }
        value = String.join(" ", selected);
        StandInCore.log("widget " + json.optString("name") + " cell " + cell + (chosen ? " selected" : " cleared")
                + "; selected: " + value);
        real.update();
    }
}
