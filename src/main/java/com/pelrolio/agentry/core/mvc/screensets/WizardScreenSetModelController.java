package com.pelrolio.agentry.core.mvc.screensets;

/**
 * Model side of a wizard screen set. For each of the back, next, finish and cancel buttons it
 * gives an enabled state, a caption and a click callback. Back, next and finish report whether the
 * click was handled. Cancel reports nothing. In WizardScreenSetInterop an invalid native object
 * makes the handled result false.
 */
public interface WizardScreenSetModelController extends ScreenSetModelController {
    /**
     * Returns true if the back button should be enabled.
     * 
     * @return True if the back button should be enabled.
     */
    public boolean getBackButtonEnabled();

    /**
     * Returns true if the next button should be enabled.
     * 
     * @return True if the next button should be enabled.
     */
    public boolean getNextButtonEnabled();

    /**
     * Returns true if the finish button should be enabled.
     * 
     * @return True if the finish button should be enabled.
     */
    public boolean getFinishButtonEnabled();

    /**
     * Returns true if the cancel button should be enabled.
     * 
     * @return True if the cancel button should be enabled.
     */
    public boolean getCancelButtonEnabled();

    /**
     * Returns the caption for the back button.
     * 
     * @return The caption for the back button.
     */
    public java.lang.String getBackButtonCaption();

    /**
     * Returns the caption for the next button.
     * 
     * @return The caption for the next button.
     */
    public java.lang.String getNextButtonCaption();

    /**
     * Returns the caption for the finish button.
     * 
     * @return The caption for the finish button.
     */
    public java.lang.String getFinishButtonCaption();

    /**
     * Returns the caption for the cancel button.
     * 
     * @return The caption for the cancel button.
     */
    public java.lang.String getCancelButtonCaption();

    /**
     * Call-back is called when the back button is clicked.
     * 
     * @return True if the request was handled, false otherwise.
     */
    public boolean handleBackButtonClick();

    /**
     * Call-back is called when the next button is clicked.
     * 
     * @return True if the request was handled, false otherwise.
     */
    public boolean handleNextButtonClick();

    /**
     * Call-back is called when the finish button is clicked.
     * 
     * @return True if the request was handled, false otherwise.
     */
    public boolean handleFinishButtonClick();

    /**
     * Call-back is called when the cancel button is clicked.
     */
    public void handleCancelButtonClick();
}
