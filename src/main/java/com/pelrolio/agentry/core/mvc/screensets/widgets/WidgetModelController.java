package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.ActionEnableType;
import com.sap.mobile.platform.core.openui.ActionResult;
import com.sap.mobile.platform.core.openui.AutosizeBehavior;
import com.pelrolio.agentry.core.StringFormatType;
import com.pelrolio.agentry.core.mvc.screensets.DetailScreenView;

/**
 * Model side of one detail-screen field: supplies its text, label, styles and state, and receives
 * focus, layout-height and extension callbacks from the view.
 */
public interface WidgetModelController {
    int getID();
    
    boolean hasCaption();
    
    String getCaption();
    
    String getDisplayText();
    
    String getLabel();
    
    int getLabelWidth();
    
    boolean isReadOnly();
    
    boolean isVisible();
    
    String getPlaceholderText();
    
    String getDisplayFormat();
    
    boolean hasSpecialValue();
    
    boolean isSpecialValue();
    
    String getSpecialValue();
    
    String getSpecialValueButtonLabel();
    
    StringFormatType getStringFormatType();
    
    void requestLayoutHeight(int height);
    
    /**
     * Despite its name this returns nothing; it is how the field's focus change is reported to the
     * model.
     */
    void hasFocus(boolean hasFocus);
    
    // determines if the control's field can span multiple lines
    boolean allowCarriageReturn();
    
    boolean forceUpdate();
    
    boolean isEnabled();

    /**
     * Styles are passed as JSON strings rather than as objects.
     */
    String getLabelStyleJSONString();
    
    String getFieldStyleJSONString();
    
    boolean canAutoSize();
    
    DetailScreenView getDetailScreenUI();
    
    boolean hasHyperlink();
    
    boolean useWordWrap();
    
    boolean enableContentHyperlinkRecongitionByOS();

    String getAgentryString(String which);

    /** Called when the user presses the hyperlink button within the field. */
    ActionResult executeHyperlinkAction();

    /** Returns the text for the Done button. */
    String doneButtonText();

    /** Returns the text for the Cancel button. */
    String cancelButtonText();

    String extensionClassName();
    
    /** Called when the extension requests its autosize behavior. */
    void extensionAutosizeBehavior(AutosizeBehavior behaviorIn);

    /** Called when the OS requires an action to be executed. */
    ActionResult executeExtensionAgentryAction(String actionnameIn);

    /** Called when the OS checks the enable status of an action. */
    ActionEnableType extensionAgentryActionEnableState(String actionnameIn);

    String getInternalName();
}
