package com.pelrolio.standin;

import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.InputInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's side of the input screens (InputInterop's natives). A screen's shadow
 * overrides accept (check what was entered) and complete (the screen was closed).
 */
@Implements(InputInterop.class)
public class ShadowInputInterop extends ShadowModelControllerInterop {

    protected String errorCaption = "";
    protected String errorMessage = "";

    @Implementation
    protected boolean processInput(long nativeObjectReference) {
        return accept();
    }

    @Implementation
    protected void uiComplete(long nativeObjectReference, ScreenResult result) {
        complete(result);
    }

    @Implementation
    protected String validationErrorMessage(long nativeObjectReference) {
        return errorMessage;
    }

    @Implementation
    protected String validationErrorCaption(long nativeObjectReference) {
        return errorCaption;
    }

    protected boolean accept() {
        return true;
    }

    protected void complete(ScreenResult result) {
    }
}
