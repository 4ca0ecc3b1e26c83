/*
 * Bridges an integer display field to a plug-in adapter loaded by class name, with this widget
 * acting as the adapter's model. update pushes the controller's int value to the adapter, and
 * getValue lets the adapter read it on demand. Both read the controller, so there is no cached
 * copy that could drift.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.IntegerDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.IntegerDisplayModel;
import com.pelrolio.agentry.core.mvc.screensets.widgets.IntegerDisplayWidgetModelController;

public class IntegerDisplayExtensionWidget extends ExtensionWidget<IntegerDisplayWidgetModelController, IntegerDisplayAdapter> implements IntegerDisplayModel 
{

    public IntegerDisplayExtensionWidget(IntegerDisplayWidgetModelController mc)
    {
        super(mc);    
    }

    @Override
    public boolean initExtensionWithModel()
    {
        boolean result = false;
        try 
        {
            // Loads the class the base constructor named. A missing class, an abstract class or an
            // inaccessible constructor each makes the method return false.
            Class<?> extensionClass = Class.forName(_extensionClassName);
            _extensionObject = (IntegerDisplayAdapter) extensionClass.newInstance();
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
    
    public int getValue()
    {
        return _modelController.getValue();
    }

    public void update()
    {
        // Sends the full current value on each update.
        _extensionObject.valueChanged(_modelController.getValue());

    }
    
}
