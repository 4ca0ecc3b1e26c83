/*
 * Shows a label through a plug-in adapter loaded by class name. It takes a plain
 * WidgetModelController because the only data it needs is getDisplayText. update pushes that text
 * to the adapter, and getValue returns it on request.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.LabelDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.LabelDisplayModel;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetModelController;

public class LabelDisplayExtensionWidget extends ExtensionWidget<WidgetModelController, LabelDisplayAdapter> implements LabelDisplayModel 
{
    public LabelDisplayExtensionWidget(WidgetModelController mc)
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
            _extensionObject = (LabelDisplayAdapter) extensionClass.newInstance();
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
        // Each update sends the whole current text, so the adapter replaces its label outright.
        _extensionObject.valueChanged(_modelController.getDisplayText());
    }
    
    public String getValue()
    {
        return _modelController.getDisplayText();
    }
}
