package com.pelrolio.agentry.core.mvc.screensets;

/**
 * <code>OverlayScreenSetView</code> is responsible for displaying an overlay 
 * screen set to the user (ie: a screen set that is
 * drawn over top of another screen set).
 * 
 */

public interface OverlayScreenSetView extends ScreenSetView {

}
