package com.pelrolio.standin;

import com.pelrolio.agentry.core.ClientUIManagerInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's side of the UI manager (ClientUIManagerInterop's natives).
 */
@Implements(ClientUIManagerInterop.class)
public class ShadowClientUIManagerInterop {

    @Implementation
    protected String getApplicationTabStyleJSONString(long nativeObjectReference) {
        return StandInCore.module().style;
    }
}
