/*
 * A detail screen for list tiles. Its UI is created through the client UI manager singleton, and
 * it can be pointed at a different row through a guarded native call.
 */
package com.pelrolio.agentry.core.mvc.screensets;

import com.pelrolio.agentry.core.ClientUIManagerInterop;

public class ListTileDetailScreenInterop extends DetailScreenBaseInterop implements ListTileDetailScreenView,
        ListTileDetailScreenModelController
{
    public ListTileDetailScreenInterop(ScreenSetView screenSetView)
    {
        // Builds the UI during construction, so _screen is set before any of the base class's view
        // methods can run.
        createScreen(screenSetView);
    }

    /**
     * Creates the list tile detail screen UI.
     */
    public void createScreen(ScreenSetView screenSetView)
    {
        _screen = ClientUIManagerInterop.getInstance().createListTileDetailScreenUI(this, screenSetView);
    }

    // ---------------------------------------------------------------------
    // ListTileDetailScreenModelController Interface
    // ---------------------------------------------------------------------

    public void retargetToRow(long row)
    {
        try
        {
            beginNativeMethodCall();
            // If the native object is no longer valid, the retarget is skipped, and the finally
            // still calls endNativeMethodCall.
            if (!isNativeObjectValid())
                return;
            retargetToRow(row, getNativeObjectReference());
            
        }
        finally
        {
            endNativeMethodCall();
        }
    }

    private native void retargetToRow(long row, long nativeObjectReference);
}
