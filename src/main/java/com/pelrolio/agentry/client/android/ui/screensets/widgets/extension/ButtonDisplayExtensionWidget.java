/*
 * Exposes a button's text, type, image, selected state and action support to a reflection-loaded
 * ButtonDisplayAdapter, and forwards presses to the model controller. getButtonImage caches the
 * image it returns in _buttonImage. update compares the controller's current image with that
 * cache, so the extension is told only when the image changes.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import android.text.TextUtils;

import com.sap.mobile.platform.client.openui.adapters.ButtonDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.ButtonDisplayModel;
import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ButtonType;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ButtonWidgetModelController;

public class ButtonDisplayExtensionWidget extends
		ExtensionWidget<ButtonWidgetModelController, ButtonDisplayAdapter> implements ButtonDisplayModel {

	public ButtonDisplayExtensionWidget(ButtonWidgetModelController modelController) {
		super(modelController);
	}

	@Override
	public boolean initExtensionWithModel() {
		try {
			// Returns false, without initializing anything, when the class is missing or cannot be
			// instantiated.
			Class<?> extensionClass = Class.forName(_extensionClassName);
			_extensionObject = (ButtonDisplayAdapter)extensionClass.newInstance();
		} catch (InstantiationException e) {
			return false;
		} catch (IllegalAccessException e) {
			return false;
		} catch (ClassNotFoundException e) {
			return false;
		}		
		
		_extensionObject.initialize(this, getContext());
		return true;
	}

	@Override
	public void update() {
		// The selected state is reported on every update, whether it changed or not.
		_extensionObject.selectedStateChanged(_modelController.isSelected());
		AgentryImage image = _modelController.getButtonImage();
		// With no cached image (getButtonImage never called, or it returned null), no image change
		// is reported.
		if(_buttonImage != null) {
			if(image != null) {
				// TextUtils.equals treats two null names as equal; a new image with the same name
				// is neither reported nor cached.
				if(!TextUtils.equals(_buttonImage.getImageName(), image.getImageName())) {
					_buttonImage = image;
					_extensionObject.buttonImageChanged(_buttonImage);
				}				
			} else {
				// The model has no image now: null goes to the extension while _buttonImage keeps
				// the old image.
				_extensionObject.buttonImageChanged(image);
			}
		}
	}
	
	@Override
	public ButtonType getButtonType() {
		return _modelController.getButtonType();
	}
	@Override
	public String getButtonText() {
		return _modelController.getButtonText();
	}
	
	/**
	 * Last image handed out by getButtonImage or reported by update.
	 */
	AgentryImage _buttonImage;
	@Override
	public AgentryImage getButtonImage() {
		// Every read refreshes the cache that update compares against.
		_buttonImage = _modelController.getButtonImage();
		return _buttonImage;
	}
	
	@Override
	public boolean isButtonSelected() {
		return _modelController.isSelected();
	}
	@Override
	public ProcessInputReturn processInput() {
		return _modelController.processInput();
	}
	@Override
	public boolean hasAction() {
		return _modelController.supportsAction();
	}
}
