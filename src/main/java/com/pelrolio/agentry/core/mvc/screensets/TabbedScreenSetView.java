package com.pelrolio.agentry.core.mvc.screensets;

/**
 * Marker type. It is also the view type used by TileScreenSetInterop.
 */
public interface TabbedScreenSetView extends ScreenSetView {

    // No additional data is required for the tabbed screen set

}
