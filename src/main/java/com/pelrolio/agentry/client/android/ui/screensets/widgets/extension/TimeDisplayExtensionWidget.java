/*
 * Shows a time value through a custom display adapter loaded by class name. initExtensionWithModel
 * creates the adapter and gives it this widget as its model. update then sends the controller's
 * GregorianCalendar to the adapter, and the adapter can read the same time back through getValue.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.TimeDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.TimeDisplayModel;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TimeDisplayWidgetModelController;

import java.util.GregorianCalendar;

public class TimeDisplayExtensionWidget extends ExtensionWidget<TimeDisplayWidgetModelController, TimeDisplayAdapter> implements TimeDisplayModel {
	
	public TimeDisplayExtensionWidget(TimeDisplayWidgetModelController mc) {
		super(mc);
	}
	
	@Override
	public boolean initExtensionWithModel() {
		boolean result = false;
		
		Class<?> timedisplayClass;
		try {
			timedisplayClass = Class.forName(_extensionClassName);
			_extensionObject = (TimeDisplayAdapter) timedisplayClass.newInstance();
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
		// Call only after initExtensionWithModel has returned true, since that is where
		// _extensionObject is assigned.
		_extensionObject.valueChanged(_modelController.getTime());
	}
	
	/**
	 * @return the time from the model controller
	 */
	@Override
	public GregorianCalendar getValue() {
		return _modelController.getTime();
	}

}
