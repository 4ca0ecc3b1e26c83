package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.screensets.OverlayScreenSetInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's overlay screen sets (OverlayScreenSetInterop's natives): the size, in
 * percent of the device's landscape width and height, from the module file (0: not sized).
 */
@Implements(OverlayScreenSetInterop.class)
public class ShadowOverlayScreenSetInterop extends ShadowScreenSetInterop {

    @Implementation
    protected int getWidth(long nativeReference) {
        return json.optInt("width", 0);
    }

    @Implementation
    protected int getHeight(long nativeReference) {
        return json.optInt("height", 0);
    }
}
