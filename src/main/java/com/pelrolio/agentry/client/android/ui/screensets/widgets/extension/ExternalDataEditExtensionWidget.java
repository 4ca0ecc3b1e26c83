/*
 * Editable counterpart of the external data display widget. A plug-in adapter loaded by class name
 * shows the controller's display string as a file path, and sends a newly chosen path back through
 * processInput. The controller validates and stores that path. The adapter sees the stored result
 * only when update next pushes valueChanged.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.ExternalDataEditAdapter;
import com.sap.mobile.platform.client.openui.models.ExternalDataEditModel;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ExternalDataWidgetModelController;

public class ExternalDataEditExtensionWidget extends ExtensionWidget<ExternalDataWidgetModelController, ExternalDataEditAdapter>
implements ExternalDataEditModel{
	public ExternalDataEditExtensionWidget(ExternalDataWidgetModelController mc) {
		super(mc);
	}
	
    public boolean initExtensionWithModel()
    {
        boolean result = false;
        try 
        {
            // Each of the three caught failures returns false before the adapter is initialized.
            Class<?> extensionClass = Class.forName(_extensionClassName);
            _extensionObject = (ExternalDataEditAdapter) extensionClass.newInstance();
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
        _extensionObject.valueChanged(_modelController.valueAsStringForDisplay());
    }

	@Override
	public String getFilePath() {
		return _modelController.valueAsStringForDisplay();
	}

	@Override
	public ProcessInputReturn processInput(String filePath) {
		// The controller's verdict is returned as is, with no echo, so the shown path changes only
		// through update.
		return _modelController.processInput(filePath);
	}
}
