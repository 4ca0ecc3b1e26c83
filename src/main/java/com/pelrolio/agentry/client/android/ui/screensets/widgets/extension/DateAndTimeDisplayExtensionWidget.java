/*
 * Shows a date-and-time value through a reflection-loaded DateAndTimeDisplayAdapter. update pushes
 * the controller's GregorianCalendar to the extension, and getValue lets the extension read it
 * when it wants.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.DateAndTimeDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.DateAndTimeDisplayModel;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TimeAndDateDisplayWidgetModelController;

import java.util.GregorianCalendar;

public class DateAndTimeDisplayExtensionWidget extends
		ExtensionWidget<TimeAndDateDisplayWidgetModelController, DateAndTimeDisplayAdapter> implements DateAndTimeDisplayModel {

	public DateAndTimeDisplayExtensionWidget(TimeAndDateDisplayWidgetModelController modelController) {
		super(modelController);
	}

	@Override
	public boolean initExtensionWithModel() {
		try {
			// If the class is missing, abstract or has no accessible no-argument constructor, this
			// returns false and initialize is never called.
			Class<?> extensionClass = Class.forName(_extensionClassName);
			_extensionObject = (DateAndTimeDisplayAdapter)extensionClass.newInstance();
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
		// Relies on initExtensionWithModel having succeeded, because _extensionObject is used
		// without a check.
		_extensionObject.valueChanged(_modelController.getTimeAndDate());
	}

	@Override
	public GregorianCalendar getValue() {
		return _modelController.getTimeAndDate();
	}


}
