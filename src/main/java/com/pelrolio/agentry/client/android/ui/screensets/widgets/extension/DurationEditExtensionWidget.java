/*
 * Connects an editable duration field to a plug-in adapter loaded by class name, and offers both
 * an integer form and a fractional-hour double form of the value and its bounds. The format read
 * at construction decides which form update pushes out. Input comes back through processInput for
 * integers or processDecimalInput for fractional hours, and each is handed straight to the
 * controller. Nothing is echoed to the adapter after input; it learns of stored changes only
 * through update.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.DurationEditAdapter;
import com.sap.mobile.platform.client.openui.models.DurationEditModel;
import com.sap.mobile.platform.core.openui.DurationDisplayFormat;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.mvc.screensets.widgets.DurationEditWidgetModelController;

public class DurationEditExtensionWidget extends ExtensionWidget<DurationEditWidgetModelController, DurationEditAdapter> implements DurationEditModel
{

    public DurationEditExtensionWidget(DurationEditWidgetModelController mc)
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
            // Each of the three caught failures returns false before the adapter is initialized.
            _extensionObject = (DurationEditAdapter) extensionClass.newInstance();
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
     * Read once, after super(mc) has run; later format changes in the controller are not picked up
     * here.
     */
    private final DurationDisplayFormat _displayFormat = _modelController.getDurationDisplayFormat();
    
    public void update()
    {
        // DecHour sends the fractional-hour double; any other format sends the int value.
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
    
    public ProcessInputReturn processInput(int value)
    {
        // Passes integer input to the controller unchanged and returns its verdict. Any adjustment
        // the controller makes reaches the adapter only on the next update.
        return _modelController.processInput(value);
    }
    
    public double getFractionalHourValue()
    {
        return _modelController.getValueAsDouble();
    }
    
    public ProcessInputReturn processDecimalInput(double value)
    {
        // The fractional-hour path follows the same rule: the controller's result is returned and
        // no valueChanged call follows.
        return _modelController.processDecimalInput(value);        
    }
    
    public int getMinimumValue()
    {
        return _modelController.getNumberMinValue();
    }
    
    public int getMaximumValue()
    {
        return _modelController.getNumberMaxValue();
    }
    
    /**
     * The fractional-hour bounds pair with processDecimalInput, and the int bounds with
     * processInput.
     */
    public double getMinimumFractionalHour()
    {
        return _modelController.getNumberMinValueAsDouble();
    }

    public double getMaximumFractionalHour()
    {
        return _modelController.getNumberMaxValueAsDouble();
    }    
}
