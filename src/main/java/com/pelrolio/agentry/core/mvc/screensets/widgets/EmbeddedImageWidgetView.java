package com.pelrolio.agentry.core.mvc.screensets.widgets;

/**
 * Implemented by the view. EmbeddedImageWidgetInterop forwards imageChanged straight to it.
 */
public interface EmbeddedImageWidgetView extends WidgetView {

    /**
     * This method gets called from the app when the image has changed. This allows the widget to recalculate anything that needs
     * recalculating because of changes to the image.
     *
     */
    void imageChanged();

}
