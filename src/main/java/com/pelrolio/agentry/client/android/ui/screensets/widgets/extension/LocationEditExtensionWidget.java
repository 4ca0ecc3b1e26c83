/*
 * Hosts a custom location-editing adapter, named by the inherited _extensionClassName, inside a
 * screen widget and connects it to a location model controller. initExtensionWithModel creates the
 * adapter by reflection and hands it this widget as its model. After that, update pushes the
 * controller's current location to the adapter, and the adapter reads the value through getValue
 * and sends edits through processInput, both of which go straight to the controller.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.LocationEditAdapter;
import com.sap.mobile.platform.client.openui.models.LocationEditModel;
import com.sap.mobile.platform.core.openui.AgentryLocation;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.widgets.LocationEditWidgetModelController;

public class LocationEditExtensionWidget extends ExtensionWidget<LocationEditWidgetModelController, LocationEditAdapter> implements LocationEditModel {

	public LocationEditExtensionWidget(LocationEditWidgetModelController mc) {
		super(mc);
	}

	@Override
	public boolean initExtensionWithModel() {
		boolean result = false;
		
		Class<?> edittcClass;
		// Reflective loading needs the named class to exist and to have an accessible no-argument
		// constructor; each of the three caught failures returns false before initialize runs.
		try {
			edittcClass = Class.forName(_extensionClassName);
			_extensionObject = (LocationEditAdapter) edittcClass.newInstance();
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
		// Only works after initExtensionWithModel has returned true, because _extensionObject is
		// assigned only there.
		_extensionObject.valueChanged(_modelController.value());
	}
	
	/**
	 * @return the location from the model controller
	 */
	@Override
	public AgentryLocation getValue() {
		return _modelController.value();
	}
	
	/**
	 * Notify the model controller that the user interaction has taken place
	 * @param location
	 * 			the new location
	 */
	@Override
	public ProcessInputReturn processInput(AgentryLocation location) {
		return _modelController.processInput(location);
	}

}
