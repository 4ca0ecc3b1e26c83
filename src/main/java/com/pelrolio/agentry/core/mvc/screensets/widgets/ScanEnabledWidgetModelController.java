/*
 * Scan-button contract: whether a scan button is allowed, and what to do when it is clicked.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

public interface ScanEnabledWidgetModelController
{
	public boolean getAllowsScanButton();

	public void scanButtonClicked();
}
