package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.TabbedScreenSetView;
import com.pelrolio.agentry.core.mvc.screensets.TileScreenSetInterop;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TileScreenSetWidgetInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's tile screen set widgets (TileScreenSetWidgetInterop's natives): the tile
 * holds the module's screen set named "screenSet", in tabs or ("single") one screen at a time.
 */
@Implements(TileScreenSetWidgetInterop.class)
public class ShadowTileScreenSetWidgetInterop extends ShadowWidgetInterop {

    @Implementation
    protected TabbedScreenSetView createScreenSetTile(long nativeObjectReference) {
        TileScreenSetInterop set = ScreenSets.build(ScreenSets.screenSet(json.optString("screenSet")),
                TileScreenSetInterop::new);
        set.createUI();
        return set.getUI();
    }

    @Implementation
    protected boolean displaySingleScreen(long nativeObjectReference) {
        return json.optBoolean("single", false);
    }

    @Implementation
    protected String getTabStyleJSONString(long nativeObjectReference) {
        return ScreenSets.DEFAULT_STYLE;
    }

    @Implementation
    protected String getButtonStyleJSONString(long nativeObjectReference) {
        return ScreenSets.DEFAULT_STYLE;
    }
}
