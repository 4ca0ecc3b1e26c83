package com.pelrolio.agentry.core.mvc.screensets.widgets;

/**
 * A ListViewWidgetModelController separates the business logic of a list widget from its platform specific
 * UI elements. At run-time the application developer uses modeling tools & Java code to map a list widget on a screen
 * and implement the business logic. There is a ListViewWidgetModelController for each list widget on a screen.
 *
 */
public interface ListViewWidgetModelController extends ListWidgetModelController, ScanEnabledWidgetModelController {

    void sortList(int columnID);

    int currentSortColumnPosition();

    boolean isAscending();

}
