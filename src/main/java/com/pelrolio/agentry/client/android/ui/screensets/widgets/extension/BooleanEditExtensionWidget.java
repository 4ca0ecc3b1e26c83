/*
 * Editable boolean field backed by a reflection-loaded BooleanEditAdapter. The extension reads the
 * value with getValue and submits user edits through processInput, which the
 * BooleanEditWidgetModelController handles. update pushes the current value back to the extension.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.BooleanEditAdapter;
import com.sap.mobile.platform.client.openui.models.BooleanEditModel;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.widgets.BooleanEditWidgetModelController;

public class BooleanEditExtensionWidget extends
		ExtensionWidget<BooleanEditWidgetModelController, BooleanEditAdapter> implements BooleanEditModel {

	public BooleanEditExtensionWidget(
			BooleanEditWidgetModelController modelController) {
		super(modelController);
	}

	@Override
	public boolean initExtensionWithModel() {
		try {
			// Any of the three caught exceptions turns into false, and initialize is then skipped.
			Class<?> extensionClass = Class.forName(_extensionClassName);
			_extensionObject = (BooleanEditAdapter)extensionClass.newInstance();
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
		// Must follow a successful initExtensionWithModel, because the extension object is used
		// without a check.
		_extensionObject.valueChanged(_modelController.value());
	}


	@Override
	public boolean getValue() {
		return _modelController.value();
	}


	@Override
	public ProcessInputReturn processInput(boolean newValue) {
		return _modelController.processInput(newValue);
	}


}
