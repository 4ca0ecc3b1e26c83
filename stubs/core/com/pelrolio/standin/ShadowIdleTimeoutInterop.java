package com.pelrolio.standin;

import com.pelrolio.agentry.core.mvc.IdleTimeoutInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the core's idle-timeout screen (IdleTimeoutInterop's natives): texts from the
 * module file's "idleTimeout" section; the signed-in user's password closes it and the client goes
 * on where it was, another one brings a message; Exit logs out.
 */
@Implements(IdleTimeoutInterop.class)
public class ShadowIdleTimeoutInterop extends ShadowInputInterop {

    @RealObject
    private IdleTimeoutInterop idleTimeout;

    private String password = "";

    private static String text(String key) {
        return Session.texts("idleTimeout").text(key);
    }

    @Implementation
    protected String password(long nativeObjectReference) {
        return password;
    }

    @Implementation
    protected void password(String password, long nativeObjectReference) {
        this.password = password == null ? "" : password;
    }

    @Implementation
    protected String okButtonText(long nativeObjectReference) {
        return text("ok");
    }

    @Implementation
    protected String exitButtonText(long nativeObjectReference) {
        return text("exit");
    }

    @Implementation
    protected String passwordLabelText(long nativeObjectReference) {
        return text("passwordLabel");
    }

    @Implementation
    protected String passwordHintText(long nativeObjectReference) {
        return text("passwordHint");
    }

    @Implementation
    protected void onExitPressed(long nativeObjectReference) {
        StandInCore.log("idle timeout exit");
        Session.logOut();
    }

    @Override
    protected boolean accept() {
        if (!password.equals(Session.password)) {
            StandInCore.log("idle timeout: wrong password");
            ShadowClientUIManagerInterop.message(text("errorCaption"), text("errorMessage"), text("ok"), "");
            return false;
        }
        StandInCore.log("idle timeout: back as " + Session.user);
        Session.close(idleTimeout);
        return true;
    }
}
