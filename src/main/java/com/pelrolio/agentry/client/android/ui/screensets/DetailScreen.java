package com.pelrolio.agentry.client.android.ui.screensets;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.helpers.AgentryActionBarButton;
import com.pelrolio.agentry.client.android.ui.screensets.helpers.IActionBarButton;
import com.pelrolio.agentry.client.android.ui.screensets.helpers.SimpleActionBarButton;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.Widget;
import com.pelrolio.agentry.core.mvc.screensets.AgentryButtonModelController;
import com.pelrolio.agentry.core.mvc.screensets.AgentryButtonType;
import com.pelrolio.agentry.core.mvc.screensets.AgentryButtonView;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetView;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetModelController;

import java.util.ArrayList;

/**
 * Concrete DetailScreen element that represents the contents of a screen, this is the real implementation of a Detail
 * Screen
 */
public class DetailScreen extends DetailScreenBase<DetailScreenModelController>
{
    private static final String TAG = "DetailScreen"; //$NON-NLS-1$

    // separate array lists for the different buttons
    ArrayList<IActionBarButton> _toolbarButtons;  // and popup menus
    /**
     * Each button list stays null until the first button of its kind is created, so the getters
     * below can return null; the has* methods check for that.
     */
    ArrayList<IActionBarButton> _navigationButtons;
    ArrayList<IActionBarButton> _menuButtons;  // and popup menus
    ArrayList<IActionBarButton> _actionBarButtons;
    SimpleActionBarButton _navigationPrev;
    SimpleActionBarButton _navigationNext;
    /**
     * Set for a toolbar, action bar or application menu popup head, so popup entries attach to
     * whichever of these came last.
     */
    AgentryActionBarButton _lastButton;   // most recent popup menu head (used to attach popup menu entries)

    /*****************************************************************************************************************/
    public DetailScreen(DetailScreenModelController coreMC, ScreenSetView screenSetView)
    {
        super(coreMC, screenSetView, R.layout.detail_screen);
    }

    /**
     * Builds a new Prev/Next list on each call and sets each button's enabled state from the model
     * controller's current record position.
     */
    public void setUpRecordNavigationButtons () {

        _navigationButtons = new ArrayList<IActionBarButton>();

        Resources resources = getView().getContext().getResources();  // get resources

        // Create the previous/next buttons
        _navigationPrev = new SimpleActionBarButton (
                "Prev",
                resources.getDrawable(R.drawable.record_navigation_previous_selector),
                new Runnable(){
                    @Override
                    public void run() {
                        // The move's return value decides whether Prev stays enabled. Next is
                        // queried again because stepping back can make it reachable.
                        _navigationPrev.setEnabled(_modelController.recordNavigationPrevious());
                        _navigationNext.setEnabled(_modelController.recordNavigationNextEnabled());
                    }});
        _navigationNext = new SimpleActionBarButton(
                "Next",
                resources.getDrawable(R.drawable.record_navigation_next_selector),
                new Runnable(){
                    @Override
                    public void run() {
                        // Mirror of Prev: Next takes the move's result, and Prev is queried again
                        // because stepping forward can make it reachable.
                        _navigationNext.setEnabled(_modelController.recordNavigationNext());
                        _navigationPrev.setEnabled(_modelController.recordNavigationPreviousEnabled());
            }});

        // Tag into list
        _navigationButtons.add(_navigationPrev);
        _navigationButtons.add(_navigationNext);

        // Now enable the buttons
        _navigationPrev.setEnabled(_modelController.recordNavigationPreviousEnabled());
        // Initial state before any click, so a screen on the first or last record starts with that
        // button disabled.
        _navigationNext.setEnabled(_modelController.recordNavigationNextEnabled());

    }

