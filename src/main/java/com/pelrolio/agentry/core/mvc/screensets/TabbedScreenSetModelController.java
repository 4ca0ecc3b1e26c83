package com.pelrolio.agentry.core.mvc.screensets;

/**
 * <code>TabbedScreenSet</code> is a model controller that is responsible for managing the
 * underlying View object that is a collection of DetailScreen.
 * 
 */
public interface TabbedScreenSetModelController extends ScreenSetModelController {

    // No additional data is required for the tabbed screen set

}
