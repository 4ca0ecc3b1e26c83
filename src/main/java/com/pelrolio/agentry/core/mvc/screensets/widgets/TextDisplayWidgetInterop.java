/*
 * Bridge for a text display widget. It adds nothing to WidgetInterop except a package-private
 * constructor, and it implements no widget-specific controller interface.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

public class TextDisplayWidgetInterop
	extends WidgetInterop<WidgetView>
{
	/**
	 * Constructor
	 *
	 * @param screen The parent screen.
	 */
	TextDisplayWidgetInterop(DetailScreenBaseInterop screen, Class<? extends WidgetView> viewClass)
	{
		super(screen, viewClass);
	}
}
