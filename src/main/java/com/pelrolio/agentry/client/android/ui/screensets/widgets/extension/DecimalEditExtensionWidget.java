/*
 * Connects an editable decimal field to a plug-in adapter loaded by class name, and exposes the
 * controller's value and bounds as the adapter's model. Input flows from the adapter into
 * processInput, which lets the controller validate and store it. The stored value is then echoed
 * back whenever it differs from what was given. update pushes later model changes outward.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.DecimalEditAdapter;
import com.sap.mobile.platform.client.openui.models.DecimalEditModel;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DecimalEditWidgetModelController;

public class DecimalEditExtensionWidget extends ExtensionWidget<DecimalEditWidgetModelController, DecimalEditAdapter> implements DecimalEditModel {

    public DecimalEditExtensionWidget(DecimalEditWidgetModelController mc)
    {
        super(mc);    
    }

    @Override
    public boolean initExtensionWithModel()
    {
        boolean result = false;
        try 
        {
            Class<?> extensionClass = Class.forName(_extensionClassName);
            // Instantiation uses the class's no-argument constructor. Each caught failure returns
            // false before initialize is ever called on the adapter.
            _extensionObject = (DecimalEditAdapter) extensionClass.newInstance();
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
    
    /**
     * Bounds are read from the controller on every call rather than cached.
     */
    public double getMinimumValue()
    {
        return _modelController.minValue();
    }
    
    public double getMaximumValue()
    {
        return _modelController.maxValue();
    }

    public void update()
    {
        _extensionObject.valueChanged(_modelController.getValue());

    }

    public ProcessInputReturn processInput(double value)
    {
        // The controller may keep a value different from the one passed in, so the stored value is
        // compared afterwards. For example, input 2.349 kept as 2.35 sends valueChanged(2.35), so
        // the adapter shows what was kept. A value kept unchanged sends nothing. Either way the
        // controller's result is returned.
        ProcessInputReturn retVal = _modelController.processDecimalInput(value);
        double roundedVal = _modelController.getValue();
        if (value != roundedVal)
        {
            _extensionObject.valueChanged(roundedVal);
        }
        return retVal;
    }
    
    public double getValue()
    {
        return _modelController.getValue();
    }
}
