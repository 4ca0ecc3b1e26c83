package com.pelrolio.agentry.core.mvc.screensets;

import com.sap.mobile.platform.core.openui.AgentryImage;

/**
 * Java-side button that caches the model controller's state in fields, and setupButton refreshes
 * that cache. getCaption is the exception, since it always asks the model controller.
 */
public class AgentryButton
{
    private String _caption;
    private boolean _onButtonMenu;
    private boolean _enabled;
    private boolean _isPopupMenu;
    private AgentryButtonType _buttonType;
    private AgentryImage _buttonImage;
    
    protected final AgentryButtonModelController _modelController;
    
    public AgentryButton(AgentryButtonModelController interop)
    {
        _modelController = interop;
        // Runs after _modelController is assigned, because setupButton reads from it. A subclass
        // override would run before the subclass's own fields are set.
        this.setupButton();
    }
    
    /**
     * This method executes the details screen button action. 
     */
    public void executeButtonAction()
    {
        // Forwards straight to the model controller; the cached enabled flag is not checked here.
        _modelController.executeButtonAction();
    }
    
    /**
     * Public, so it can be called again to reread all six values from the model controller.
     */
    public void setupButton()
    {
        this.setCaption(_modelController.getCaption());
        this.setOnButtonMenu(_modelController.isOnButtonMenu());
        this.setPopupMenu(_modelController.isPopupMenu());
        this.setButtonType(_modelController.getButtonType());
        this.setButtonImage(_modelController.getButtonImage());
        this.setEnabled(_modelController.enabled());
    }
    
    /**
     * Get the caption.
     * 
     * @return The caption.
     */
    public String getCaption()
    {
        // Reads the model controller on every call, so a value passed to setCaption is not what
        // this returns.
        return _modelController.getCaption();
    }
    
    /**
     * Set the caption.
     * 
     * @param caption The caption.
     */
    public void setCaption(String caption)
    {
        _caption = caption;
    }
    
    /**
     * Gets whether the button is on the button menu.
     * 
     * @return Whether the button is on the button menu.
     */
    public boolean isOnButtonMenu()
    {
        return _onButtonMenu;
    }
    
    /**
     * Gets whether the button is enabled.
     * 
     * @return Whether the button is enabled.
     */
    public boolean enabled()
    {
        return _enabled;
    }
    
    /**
     * Set whether the button is on the button menu.
     * 
     * @param onMenu If the button is on the button menu.
     */
    public void setOnButtonMenu(boolean onMenu)
    {
        _onButtonMenu = onMenu;
    }
    
    /**
     * Set whether the button is enabled.
     * 
     * @param state Whether the button is enabled.
     */
    public void setEnabled(boolean state)
    {
        _enabled = state;
    }
    
    /**
     * Gets whether this button is a popup menu.
     * 
     * @return Whether this button is a popup menu.
     */
    public boolean isPopupMenu()
    {
        return _isPopupMenu;
    }
    
    /**
     * Set whether this button is a popup menu.
     * 
     * @param isPopupMenu Whether this button is a popup menu.
     */
    public void setPopupMenu(boolean isPopupMenu)
    {
        _isPopupMenu = isPopupMenu;
    }
    
    /**
     * Gets the type for this button.
     * 
     * @return The type for this button.
     */
    public AgentryButtonType getButtonType()
    {
        return _buttonType;
    }
    
    /**
     * Set the type for this button.
     * 
     * @param buttonType The type for this button.
     */
    public void setButtonType(AgentryButtonType buttonType)
    {
        _buttonType = buttonType;
    }
    
    /**
     * Gets the image for this button.
     * 
     * @return The image for this button.
     */
    public AgentryImage getButtonImage()
    {
        return _buttonImage;
    }
    
    /**
     * Set the image for this button.
     * 
     * @param buttonImage The image for this button.
     */
    public void setButtonImage(AgentryImage buttonImage)
    {
        _buttonImage = buttonImage;
    }
}
