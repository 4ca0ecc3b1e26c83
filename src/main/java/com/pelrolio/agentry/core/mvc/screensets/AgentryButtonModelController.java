/*
 * Declares what a button view asks of its model: caption, menu placement, enabled state, type and
 * image, plus running the button's action.
 */
package com.pelrolio.agentry.core.mvc.screensets;

import com.sap.mobile.platform.core.openui.AgentryImage;

public interface AgentryButtonModelController
{
    void executeButtonAction();
    String getCaption();
    boolean isOnButtonMenu();
    boolean enabled();
    boolean isPopupMenu();
    AgentryButtonType getButtonType();
    AgentryImage getButtonImage();
}
