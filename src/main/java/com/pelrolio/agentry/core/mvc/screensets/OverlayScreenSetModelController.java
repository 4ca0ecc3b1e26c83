package com.pelrolio.agentry.core.mvc.screensets;

/**
 * <code>OverlayScreenSetModelController</code> is responsible for servicing the
 * view layer of an overlay screen set (ie: a screen set that is
 * drawn over top of another screen set). It determines the size of the
 * overlay screen set.
 * 
 */

public interface OverlayScreenSetModelController extends
		ScreenSetModelController {
	/**
	 * Get the horizontal width of the overlay screenset.
	 * 
	 * @return The width of the overlay screenset.
	 */
	public int getWidth();

	/**
	 * Get the vertical height of the overlay screenset.
	 * 
	 * @return The height of the overlay screenset.
	 */
	public int getHeight();
}
