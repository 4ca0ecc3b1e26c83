package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.ImageCaptureType;

/**
 * Adds capture settings to the external data controller: the capture type, popup sizing, file name
 * prefix and the texts the view shows.
 */
public interface ImageCaptureWidgetModelController extends ExternalDataWidgetModelController {

    /**
     * Return the type of capture to be used
     * 
     * @return capture type
     */
    ImageCaptureType captureType();

    /**
     * Display pop-up image actual size
     *
     * @return Flag indicating whether the widget should display the actual size of the popup or not
     */
    boolean displayPopupActualSize();


    /**
     * Return the prefix that the file name of the Image Capture file should start with
     *
     * @return Prefix for name of the camera captured file
     */
    String imageNamePrefix();


    /**
     * Return title of the Camera button
     * 
     * @return Button text for camera capture
     */
    String cameraButtonTitle();

    /**
     * Return title of the Cancel button
     * 
     * @return Button text for canceling capture
     */
    String cancelButtonTitle();

    /**
     * Return title of the actionSheet
     *
     * @return Action sheet title
     */
    String actionSheetTitle();

    /**
     * Return a text to be displayed if the image could not be loaded
     * 
     * @return Error message to be displayed
     */
    String imageLoadFailedMessage();

}
