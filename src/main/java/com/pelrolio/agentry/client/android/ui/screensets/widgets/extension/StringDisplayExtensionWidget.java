/*
 * Wraps a custom string-display adapter, loaded by class name, around a widget model controller
 * that supplies display text and formatting flags. initExtensionWithModel instantiates the adapter
 * and registers this widget as its model. update then pushes the controller's display text to it,
 * and the adapter can query the same text and the word-wrap and carriage-return flags back through
 * this widget.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.StringDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.StringDisplayModel;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetModelController;

public class StringDisplayExtensionWidget extends ExtensionWidget<WidgetModelController, StringDisplayAdapter> implements StringDisplayModel {

	public StringDisplayExtensionWidget(WidgetModelController mc) {
		super(mc);
	}

	@Override
	public boolean initExtensionWithModel() {
		
		boolean result = false;
		Class<?> stringdisplayClass;
		try {
			stringdisplayClass = Class.forName(_extensionClassName);
			_extensionObject = (StringDisplayAdapter) stringdisplayClass.newInstance();
		} catch (InstantiationException e) {
			return result;
		} catch (IllegalAccessException e) {
			return result;
		} catch (ClassNotFoundException e) {
			return result;
		}
		
		// Runs only once the adapter object exists; passing this widget lets the adapter call the
		// model methods below.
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
	public boolean isWordWrapAllowed() {
		return _modelController.useWordWrap();
	}

	@Override
	public boolean isCarriageReturnAllowed() {
		return _modelController.allowCarriageReturn();
	}

}
