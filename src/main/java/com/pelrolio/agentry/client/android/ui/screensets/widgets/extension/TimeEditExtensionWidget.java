/*
 * Connects a custom time-editing adapter, loaded by class name, to a time-edit model controller.
 * initExtensionWithModel instantiates the adapter and registers this widget as its model. update
 * then pushes the controller's current time to the adapter. The adapter reads that time through
 * getValue and hands the user's new GregorianCalendar back through processInput, both of which
 * delegate to the controller.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.TimeEditAdapter;
import com.sap.mobile.platform.client.openui.models.TimeEditModel;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TimeEditWidgetModelController;

import java.util.GregorianCalendar;

public class TimeEditExtensionWidget extends ExtensionWidget<TimeEditWidgetModelController, TimeEditAdapter> implements TimeEditModel {

	public TimeEditExtensionWidget(TimeEditWidgetModelController mc) {
		super(mc);
	}

	@Override
	public boolean initExtensionWithModel() {
		boolean result = false;

		Class<?> edittcClass;
		try {
			edittcClass = Class.forName(_extensionClassName);
			// Returns false without initializing anything when the class is missing, cannot be
			// instantiated or has no accessible no-argument constructor.
			_extensionObject = (TimeEditAdapter) edittcClass.newInstance();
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
		_extensionObject.valueChanged(_modelController.getTime());
	}
	
	/**
	 * @return the time from the model controller
	 */
	@Override
	public GregorianCalendar getValue() {
		return _modelController.getTime();
	}

	/**
	 * Notify the model controller that the user interaction has taken place
	 * @param time
	 * 			the new time
	 */
	@Override
	public ProcessInputReturn processInput(GregorianCalendar time) {
		// The result comes unchanged from the controller.
		return _modelController.processInput(time);
	}

}
