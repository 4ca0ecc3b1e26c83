package com.pelrolio.agentry.core.mvc.screensets.widgets;

/**
 * A ListSelectionWidgetModelController separates the business logic of a list widget from its
 * platform specific UI elements. At run-time the application developer uses modeling tools to a
 * map list widget on a screen as well as apply Java code to the ListSelectionWidgetModelController
 * to implement the business logic.
 *
 */
public interface ListSelectionWidgetModelController extends ListWidgetModelController {

}
