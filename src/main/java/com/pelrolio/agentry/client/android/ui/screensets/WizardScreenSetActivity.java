/*
 * Hosts a wizard screen set: one detail screen at a time in a container, with back, next, finish
 * and cancel buttons whose captions and enabled states come from the model controller. Each button
 * first dismisses the keyboard, and all but cancel then commit input from the focused widget
 * before asking the controller to act. Next and finish restore the earlier focus when the
 * controller refuses. The _ending flag keeps back and cancel from closing the wizard twice, and
 * onResume clears it again.
 */
package com.pelrolio.agentry.client.android.ui.screensets;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.ActionBarSherlock;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.ListWidget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.Widget;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetModelController;
import com.pelrolio.agentry.core.mvc.screensets.WizardScreenSetView;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetModelController;

import java.util.Vector;

public class WizardScreenSetActivity extends BaseScreenSetActivity<WizardScreenSetModelController>
implements WizardScreenSetView {

	private static final boolean LOG = false;
	private static final String TAG = "WizardScreenSetActivity";
	private Vector<DetailScreen> _screens;
	private ViewGroup _screenContainer;
	private Button _nextButton;
	private Button _backButton;
	private Button _finishButton;
	private Button _cancelButton;
	/**
	 * Set when the wizard starts closing through back or cancel; onBackPressed reads it and
	 * onResume resets it.
	 */
	boolean _ending;

	DetailScreen _activeScreen;

	public WizardScreenSetActivity() 
	{
		// Wraps this activity, so onCreate sets the action bar and content view through the
		// wrapper.
		_sherlock = ActionBarSherlock.wrap(this);
	}

	@Override
	public void onBackPressed() 
	{
		// The back key is ignored while the current action cannot be cancelled or the wizard is
		// already ending.
		if (_modelController.isCurrentActionCancelable() && !_ending) 
		{
			_ending = true;
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (_modelController != null) {
			_sherlock.setContentView(R.layout.wizard_screenset);
			_sherlock.getActionBar().setTitle(_modelController.getCaption());
			_sherlock.getActionBar().setHomeButtonEnabled(false);
			_screenContainer = (ViewGroup) findViewById(R.id.screenContainer);

			_backButton = (Button) findViewById(R.id.wizard_screen_back_button);
			_backButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismissKeyboard();
					processInputWithCurrentFocus();
					getModelController().handleBackButtonClick();
				}
			});

			_nextButton = (Button) findViewById(R.id.wizard_screen_next_button);
			_nextButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismissKeyboard();
					// The focused widget is captured before input is processed, so it can be
					// focused again if the controller rejects the move to the next screen.
					Widget<? extends WidgetModelController> aWidget = _activeScreen.getCurrentFocusWidget();
					processInputWithCurrentFocus();
					boolean success = getModelController().handleNextButtonClick();
					if (!success)
					{
						_activeScreen.setCurrentFocusWidget(aWidget);
					}
				}
			});

			_finishButton = (Button) findViewById(R.id.wizard_screen_finish_button);
			_finishButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) 
				{
					dismissKeyboard();
					Widget<? extends WidgetModelController> aWidget = _activeScreen.getCurrentFocusWidget();
					processInputWithCurrentFocus();
					if (!getModelController().handleFinishButtonClick())
					{
						_activeScreen.setCurrentFocusWidget(aWidget);
					}
					else
					{
						// Only a successful finish marks the activity as ending.
						setActivityEnding();
					}
				}
			});

			_cancelButton = (Button) findViewById(R.id.wizard_screen_cancel_button);
			_cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					_ending = true;
					setActivityEnding();
					// Before cancelling, focus is sent out of the focused widget's parent, except
					// when that widget is a list widget.
					if (_activeScreen.getCurrentFocusWidget() != null
							&& !(_activeScreen.getCurrentFocusWidget() instanceof ListWidget)) {
						WidgetHelpers.sendOutFocus(_activeScreen
								.getCurrentFocusWidget().getParent());
					}
					dismissKeyboard();
					getModelController().handleCancelButtonClick();
				}
			});

			int iconSize = (int) getResources().getDimension(
					R.dimen.wizard_screen_button_icon_size);

			Drawable backIcon = getResources().getDrawable(
					R.drawable.wizard_screen_back_icon_selector);
			Drawable nextIcon = getResources().getDrawable(
					R.drawable.wizard_screen_next_icon_selector);
			Drawable cancelIcon = getResources().getDrawable(
					R.drawable.wizard_screen_cancel_icon_selector);
			Drawable finishIcon = getResources().getDrawable(
					R.drawable.wizard_screen_finish_icon_selector);

			// setCompoundDrawables draws each drawable within its own bounds, so the bounds are
			// set to the square icon size first.
			backIcon.setBounds(0, 0, iconSize, iconSize);
			nextIcon.setBounds(0, 0, iconSize, iconSize);
			cancelIcon.setBounds(0, 0, iconSize, iconSize);
			finishIcon.setBounds(0, 0, iconSize, iconSize);

			_backButton.setCompoundDrawables(backIcon, null, null, null);
			_nextButton.setCompoundDrawables(nextIcon, null, null, null);
			_cancelButton.setCompoundDrawables(cancelIcon, null, null, null);
			_finishButton.setCompoundDrawables(finishIcon, null, null, null);

			refreshButtonStates();

			// addScreen adds to this list, so screens can be added only after onCreate has run
			// with a controller.
			_screens = new Vector<DetailScreen>();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (_screens != null) {
			for (DetailScreen screen: _screens) {
				screen.onDestroy();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (_modelController != null) {
			refreshButtonStates();
			_ending = false;
		}
	}

	public void addScreen(DetailScreenModelController screenMC) {
		DetailScreen screen = (DetailScreen) screenMC.getUI();
		_screens.add(screen);
		// The first screen added is shown at once; later ones are shown only through
		// activateScreen.
		if (_screens.size() == 1) {
			showScreen(screen);
		}
	}

	public void showScreen(DetailScreen screen) {
		// Clearing the container first keeps exactly one screen view in it and makes this screen
		// the one the buttons act on.
		_screenContainer.removeAllViews();
		View v = screen.getView();
		_screenContainer.addView(v);
		_activeScreen = screen;
	}

	public void activateScreen(DetailScreenModelController screen) {
	
		((AgentryAndroidClient)getApplicationContext()).getToastManager().cancel();
		
		showScreen((DetailScreen) screen.getUI());
		_modelController.onScreenActivated(screen);
	}

	void refreshButtonStates() {
		_backButton.setText(_modelController.getBackButtonCaption());
		_backButton.setEnabled(_modelController.getBackButtonEnabled());
		_nextButton.setText(_modelController.getNextButtonCaption());
		_nextButton.setEnabled(_modelController.getNextButtonEnabled());
		_finishButton.setText(_modelController.getFinishButtonCaption());
		_finishButton.setEnabled(_modelController.getFinishButtonEnabled());
		_cancelButton.setText(_modelController.getCancelButtonCaption());
		_cancelButton.setEnabled(_modelController.getCancelButtonEnabled());
	}

	void dismissKeyboard() {
		// The container's focused child is the view passed for dismissing the keyboard.
		WidgetHelpers.dismissKeyboard(this, _screenContainer.getFocusedChild());
	}

	void processInputWithCurrentFocus() {
		if (_activeScreen != null) {
			_activeScreen.processInputWithCurrentFocus();
		}
	}

	@Override
	public void updateScreenSetUI() {
		// Reads every caption and enabled state from the controller again.
		refreshButtonStates();
	}
}
