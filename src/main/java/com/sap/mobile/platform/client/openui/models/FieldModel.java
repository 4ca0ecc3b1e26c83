package com.sap.mobile.platform.client.openui.models;

import android.content.Intent;

import com.sap.mobile.platform.core.openui.ActionEnableType;
import com.sap.mobile.platform.core.openui.ActionResult;

/**
 * This interface provides information about the field, as well as methods for
 * executing the different hyperlink and Agentry actions available on the field.
 */
public interface FieldModel
{
   /**
    * Tells OpenUI that the user has pressed the hyperlink
    * from within the application.
    * @return an ActionResult which specifies what type of action OpenUI should take
    */
    ActionResult executeHyperlinkAction();
    /**
     * Executes the specified Agentry action.
     * @param actionName Specifies the name of an Agentry action
     *        associated with the field object.
     * @return A result which specifies the type of action OpenUI should take.
     */
    ActionResult executeAgentryAction(java.lang.String actionName);
    /**
     * Makes a request of OpenUI to launch an Activity.
     * @param intent Describes the Activity to be launched
     * @param requestCode an int that will be passed back
     * with the result of the intent being executed
     */    
    void launchActivity(Intent intent,
                        int requestCode);
    /**
     * Requests a new layout height for the Field.
     * @param height the requested height of the Field
     */
    void requestLayoutHeight(int height);
    /**
     * Gets if the hyperlink action of this field is enabled or not.
     * @return boolean indicating whether the hyperlink action command must
     *         be enabled.
     */
    boolean isHyperlinkEnabled();
    /**
     * Returns ActionEnableType indicating the status
     * of the specific Agentry action.
     * @param actionId a String specifying the action ID of the Agentry action
     *        the enable status is being queried
     * @return ActionEnableType representing whether the menu item is available
     *         and/or should be enabled.
     */
    ActionEnableType getAgentryActionEnableState(java.lang.String actionId);
    /**
     * Returns whether or not the field should be hidden in the UI.
     * @return the value of the hidden property
     */
    boolean isHidden();
    /**
     * Returns whether or not the field should be enabled in the UI.
     * @return the value of the enable property
     */
    boolean isEnabled();
    /**
     * @return the label for the field
     */
    java.lang.String getLabel();
    /**
     * Returns the string registered under resourceID. The IDs are Strings, not Android int
     * resource IDs, so they cannot be passed to Context.getString.
     */
    String getAgentryString(String resourceID);
    
    /**
     * Reports whether the field may size itself to its content. Height changes go through
     * requestLayoutHeight as a request, not as a direct setting.
     */
    boolean isAutosizeSupported();
}