    /*****************************************************************************************************************/
    public AgentryButtonView createButton(AgentryButtonModelController buttonMC)
    {
        // Create a wrapper for the model button metadata
        AgentryActionBarButton button = new AgentryActionBarButton(buttonMC);

        // Get context
        Context context = getView().getContext();

        // Process the button based upon type
        if (button.getButtonType() == AgentryButtonType.Action_Button) {
            // True when the button goes straight into the action bar list, either as a plain
            // button or as a popup head.
            boolean doAdd = false;

            // Are we part of a popup menu
            if (button.isOnButtonMenu()) {
                // yes just add button as entry in the last action button created
                if (_lastButton == null ) {
                    // A popup entry with no head before it is kept rather than dropped, and is
                    // added as a top-level action bar button.
                    Log.w(TAG, "Expected popup menu definition before encountering popup button"); //$NON-NLS-1$
                    doAdd=true;
                } else {
                    // Entries get the multi-state image like top-level buttons and are attached
                    // only to the head, never to _actionBarButtons.
                    button.setupImage(context, AgentryActionBarButton.ImageType.MultiStateImage);
                    _lastButton.addMenuEntry(button);
                }
            }
            else  {
                // add the individual button or popup button list head only
                doAdd=true;
            }

            // Is this the head or a single add to the main menu
            if (doAdd) {
                // Init array
                if (_actionBarButtons == null)
                    _actionBarButtons = new ArrayList<IActionBarButton>();

                // Add the multistate image
                button.setupImage(context, AgentryActionBarButton.ImageType.MultiStateImage);
                _actionBarButtons.add(button);
                // Only a popup head becomes the target for the popup entries that follow it.
                if (button.isPopupMenu())
                    _lastButton = button;
            }
        }
        else if (button.getButtonType() == AgentryButtonType.Toolbar_Button) {
			// Init array
			 if (_toolbarButtons == null)
				 _toolbarButtons = new ArrayList<IActionBarButton>();

			 // Add the multistate image
             button.setupImage(context, AgentryActionBarButton.ImageType.MultiStateImage);
			 _toolbarButtons.add(button);

             // A toolbar popup head also becomes the target for later popup entries.
             if (button.isPopupMenu())
                _lastButton = button;
        }
		else if (button.getButtonType() == AgentryButtonType.Application_Menu) {
			// Init array
			 if (_menuButtons == null)
				 _menuButtons = new ArrayList<IActionBarButton>();

			 // Add the nonimage state b/c doesn't appear in action bar
			 button.setupImage(context, AgentryActionBarButton.ImageType.NormalImage);
			 // Menu entries use the normal image, since they never show in the action bar.
			 _menuButtons.add(button);

             // An application menu popup head also becomes the target for later popup entries.
             if (button.isPopupMenu())
                _lastButton = button;
		}
		else {
			 // Indicate error
			 Log.e(TAG, "Unrecognized button type for " + button.getCaption()); //$NON-NLS-1$
		} // button type

        // On restart set sensitivity
        if (getScreenSetActivity().isRestart())
        	button.setEnabled(button.getMC().enabled());
		
		// Return the button
        return button;
    }

    /*****************************************************************************************************************/
	public ArrayList<IActionBarButton> getMenuButtons() {
		// Null until an application menu button has been created; use hasApplicationMenu() first.
		return _menuButtons;
	}
	/*****************************************************************************************************************/
	public ArrayList<IActionBarButton> getToolbarButtons() {
		return _toolbarButtons;
	}
	public ArrayList<IActionBarButton> getNavigationButtons() {
		return _navigationButtons;
	}
    public IActionBarButton getNavigationPrev() {
        return _navigationPrev;
    }
    public IActionBarButton getNavigationNext() {
        return _navigationNext;
    }
    /*****************************************************************************************************************/
	public ArrayList<IActionBarButton> getActionBarButtons() {
		return _actionBarButtons;
	}
	
	/*****************************************************************************************************************/
    public String getCaption()
    {
        // Throws if the model controller has no caption.
        return _modelController.getCaption().toString();
    }

    /*****************************************************************************************************************/
	public AgentryImage getImage() {
		return _modelController.getImage();
	}

    /*****************************************************************************************************************/
    public int getMinimumLayoutRowHeight()
    {
        // Rows with labels above the widget take the taller minimum height resource.
        if(isLabelPositionTop())
        {
            return (int)getView().getResources().getDimension(R.dimen.minimum_row_height_with_labels_on_top);
        }
        return (int)getView().getResources().getDimension(R.dimen.minimum_row_height);
    }

    /*****************************************************************************************************************/
	public boolean hasApplicationMenu() {
		return ((_menuButtons != null) && (_menuButtons.size() > 0));
	}
	/*****************************************************************************************************************/
	public boolean hasToolbarButtons() {
		return ((_toolbarButtons != null) && (_toolbarButtons.size() > 0));
	}
    public boolean hasActionbarButtons() {
        return ((_actionBarButtons != null) && (_actionBarButtons.size() > 0));
    }
    public boolean hasNavigationButtons() {
        return ((_navigationButtons != null) && (_navigationButtons.size() > 0));
    }

    /*****************************************************************************************************************/
    public boolean isEnabled()
    {
        return _modelController.isEnabled();
    }
    /*****************************************************************************************************************/
	public void screenElementCreationComplete() {
		// Adds nothing to the base behaviour; kept so this class exposes the method itself.
		super.screenElementCreationComplete();
	}
	
	/*****************************************************************************************************************/
	public void setCurrentFocusWidget(Widget<? extends WidgetModelController> aWidget)
	{
		// Sets the field directly, with no focus request and no keyboard, so the widget does not
		// actually gain focus.
		_currentFocusWidget = aWidget;
	}
	
}
