package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ButtonType;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * Represents a button widget model controller
 * 
 */
public interface ButtonWidgetModelController extends WidgetModelController
{

    /**
     * Returns the type of this button
     */
    public abstract ButtonType getButtonType();

    /**
     * Returns the displayed button text
     */
    public abstract String getButtonText();

    /**
     * Returns the image shown in the button
     */
    public abstract AgentryImage getButtonImage();

    /**
     * Returns a value whether this button is selected or not
     */
    public abstract boolean isSelected();
    
    /**
     * Executes the action in this button
     */
    public abstract ProcessInputReturn processInput();
    
    /**
     * Returns a value whether this button supports an action
     */
    public abstract boolean supportsAction();

}
