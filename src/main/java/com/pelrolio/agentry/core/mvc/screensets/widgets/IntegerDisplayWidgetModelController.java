package com.pelrolio.agentry.core.mvc.screensets.widgets;

/**
 * IntegerEditWidgetModelController extends this, so edit widgets also answer getValue.
 */
public interface IntegerDisplayWidgetModelController extends WidgetModelController {
    /**
     * Returns the value shown for display
     * 
     * @return Integer value
     */
    int getValue();
}
