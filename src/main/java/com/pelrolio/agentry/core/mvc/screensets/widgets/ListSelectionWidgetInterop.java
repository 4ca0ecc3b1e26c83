/*
 * Binds a list selection widget to its native peer, adding no methods beyond those inherited from
 * ListWidgetInterop.
 */
package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.pelrolio.agentry.core.mvc.screensets.DetailScreenBaseInterop;

/**
 * Interop peer object for a ListSelectionWidget   
 *   
 */
public class ListSelectionWidgetInterop extends ListWidgetInterop implements 
        ListSelectionWidgetModelController
{
    //-----------------------------------------------------------------
    // Constructor 
    //-----------------------------------------------------------------

    ListSelectionWidgetInterop(DetailScreenBaseInterop parentScreen, Class<? extends ListWidgetView> control) {
        // The parent screen and view class are handed to ListWidgetInterop unchanged.
        super(parentScreen, control);
    }
}
