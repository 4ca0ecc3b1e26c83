package com.pelrolio.agentry.core.mvc.screensets;

import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.TransactionUpdateType;
import com.pelrolio.agentry.core.mvc.ModelController;

/**
 * <code>ScreenSet</code> is a controller that is responsible for managing the
 * underlying View object that is a collection of DetailScreen.
 * 
 */

public interface ScreenSetModelController extends ModelController {
	/**
	 * Returns true while the underlying screen set is still valid.
	 * 
	 * @return True if this is still valid. Returns false, otherwise.
	 */
	public boolean isCoreMCValid();

	/**
	 * Returns the caption for the screen set.
	 * 
	 * @return The caption for the screen set.
	 */
	public java.lang.String getCaption();

	/**
	 * @return the actions menu text
	 */
	public java.lang.String getActionsMenuText();

	/**
	 * @return the application menu text
	 */
	public java.lang.String getApplicationMenuText();



	/**
	 * The end() method should be called when the screen set is ended.
	 * 
	 * @param screenResult
	 *            The screen result that indicate why this was ended.
	 */
	public void end(ScreenResult screenResult);

	/**
	 * Processes any open transactions for the given update type.
	 */
	public boolean processOpenTransactions(TransactionUpdateType updateType);

	/**
	 * @return True if the current action is cancellable.
	 */
	public boolean isCurrentActionCancelable();

	/**
	 * This call back is called when a screen of the screen set has been
	 * activated.
	 * 
	 * @param screen
	 *            The screen that has become active.
	 */
	public void onScreenActivated(DetailScreenModelController screen);

    /**
     * Determines if the navigation drawer is enabled for the screen set
     */
    public boolean isNavigationDrawerEnabled();
    
    /**
     * @return a JSON string containing tab style configuration information
     */
    public String getTabStyleJSONString();
    
    /**
     * @return a JSON string containing action button style configuration information
     */
    public String getButtonStyleJSONString();
    
}
