/*
 * Contract for an editable location widget: submit a location with processInput, read the current
 * one with value, or read just its dilution with getDilution.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.AgentryLocation;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

public interface LocationEditWidgetModelController extends WidgetModelController
{
	public ProcessInputReturn processInput(final AgentryLocation aLoc);

	public AgentryLocation value();

	public double getDilution();
}
