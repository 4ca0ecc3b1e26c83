/*
 * Base class for widgets whose on-screen control is supplied by a plug-in adapter class named in
 * the controller. Each subclass loads and initializes the adapter in initExtensionWithModel.
 * initialize then lets the adapter decide whether the host shows the label and validation
 * failures, passes its autosize behaviour to the controller, and only then runs the normal widget
 * setup, whose content view is the adapter's view. After that, each state change, lifecycle event
 * and activity result is forwarded to the adapter. The FieldModel and ResultCallback methods let
 * the adapter read state and run actions back through the controller.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import android.content.Intent;
import android.view.View;

import com.sap.mobile.platform.client.openui.adapters.FieldAdapter;
import com.sap.mobile.platform.client.openui.models.FieldModel;
import com.sap.mobile.platform.core.openui.ActionEnableType;
import com.sap.mobile.platform.core.openui.ActionResult;
import com.sap.mobile.platform.core.openui.ResultCallback;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.Widget;
import com.pelrolio.agentry.core.mvc.screensets.widgets.WidgetModelController;

public abstract class ExtensionWidget<MC extends WidgetModelController, ADAPTER extends FieldAdapter> 
    extends Widget<MC> implements FieldModel, ResultCallback
{
    /**
     * Fully qualified adapter class name, fixed at construction and read by each subclass's
     * reflective load.
     */
    final String _extensionClassName;
    /**
     * Set only by a successful initExtensionWithModel; every forwarding method below dereferences
     * it.
     */
    ADAPTER _extensionObject;
    
    public ExtensionWidget(MC mc)
    {
        super(mc);
        // Plug-ins are looked up only inside this fixed package. For example, a controller name of
        // MyField gives the package prefix followed by MyField.
        _extensionClassName = "com.sap.mobile.platform.client.openui.extensions." + mc.extensionClassName();
    }
    
    public abstract boolean initExtensionWithModel();
    
    @Override
    public void initialize()
    {
        // If loading fails, nothing below runs, including super.initialize, so the widget gets
        // none of its normal setup.
        if(initExtensionWithModel())
        {
            // The caption stays on only when the adapter asks the host to draw the label and a
            // caption was already wanted. If either is false, it is off.
            _hasCaption = _extensionObject.isAgentryDisplayingLabel() && _hasCaption;
            _displayValidationFailure = _extensionObject.isAgentryDisplayingValidationFailure();
            // This is done before super.initialize, so the controller already holds the adapter's
            // autosize behaviour when the base setup runs.
            _modelController.extensionAutosizeBehavior(_extensionObject.getAutosizeBehavior());
            super.initialize();
        }
    }
    
    @Override
    protected View createContentView()
    {
        View contentView = null;
        _detailScreen.getScreenSetActivity().registerWidgetListener(this);
        contentView = _extensionObject.getView(); 
        return contentView;
    }
    
    @Override
    public void setEnabled(boolean enabledstate) {
        super.setEnabled(enabledstate);
        _extensionObject.setEnabled(enabledstate);
    }
    
    @Override 
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        _extensionObject.setVisible(visible);
    }
    
    public void setLabel(String label) {
        // Follows the same split chosen in initialize: the host updates the label when it draws
        // it, and otherwise the adapter receives it.
        if (_extensionObject.isAgentryDisplayingLabel()) {
            super.setLabel(label);
        } else {
            _extensionObject.updateLabel(label);
        }
    }
    
    public void setHyperlinkEnabled(boolean enabled) {
        if (_extensionObject.isAgentryDisplayingLabel()) {
            super.setHyperlinkEnabled(enabled);
        } else {
            _extensionObject.setHyperlinkEnabled(enabled);
        }
    }
    
    @Override
    public int getContentHeightForAutosizing(int width) 
    {
        // Height is measured by the adapter alone for the given width, because its view is the
        // whole content.
        return _extensionObject.getContentHeightForAutosizing(width);
    }
    
    @Override
    public void updateValidationMessage(boolean valid, String validationMessage) {
        // Validation uses the same split: either the host shows the message, or the adapter
        // receives the valid flag and the message itself.
        if (_extensionObject.isAgentryDisplayingValidationFailure()) {
            super.updateValidationMessage(valid, validationMessage);
        } else {
            _extensionObject.setValid(valid, validationMessage);
        }
    }
    
    @Override
    public String getExtensionString(String name)
    {
        return _extensionObject.getExtensionString(name);
    }
    
    //FieldModel implementation
    public boolean isEnabled() 
    {
        return _enabled;
    }
    
    public boolean isHidden() 
    {
        // The model interface speaks of hidden and the widget of visible, so the flag is inverted.
        return !_visible;
    }
    
    public String getLabel() 
    {
        return _modelController.getLabel();
    }

    public boolean isHyperlinkEnabled()
    {
        return _hyperlinkExecutable;
    }
    
    public ActionResult executeHyperlinkAction()
    {
        return _modelController.executeHyperlinkAction();
    }
    
    public boolean isAutosizeSupported()
    {
        return _modelController.canAutoSize();
    }
    
    public void requestLayoutHeight(int newHeight)
    {
        _modelController.requestLayoutHeight(newHeight);
    }
    
    public void launchActivity(Intent intent, int requestCode)
    {
        // This widget is passed as the result callback. onActivityResult below forwards the result
        // to the adapter unchanged, so the adapter matches its own request codes.
        getScreenSetActivity().launchActivity(intent, requestCode, this);
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        _extensionObject.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public ActionEnableType getAgentryActionEnableState(String actionName)
    {
        return _modelController.extensionAgentryActionEnableState(actionName);
    }

    @Override
    public ActionResult executeAgentryAction(String actionName)
    {
        return _modelController.executeExtensionAgentryAction(actionName);
    }

    @Override
    public String getAgentryString(String name)
    {
        return _modelController.getAgentryString(name);
    }

    @Override
    public void onPause()
    {
        // Each lifecycle call runs the base handling first and then the adapter's.
        super.onPause();
        _extensionObject.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        _extensionObject.onResume();
    }

    @Override
    public void onActivityEnding()
    {
        super.onActivityEnding();
        _extensionObject.onActivityEnding();
    }

}
