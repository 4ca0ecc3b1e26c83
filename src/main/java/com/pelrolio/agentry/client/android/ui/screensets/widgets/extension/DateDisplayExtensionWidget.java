/*
 * Date-only counterpart of the date-and-time display widget. It gives a reflection-loaded
 * DateDisplayAdapter the controller's getDate value, both when update runs and whenever the
 * extension asks through getValue.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.DateDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.DateDisplayModel;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DateDisplayWidgetModelController;

import java.util.GregorianCalendar;

public class DateDisplayExtensionWidget extends
		ExtensionWidget<DateDisplayWidgetModelController, DateDisplayAdapter> implements DateDisplayModel {

	public DateDisplayExtensionWidget(DateDisplayWidgetModelController modelController) {
		super(modelController);
	}

	@Override
	public boolean initExtensionWithModel() {
		try {
			// Returns false, with no extension initialized, if loading or instantiating the named
			// class fails.
			Class<?> extensionClass = Class.forName(_extensionClassName);
			_extensionObject = (DateDisplayAdapter)extensionClass.newInstance();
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
		// Needs the extension object set by a successful initExtensionWithModel.
		_extensionObject.valueChanged(_modelController.getDate());
	}

	@Override
	public GregorianCalendar getValue() {
		return _modelController.getDate();
	}


}
