package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * StringEditModel interface is the model that represent a text field that can be edited (modified).
 */
public interface StringEditModel extends StringDisplayModel
{
    /**
     * Process the user's input of the String value.
     * @param newValue new value to be processed.
     * @return ProcessInputReturn object denoting the success of failure of this operation.
     */
      ProcessInputReturn processInput(java.lang.String newValue);
      
      /**
       * Determine whether this String field is for password input, in which case the value
       * should not be displayed on the screen.
       * 
       * @return TRUE if the field is for entering a password
       */
      boolean isPasswordInput();
    /**
     * Gets the minimum length value a String can have in this StringEditModel.
     * @return a int with the minimum length of String that can be used as valid input value for the field. 
     */
    int getMinimumLength();
    
    /**
     * Gets the maximum length value a String can have in this StringEditModel.
     * @return a int with the maximum length of String that can be used as input value for the field.
     */
    int getMaximumLength();
}
