package com.pelrolio.agentry.core.mvc.screensets.widgets;

/**
 * A ListSearchWidgetModelController separates the business logic of a list search widget from its platform specific
 * UI elements. At run-time the application developer uses modeling tools to a map a list search widget on a screen
 * as well as apply Java code to the ListSearchWidgetModelController to implement the business logic.
 *
 */
public interface ListSearchWidgetModelController extends ListFilterWidgetModelController {

    /**
     * Will be called during the "create" phase of the widget, when
     * field length is needed
     *
     * @param columnID
     * @return the width of the field in number of characters
     */
    public abstract int getFieldWidthInCharsForColumn(int columnID);

    /**
     * In case the user hasn't entered a value, this might be used
     * to populate the field with a default value.
     *
     * @return value, or <b>null</b> if no value is used
     */
    public abstract String evaluateInitialValueRule();

    /**
     * Text that should be displayed as Watermark before the user input.
     * Will be called in the "create" or "display"
     * phase of the widget
     *
     * @return search field hint text
     */
    public abstract String getSearchFieldHintText();

    /**
     * Flag if the search dialog should show the alternate
     * input (like Scanner input)
     *
     * @return should the alternate input be displayed or not
     */
    public abstract boolean getSearchDialogSupportsAlternateInput();

}
