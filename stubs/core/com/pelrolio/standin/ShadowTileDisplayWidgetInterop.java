package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenView;
import com.pelrolio.agentry.core.mvc.screensets.TileDetailScreenInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TileDisplayWidgetInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's tile display widgets (TileDisplayWidgetInterop's natives): the tile is the
 * screen described by "tile" (caption, widgets), built into the widget's screen set.
 */
@Implements(TileDisplayWidgetInterop.class)
public class ShadowTileDisplayWidgetInterop extends ShadowWidgetInterop {

    @Implementation
    protected DetailScreenView createTile(long nativeObjectReference) {
        return ScreenSets.tile(json.optJSONObject("tile"), view, () -> new TileDetailScreenInterop(view)).getUI();
    }
}
