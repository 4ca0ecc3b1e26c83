/*
 * Declares what a detail-screen UI asks of its model: caption and images, enabled state, ID and
 * internal name, field validation, record navigation, redraw, post-activation, label position and
 * the paired UI.
 */
package com.pelrolio.agentry.core.mvc.screensets;

import com.sap.mobile.platform.core.openui.AgentryImage;

public interface DetailScreenModelController
{
    /**
     * Reason a widget received focus, passed through DetailScreenView.setFocusOnWidget.
     */
    public enum WidgetFocusReason
    {
        WidgetFocusAuto,                ///< Auto-selected by the screen layout code
        WidgetFocusForced,              ///< Set via logic
        WidgetFocusOther,               ///< Set because of manual user action
        WidgetFocusUnknown              ///< Reason is not known
    };
    
    public String getCaption();
    public AgentryImage getImage();
    public AgentryImage getBackgroundImage();
    public boolean backgroundImageObscuredByControls();
    public boolean isEnabled();
    public int getID();
    public boolean validateAndSetFields();
    public void onVisibleLayoutSizeChanged(int width, int height);
    public boolean allowRecordNavigation();
    public boolean recordNavigationNextEnabled();
    public boolean recordNavigationPreviousEnabled();
    public boolean recordNavigationNext();
    public boolean recordNavigationPrevious();
    public String getInternalName();
    public void uiRedraw();
    
    public void tileDetailScreenPostActivate(boolean forceFocus);
    public boolean isLabelPositionTop();

    /**
     * Returns the view paired with this controller, which in DetailScreenBaseInterop is the
     * _screen field.
     */
    public DetailScreenView getUI();
}
