/*
 * Hands an external data field's display string to a plug-in adapter loaded by class name. The
 * same controller string is both the value that update pushes and the file path that the adapter
 * pulls through getFilePath. Both read the controller on each call, so the two always agree.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.ExternalDataDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.ExternalDataDisplayModel;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ExternalDataWidgetModelController;

public class ExternalDataDisplayExtensionWidget extends ExtensionWidget<ExternalDataWidgetModelController, ExternalDataDisplayAdapter>
implements ExternalDataDisplayModel{
	public ExternalDataDisplayExtensionWidget(ExternalDataWidgetModelController mc) {
		super(mc);
	}
	
    public boolean initExtensionWithModel()
    {
        boolean result = false;
        try 
        {
            // Loads the class named by the base constructor. Each of the three caught failures
            // returns false and leaves the adapter unset.
            Class<?> extensionClass = Class.forName(_extensionClassName);
            _extensionObject = (ExternalDataDisplayAdapter) extensionClass.newInstance();
        }
        catch (InstantiationException e) 
        {
            return result;
        }
        catch (IllegalAccessException e)
        {
            return result;
        }
        catch (ClassNotFoundException e) 
        {
            return result;        
        }
        _extensionObject.initialize(this, getContext());
        return true;
    }
    
    @Override
    public void update()
    {
        // The string pushed here is the controller's display form, the same one getFilePath
        // returns.
        _extensionObject.valueChanged(_modelController.valueAsStringForDisplay());
    }

	@Override
	public String getFilePath() {
		return _modelController.valueAsStringForDisplay();
	}
}
