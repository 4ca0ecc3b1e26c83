package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.ModelControllerInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's side of every model controller (ModelControllerInterop's natives): the
 * UI's lifecycle notices. Shadows of the screens extend it and override the notices they act on.
 */
@Implements(ModelControllerInterop.class)
public class ShadowModelControllerInterop {

    @Implementation
    protected void onUIInitialized(long nativeObjectReference) {
    }

    @Implementation
    protected void onUIVisible(long nativeObjectReference) {
    }

    @Implementation
    protected void onUIHidden(long nativeObjectReference) {
    }

    @Implementation
    protected void onUIDestroyed(long nativeObjectReference) {
    }
}
