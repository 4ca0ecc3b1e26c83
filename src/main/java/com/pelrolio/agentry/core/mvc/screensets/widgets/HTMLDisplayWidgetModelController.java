package com.pelrolio.agentry.core.mvc.screensets.widgets;

/**
 * Model side of the HTML display widget. It supplies the value to show (a URL or file path, as
 * HTML or image) and whether navigation controls appear. It tracks back/forward history through
 * canMoveBack, canMoveForward, moveBack and moveForward. It reports a blocked page through
 * isBlockedURL, blockingURL and getWebsiteIsBlockedText. gotoURL decides whether a tapped anchor
 * may be opened.
 */
public interface HTMLDisplayWidgetModelController extends WidgetModelController {

    /**
     * Returns whether or not to show the navigation bar controls, to allow to move back and forward in the history of visited URLs
     *
     * @return Flag indicating whether the navigation bar controls should be rendered
     */
    boolean showNavigationBar();

    /**
     * Returns whether or not the user navigate backward in the list of visited URL in this HTML Display Widget
     *
     * @return Flag indicating whether a user can navigate back in this widget
     */
    boolean canMoveBack();

    /**
     * Returns whether or not the user navigate forward in the list of visited URL in this HTML Display Widget
     *
     * @return Flag indicating whether a user can navigate forward in this widget
     */
    boolean canMoveForward();

    /**
     * Returns true if the URL is blocked
     *
     * @return Flag indicating whether the web request is blocked
     */
    boolean isBlockedURL();

    /**
     * Get the URL that is blocking the display
     *
     * @return Blocking URL
     */
    String blockingURL();

    /**
     * Returns whether the display value is HTML
     *
     * @return flag that is true if it's HTML and false for an image
     */
    boolean isDisplayValueHTML();

    /**
     * Url link to be displayed or file path
     *
     * @return URL or file path to be used for display
     */
    String valueAsStringForDisplay();

    /**
     * Handles a back action
     */
    void moveBack();

    /**
     * Handles a forward action
     */
    void moveForward();

    /**
     * Should be implemented to provide the ability to override the url that an anchor defined in the HTML document will open
     * when clicked
     *
     * @param anchor
     *        anchor tapped
     * @return true if it can be rendered, false otherwise
     */
    boolean gotoURL(String anchor);

    /**
     * Label to be shown instead of blocked HTML page Typically used to indicate to which HTML page this depends to
     *
     * @return Label to convey which page is blocked
     */
    String getWebsiteIsBlockedText();

}
