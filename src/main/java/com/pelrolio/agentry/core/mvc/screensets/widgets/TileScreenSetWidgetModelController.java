/*
 * Contract for a screen-set tile: create its TabbedScreenSetView, report whether to show a single
 * screen, and give the tab and button style JSON.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.TabbedScreenSetView;

public interface TileScreenSetWidgetModelController extends WidgetModelController
{
	public TabbedScreenSetView createScreenSetTile();

	public boolean displaySingleScreen();

	public String getTabStyleJSONString();

	public String getButtonStyleJSONString();
}
