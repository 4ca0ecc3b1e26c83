/*
 * Declares the calls a widget's on-screen view answers: initialize, content and style refreshes,
 * validation messages, layout, label, enabled, hyperlink and visibility toggles, an autosize
 * height query for a given width, and detach.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

public interface WidgetView
{
    void initialize();
    
    void update();
    
    void updateValidationMessage(boolean wasSuccessful, String message);
    
    void updateFieldStyle();
    
    void updateLabelStyle();
    
    void updateLayout(int left, int top, int width, int height);
    
    void updateBlockingLogItemChange();
    
    void setLabel(String label);
    
    void setEnabled(boolean enabled);
    
    void setHyperlinkEnabled(boolean enabled);
    
    void setVisible(boolean visible);
    
    int getContentHeightForAutosizing(int width);
    
    void detach();
    
    String getExtensionString(String typeIn);
}
