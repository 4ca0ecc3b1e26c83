/*
 * Bridges a decimal display field to a plug-in adapter whose class is loaded by name, with this
 * widget acting as the adapter's model. initExtensionWithModel creates the adapter, update pushes
 * the controller's current value to it, and getValue lets the adapter read the value on demand.
 * Both paths read the controller, so this widget holds no separate copy of the value.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.DecimalDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.DecimalDisplayModel;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DecimalDisplayWidgetModelController;

public class DecimalDisplayExtensionWidget extends ExtensionWidget<DecimalDisplayWidgetModelController, DecimalDisplayAdapter> implements DecimalDisplayModel
{

    public DecimalDisplayExtensionWidget(DecimalDisplayWidgetModelController mc)
    {
        super(mc);    
    }

    @Override
    public boolean initExtensionWithModel()
    {
        boolean result = false;
        try 
        {
            // Loads the class named by the base constructor. Each of the three caught failures
            // returns false, so the base initialize skips the rest of its setup.
            Class<?> extensionClass = Class.forName(_extensionClassName);
            _extensionObject = (DecimalDisplayAdapter) extensionClass.newInstance();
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
        // The adapter receives this widget as its model only once loading has succeeded.
        _extensionObject.initialize(this, getContext());
        return true;
    }
    
    public void update()
    {
        // Each update sends the full current value, whether or not it changed.
        _extensionObject.valueChanged(_modelController.getValue());

    }
    
    public double getValue()
    {
        return _modelController.getValue();
    }
}
