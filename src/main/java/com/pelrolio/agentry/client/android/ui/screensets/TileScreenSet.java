/*
 * Implements the tabbed screen set view by forwarding lifecycle notifications to the model
 * controller and screen operations to a tile widget, while button-press enabling goes to the
 * hosting activity. The widget and the activity arrive through setters rather than the
 * constructor. Both must be set before the delegating methods run, because those methods
 * dereference them directly. Validation messages are not shown here: the failure call does nothing
 * and the warning call returns false.
 */
package com.pelrolio.agentry.client.android.ui.screensets;

import android.content.Context;
import android.view.View;

import com.pelrolio.agentry.client.android.ui.screensets.widgets.TileScreenSetWidget;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenModelController;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetModelController;
import com.pelrolio.agentry.core.mvc.screensets.TabbedScreenSetModelController;
import com.pelrolio.agentry.core.mvc.screensets.TabbedScreenSetView;

/**
 * A tabbed screen set view that delegates its screen handling to a
 * TileScreenSetWidget.
 */
public class TileScreenSet extends View implements TabbedScreenSetView {
	
	protected final TabbedScreenSetModelController _modelController;
	
	/**
	 * Hosting activity; of the view methods, only setButtonPressesEnabled uses it.
	 */
	protected BaseScreenSetActivity<? extends ScreenSetModelController> _screenSetActivity;
	/**
	 * Receives addScreen, screenCreationComplete, activateScreen, updateScreenSetUI and
	 * setScreenEnabledStates exactly as they arrive.
	 */
	protected TileScreenSetWidget _tileScreenSetWidget;
	
	public TileScreenSet(Context context, TabbedScreenSetModelController interop) {
		super(context);
		_modelController = interop;
	}

	public void uiInitialized() {
		_modelController.onUIInitialized();
	}
	
	public void uiVisible() {
		_modelController.onUIVisible();
	}
	
	public void uiHidden() {
		_modelController.onUIHidden();
	}

	@Override
	public void addScreen(DetailScreenModelController screen) {
		_tileScreenSetWidget.addScreen(screen);
	}

	@Override
	public void screenCreationComplete() {
		_tileScreenSetWidget.screenCreationComplete();
	}

	@Override
	public void activateScreen(DetailScreenModelController screen) {
		_tileScreenSetWidget.activateScreen(screen);
	}

	@Override
	public void updateScreenSetUI() {
		_tileScreenSetWidget.updateScreenSetUI();
	}

	@Override
	public void setScreenEnabledStates(long enabledStates) {
		// The enabled states of the screens are packed into a long and passed on unchanged.
		_tileScreenSetWidget.setScreenEnabledStates(enabledStates);
	}

	@Override
	public void displayValidationFailure(String message, String title, String okButtonText) {
	}

	@Override
	public boolean displayValidationWarning(String message, String title, String ignoreButtonText, String abortButtonText) {
		// Returns false without showing a warning.
		return false;
	}

	@Override
	public void setButtonPressesEnabled(boolean isEnabled) {
		_screenSetActivity.setButtonPressesEnabled(isEnabled);
	}

	@Override
	public void destroyUI() {
	}

	// Some accessors that might be needed by child classes
	public TabbedScreenSetModelController getModelController() {
		return _modelController;
	}

	public BaseScreenSetActivity<? extends ScreenSetModelController> getScreenSetActivity() {
		return _screenSetActivity;
	}
	
	public void setScreenSetActivity(BaseScreenSetActivity<? extends ScreenSetModelController> screenSetActivity) {
		_screenSetActivity = screenSetActivity;
	}
	
	public TileScreenSetWidget getTileScreenSetWidget() {
		return _tileScreenSetWidget;
	}

	public void setTileScreenSetWidget(TileScreenSetWidget tileScreenSetListWidget) {
		_tileScreenSetWidget = tileScreenSetListWidget;
	}
}
