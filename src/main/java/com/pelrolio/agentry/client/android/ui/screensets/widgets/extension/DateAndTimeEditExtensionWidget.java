/*
 * Editable date-and-time field backed by a reflection-loaded DateAndTimeEditAdapter. The extension
 * reads the value through getValue and submits changes through processInput, which the
 * TimeAndDateEditWidgetModelController handles. update sends refreshed values back to the
 * extension.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.DateAndTimeEditAdapter;
import com.sap.mobile.platform.client.openui.models.DateAndTimeEditModel;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TimeAndDateEditWidgetModelController;

import java.util.GregorianCalendar;

public class DateAndTimeEditExtensionWidget extends
		ExtensionWidget<TimeAndDateEditWidgetModelController, DateAndTimeEditAdapter> implements DateAndTimeEditModel {

	public DateAndTimeEditExtensionWidget(TimeAndDateEditWidgetModelController modelController) {
		super(modelController);
	}

	@Override
	public boolean initExtensionWithModel() {
		try {
			// Reflection failures give false; the cast to DateAndTimeEditAdapter is applied to the
			// new instance before initialize.
			Class<?> extensionClass = Class.forName(_extensionClassName);
			_extensionObject = (DateAndTimeEditAdapter)extensionClass.newInstance();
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
		// Must only run after a successful initExtensionWithModel, as the extension object is used
		// directly.
		_extensionObject.valueChanged(_modelController.getTimeAndDate());
	}

	@Override
	public GregorianCalendar getValue() {
		return _modelController.getTimeAndDate();
	}


	@Override
	public ProcessInputReturn processInput(GregorianCalendar newValue) {
		return _modelController.processInput(newValue);
	}


}
