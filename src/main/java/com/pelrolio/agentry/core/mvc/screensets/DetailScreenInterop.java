package com.pelrolio.agentry.core.mvc.screensets;

import com.pelrolio.agentry.core.ClientUIManagerInterop;

public class DetailScreenInterop extends DetailScreenBaseInterop
{
    /**
     * Creates the detail screen UI and adds it to the screen set.
     */
    public DetailScreenInterop(ScreenSetView screenSetView)
    {    
        _screen = ClientUIManagerInterop.getInstance().createDetailScreenUI(this, screenSetView);
        // Runs after _screen is set, so the screen set receives a screen whose view already
        // exists.
        screenSetView.addScreen(this);
    }
}
