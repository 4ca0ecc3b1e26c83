package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ButtonType;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * Model for a button field. The button holds no value of its own; a press is handled through
 * processInput.
 */
public interface ButtonDisplayModel extends FieldModel
{
    /**
     * Get the type of button.
     * 
     * @return ButtonType enum that displays the current type of the button. 
     */
    public ButtonType getButtonType();
    
    /**
     * Text and image are read separately. The renderer decides how to combine them, guided by
     * getButtonType.
     */
    public String getButtonText();
    public AgentryImage getButtonImage();
    
    /**
     * Return true if the button is currently in a selected state, return false otherwise.
     * @return true if button is selected, false otherwise
     */
    public boolean                  isButtonSelected();
    
    /**
     * processInput should take the necessary action when the button is pressed.
     * @return ProcessInputReturn object denoting the success of failure of this operation.
     */
    public ProcessInputReturn processInput();
    
    /**
     * hasAction returns true if the button should have a visible hyperlink action or false otherwise.
     * 
     * @return true if button has action, false otherwise
     */
    public boolean hasAction();
}
