/*
 * Shows a boolean value through an extension class that is named at runtime, loaded by reflection
 * and given this object as its BooleanDisplayModel. update pushes the controller's value to it,
 * and getValue lets it read the value on demand.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.BooleanDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.BooleanDisplayModel;
import com.pelrolio.agentry.core.mvc.screensets.widgets.BooleanDisplayWidgetModelController;

public class BooleanDisplayExtensionWidget extends
		ExtensionWidget<BooleanDisplayWidgetModelController, BooleanDisplayAdapter> implements BooleanDisplayModel {

	public BooleanDisplayExtensionWidget(
			BooleanDisplayWidgetModelController modelController) {
		super(modelController);
	}

	@Override
	public boolean initExtensionWithModel() {
		try {
			// newInstance needs an accessible no-argument constructor; a missing class, an
			// abstract class or an inaccessible constructor makes this return false before
			// initialize is called.
			Class<?> extensionClass = Class.forName(_extensionClassName);
			_extensionObject = (BooleanDisplayAdapter)extensionClass.newInstance();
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
		// Relies on initExtensionWithModel having returned true, since _extensionObject is used
		// directly.
		_extensionObject.valueChanged(_modelController.value());
	}


	@Override
	public boolean getValue() {
		return _modelController.value();
	}


}
