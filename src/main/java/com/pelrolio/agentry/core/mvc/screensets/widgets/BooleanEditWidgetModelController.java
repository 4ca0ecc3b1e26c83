package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * Represents a boolean edit widget model controller
 */
public interface BooleanEditWidgetModelController extends BooleanDisplayWidgetModelController 
{

    /**
     * Processes the input of this boolean edit widget
     * @param boolState - the value of this boolean edit widget
     */
    public abstract ProcessInputReturn processInput(boolean boolState);
}
