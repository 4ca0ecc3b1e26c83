/*
 * Contract for a widget that only shows a location, returned by getValue as an AgentryLocation.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.AgentryLocation;

public interface LocationDisplayWidgetModelController
	extends WidgetModelController
{
	public AgentryLocation getValue();
}
