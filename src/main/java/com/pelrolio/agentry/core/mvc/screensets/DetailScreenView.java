/*
 * Declares the UI side of a detail screen: adding widgets, moving focus, creating buttons,
 * signalling that element creation is done and reporting the minimum row height.
 */
package com.pelrolio.agentry.core.mvc.screensets;

import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetView;

public interface DetailScreenView
{
    public void addWidget(WidgetView widget);
    public void setFocusOnWidget(int id, DetailScreenModelController.WidgetFocusReason reason);
    public void screenElementCreationComplete();
    public AgentryButtonView createButton(final AgentryButtonModelController buttonMC);
   
    public int getMinimumLayoutRowHeight();
    public DetailScreenModelController getModelController();
}
