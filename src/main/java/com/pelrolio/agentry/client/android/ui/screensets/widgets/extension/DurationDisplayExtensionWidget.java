/*
 * Connects a duration display field to a plug-in adapter loaded by class name, and feeds it the
 * controller's value in one of two forms. The display format is read once, when the widget is
 * built. Under DecHour, update sends the adapter a double fractional-hour value; under any other
 * format it sends the integer value. The getters let the adapter pull either form at any time,
 * straight from the controller.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.DurationDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.DurationDisplayModel;
import com.sap.mobile.platform.core.openui.DurationDisplayFormat;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DurationDisplayWidgetModelController;

public class DurationDisplayExtensionWidget extends ExtensionWidget<DurationDisplayWidgetModelController, DurationDisplayAdapter> implements DurationDisplayModel
{

    public DurationDisplayExtensionWidget(DurationDisplayWidgetModelController mc)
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
            // Each of the three caught reflective failures returns false, which leaves the adapter
            // unset and stops the base initialize.
            _extensionObject = (DurationDisplayAdapter) extensionClass.newInstance();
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
     * This initializer runs after super(mc) returns, and it reads the format only once, so the
     * format stays fixed for the widget's lifetime.
     */
    private final DurationDisplayFormat _displayFormat = _modelController.getDurationDisplayFormat();
    
    public void update()
    {
        // Picks the callback by format. DecHour goes to fractionalHourValueChanged with
        // getValueAsDouble; every other format goes to valueChanged with the int value.
        if(getDurationDisplayFormat() == DurationDisplayFormat.DecHour)
        {
            _extensionObject.fractionalHourValueChanged(_modelController.getValueAsDouble());
        }
        else
        {
            _extensionObject.valueChanged(_modelController.getValue());
        }
    }
    
    public DurationDisplayFormat getDurationDisplayFormat()
    {
        return _displayFormat;
    }

    public int getValue()
    {
        return _modelController.getValue();
    }
    
    public double getFractionalHourValue()
    {
        return _modelController.getValueAsDouble();
    }
}
