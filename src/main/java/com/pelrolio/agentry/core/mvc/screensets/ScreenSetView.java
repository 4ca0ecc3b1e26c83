package com.pelrolio.agentry.core.mvc.screensets;

import com.pelrolio.agentry.core.mvc.View;

public interface ScreenSetView extends View {
	/**
	 * This is used to add the controller to the view.
	 * 
	 * @param screen
	 *            The screen to add to the view.
	 */
	public void addScreen(DetailScreenModelController screen);

	/**
	 * This is called to indicate that screen creation is complete to the screen
	 * set.
	 */
	public void screenCreationComplete();

    /**
	 * This is called to request the screen-set ui to update.
	 */
	public void updateScreenSetUI();

	/**
	 * Makes the given screen the active screen of the screen set.
	 * 
	 * @param screen
	 *            The screen to activate.
	 */
	public void activateScreen(DetailScreenModelController screen);

	/**
	 * Shows a validation failure with a single button labelled okLabel.
	 */
	public void displayValidationFailure(final java.lang.String prompt,
			final java.lang.String title,
			final java.lang.String okLabel);

	/**
	 * Offers ignore and abort choices and returns the answer as a boolean. ScreenSetInterop passes
	 * that boolean back unchanged.
	 */
	public boolean displayValidationWarning(final java.lang.String prompt,
			final java.lang.String title, final java.lang.String ignoreLabel,
			final java.lang.String abortLabel);

	/**
	 * Sets the state of the detail screens to enabled or disabled.
	 * 
	 * @param conditions
	 *            The enabled states of the detail screens.
	 */
	public void setScreenEnabledStates(long conditions);

	/**
	 * Turns handling of button presses in the screen set on or off.
	 */
	public void setButtonPressesEnabled(boolean enabled);
}
