package com.pelrolio.agentry.core.mvc.screensets;

/**
 * Detail screen controller whose shown record can be moved to another row of the list screen.
 */
public interface ListTileDetailScreenModelController extends DetailScreenModelController {
	/**
	 * Retarget the detail screen to a new row in the list screen.
	 * 
	 * @param rowId
	 *            The row to retarget to.
	 */
	public void retargetToRow(long rowId);
}
