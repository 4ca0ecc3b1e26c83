/*
 * Editable date field backed by a reflection-loaded DateEditAdapter. The extension reads the date
 * with getValue and submits new dates through processInput, which the
 * DateEditWidgetModelController handles. update pushes the controller's current date back to the
 * extension.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.DateEditAdapter;
import com.sap.mobile.platform.client.openui.models.DateEditModel;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DateEditWidgetModelController;

import java.util.GregorianCalendar;

public class DateEditExtensionWidget extends
		ExtensionWidget<DateEditWidgetModelController, DateEditAdapter> implements
		DateEditModel {

	public DateEditExtensionWidget(DateEditWidgetModelController modelController) {
		super(modelController);
	}

	@Override
	public boolean initExtensionWithModel() {
		try {
			// A missing class, abstract class or inaccessible constructor makes this return false
			// before initialize runs.
			Class<?> extensionClass = Class.forName(_extensionClassName);
			_extensionObject = (DateEditAdapter)extensionClass.newInstance();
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
		// Valid only after initExtensionWithModel returned true, since the extension object is
		// used directly.
		_extensionObject.valueChanged(_modelController.getDate());
	}

	@Override
	public GregorianCalendar getValue() {
		return _modelController.getDate();
	}

	@Override
	public ProcessInputReturn processInput(GregorianCalendar newValue) {
		// The controller's ProcessInputReturn for the new date comes back unchanged.
		return _modelController.processInput(newValue);
	}


}
