/*
 * View contract for moving a list tile detail screen to another row.
 */
package com.pelrolio.agentry.core.mvc.screensets;

public interface ListTileDetailScreenView extends DetailScreenView {
	public void retargetToRow(long rowId);
}
