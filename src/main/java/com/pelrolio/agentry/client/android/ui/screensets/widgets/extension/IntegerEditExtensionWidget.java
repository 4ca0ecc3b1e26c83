/*
 * Connects an editable integer field to a plug-in adapter loaded by class name, and exposes the
 * value and bounds from the controller. Typed input reaches the controller through
 * processIntegerInput, which returns its verdict without any echo. The adapter receives the stored
 * value only from update, which pushes valueChanged.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.IntegerEditAdapter;
import com.sap.mobile.platform.client.openui.models.IntegerEditModel;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.widgets.IntegerEditWidgetModelController;

public class IntegerEditExtensionWidget extends ExtensionWidget<IntegerEditWidgetModelController, IntegerEditAdapter> implements IntegerEditModel
{

    public IntegerEditExtensionWidget(IntegerEditWidgetModelController mc)
    {
        super(mc);    
    }

    @Override
    public boolean initExtensionWithModel()
    {
        boolean result = false;
        try 
        {
            // Each of the three caught failures returns false before the adapter is initialized.
            Class<?> extensionClass = Class.forName(_extensionClassName);
            _extensionObject = (IntegerEditAdapter) extensionClass.newInstance();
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
        _extensionObject.valueChanged(_modelController.getValue());

    }
    
    /**
     * Bounds come straight from the controller on each call, so the adapter sees any change to the
     * range the next time it asks.
     */
    public int getMaximumValue()
    {
        return _modelController.maxValue();
    }
    
    public int getMinimumValue()
    {
        return _modelController.minValue();
    }

    public ProcessInputReturn processIntegerInput(int input)
    {
        // No valueChanged follows, even if the controller keeps a different value from the input.
        return _modelController.processIntegerInput(input); 
    }
    
    public int getValue()
    {
        return _modelController.getValue();
    }
}
