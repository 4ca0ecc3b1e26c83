package com.pelrolio.standin;

import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.PasswordChangeInterop;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the core's password change (PasswordChangeInterop's natives): texts from the module
 * file's "passwordChange" section; the old password must be the signed-in user's, the new one not
 * empty and its confirmation the same, else the core says why in a message.
 */
@Implements(PasswordChangeInterop.class)
public class ShadowPasswordChangeInterop extends ShadowInputInterop {

    @RealObject
    private PasswordChangeInterop passwordChange;

    private String oldPassword = "";
    private String newPassword = "";
    private String confirmation = "";

    private static String text(String key) {
        return Session.texts("passwordChange").text(key);
    }

    @Implementation
    protected void oldPassword(String pass, long nativeObjectReference) {
        oldPassword = pass == null ? "" : pass;
    }

    @Implementation
    protected void newPassword(String pass, long nativeObjectReference) {
        newPassword = pass == null ? "" : pass;
    }

    @Implementation
    protected void confirmNewPassword(String pass, long nativeObjectReference) {
        confirmation = pass == null ? "" : pass;
    }

    @Implementation
    protected String getCancelButtonText(long nativeObjectReference) {
        return text("cancel");
    }

    @Implementation
    protected String getDoneButtonText(long nativeObjectReference) {
        return text("done");
    }

    @Implementation
    protected String userID(long nativeObjectReference) {
        return Session.user;
    }

    @Implementation
    protected String getServerTransmissionRequiredNote(long nativeObjectReference) {
        return text("note");
    }

    @Implementation
    protected String getOldPasswordPlaceholderText(long nativeObjectReference) {
        return text("oldHint");
    }

    @Implementation
    protected String getNewPasswordPlaceholderText(long nativeObjectReference) {
        return text("newHint");
    }

    @Implementation
    protected String getNewPasswordConfirmPlaceholderText(long nativeObjectReference) {
        return text("confirmHint");
    }

    @Implementation
    protected String getPasswordChangeScreenTitle(long nativeObjectReference) {
        return text("title");
    }

    @Override
    protected boolean accept() {
        String refusal = !oldPassword.equals(Session.password) ? "wrongOld"
                : newPassword.isEmpty() ? "empty"
                : !newPassword.equals(confirmation) ? "mismatch" : null;
        if (refusal != null) {
            StandInCore.log("password change refused: " + refusal);
            ShadowClientUIManagerInterop.message(text("title"), text(refusal), text("ok"), "");
            return false;
        }
        Session.password = newPassword;
        StandInCore.log("password changed for " + Session.user);
        return true;
    }

    @Override
    protected void complete(ScreenResult result) {
        StandInCore.log("password change closed: " + result);
        Session.close(passwordChange);
    }
}
