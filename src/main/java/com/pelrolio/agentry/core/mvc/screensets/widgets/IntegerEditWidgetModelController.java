package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ProcessInputReturn;

/**
 * Numeric edit controller for int values. It adds the allowed range and typed input, and takes
 * getValue from IntegerDisplayWidgetModelController.
 */
public interface IntegerEditWidgetModelController extends NumericEditBaseModelController, IntegerDisplayWidgetModelController {

    /**
     * returns the minimum value allowed
     * 
     * @return Minimum value
     */
    int minValue();

    /**
     * returns the maximum value allowed
     * 
     * @return Maximum value
     */
    int maxValue();

    /**
     * Handle new input
     *
     * @param value
     *        Input from the OpenUI widget
     * @return Return value shows success or failure with error messages
     */
    ProcessInputReturn processIntegerInput(int value);
}
