/*
 * Shows a location value through a plug-in adapter loaded by class name. update hands the
 * controller's AgentryLocation object to the adapter, and getValue returns the same controller
 * value. This widget keeps no location of its own.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.LocationDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.LocationDisplayModel;
import com.sap.mobile.platform.core.openui.AgentryLocation;
import com.pelrolio.agentry.core.mvc.screensets.widgets.LocationDisplayWidgetModelController;

public class LocationDisplayExtensionWidget extends ExtensionWidget<LocationDisplayWidgetModelController, LocationDisplayAdapter> implements LocationDisplayModel 
{
    public LocationDisplayExtensionWidget(LocationDisplayWidgetModelController mc)
    {
        super(mc);    
    }
    
    public boolean initExtensionWithModel()
    {
        boolean result = false;
        try 
        {
            // Each of the three caught failures returns false, and the adapter is never
            // initialized.
            Class<?> extensionClass = Class.forName(_extensionClassName);
            _extensionObject = (LocationDisplayAdapter) extensionClass.newInstance();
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
    
    public void update()
    {
        // Whatever the controller returns, null included, reaches the adapter unchanged.
        _extensionObject.valueChanged(_modelController.getValue());

    }
    
    public AgentryLocation getValue()
    {
        return _modelController.getValue();
    }
}
