/*
 * Extends the tile contract with transaction state, finish and cancel operations, button
 * visibility and the two button labels.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

public interface TileEditWidgetModelController extends TileDisplayWidgetModelController
{
	public boolean isTransactionActive();

	public boolean finishTransaction();

	public boolean cancelTransaction();

	public boolean hideOKCancelButtons();

	public String finishButtonText();

	public String cancelButtonText();
}
