package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

public interface ExternalDataWidgetModelController extends WidgetModelController {

    /**
     * Returns the value as string used for non-edit presentation on the screen.
     * 
     * @return Non editable value rendered on screen
     */
    String valueAsStringForDisplay();

    /**
     * Return title of the browser button
     *
     * @return Browser button title
     */
    String browserButtonTitle();

    /**
     * Handle new input
     *
     * @param inputText
     *        Input from the OpenUI widget
     * @return Return value shows success or failure with error messages
     */
    ProcessInputReturn processInput(String inputText);

}
