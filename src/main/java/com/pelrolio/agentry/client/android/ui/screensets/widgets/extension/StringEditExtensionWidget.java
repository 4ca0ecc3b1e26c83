/*
 * Connects a custom string-editing adapter, loaded by class name, to a text-edit model controller.
 * Once initExtensionWithModel has created the adapter and registered this widget as its model,
 * update pushes the controller's display text to it. The adapter reads the text, the length bounds
 * and the password, word-wrap and carriage-return flags through this widget. It submits new text
 * through processInput, and every one of these calls passes straight to the controller.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.StringEditAdapter;
import com.sap.mobile.platform.client.openui.models.StringEditModel;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TextEditWidgetModelController;

public class StringEditExtensionWidget extends ExtensionWidget<TextEditWidgetModelController, StringEditAdapter> implements StringEditModel {

	public StringEditExtensionWidget(TextEditWidgetModelController mc) {
		super(mc);
	}

	@Override
	public boolean initExtensionWithModel() {
		boolean result = false;
		
		Class<?> stringeditClass;
		try {
			stringeditClass = Class.forName(_extensionClassName);
			// The named class must implement StringEditAdapter; a missing class, a class that
			// cannot be instantiated or an inaccessible constructor makes the method return false
			// with no adapter initialized.
			_extensionObject = (StringEditAdapter) stringeditClass.newInstance();
		} catch (InstantiationException e) {
			return result;
		} catch (IllegalAccessException e) {
			return result;
		} catch (ClassNotFoundException e) {
			return result;
		}
		
		_extensionObject.initialize(this, getContext());
		
		return true;
	}

	@Override
	public void update() {
		_extensionObject.valueChanged(_modelController.getDisplayText());
	}
	
	/**
	 * @return the display text from the model controller
	 */
	@Override
	public String getValue() {
		return _modelController.getDisplayText();
	}
	
	@Override
	public int getMinimumLength() {
		return _modelController.getMinLength();
	}

	@Override
	public int getMaximumLength() {
		return _modelController.getMaxLength();
	}
	
	@Override
	public ProcessInputReturn processInput(String newInput) {
		// The returned ProcessInputReturn comes unchanged from the controller.
		return _modelController.processInput(newInput);
	}

	@Override
	public boolean isPasswordInput() {
		return _modelController.isPasswordInput();
	}
	
	@Override
	public boolean isWordWrapAllowed() {
		return _modelController.useWordWrap();
	}

	@Override
	public boolean isCarriageReturnAllowed() {
		return _modelController.allowCarriageReturn();
	}

}
