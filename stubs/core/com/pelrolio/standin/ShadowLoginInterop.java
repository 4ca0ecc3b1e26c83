package com.pelrolio.standin;

import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.UserNameCase;
import com.pelrolio.agentry.core.mvc.AboutBoxInterop;
import com.pelrolio.agentry.core.mvc.LoginInterop;
import com.sap.mobile.platform.core.openui.AgentryImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's login screen (LoginInterop's natives): texts from the module file; any
 * non-empty user ID and password log in (in demo mode the prefilled user, without a password), else
 * the core shows the error message. The last user who logged in is prefilled.
 */
@Implements(LoginInterop.class)
public class ShadowLoginInterop extends ShadowInputInterop {

    private String userID = Session.user.isEmpty() ? text("userId") : Session.user;
    private String password = "";

    private static String text(String key) {
        return StandInCore.module().login.text(key);
    }

    @Implementation
    protected String userID(long nativeObjectReference) {
        return userID;
    }

    @Implementation
    protected void userID(String userID, long nativeObjectReference) {
        this.userID = userID == null ? "" : userID;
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
    protected String displayedUserIDString(long nativeObjectReference) {
        return userID;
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
    protected String userIDLabelText(long nativeObjectReference) {
        return text("userIdLabel");
    }

    @Implementation
    protected String userIDHintText(long nativeObjectReference) {
        return text("userIdHint");
    }

    @Implementation
    protected UserNameCase userIDCase(long nativeObjectReference) {
        String userIdCase = text("userIdCase");
        return userIdCase.isEmpty() ? UserNameCase.MIXED : UserNameCase.valueOf(userIdCase);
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
    protected String dialogCaptionStyle1(long nativeObjectReference) {
        return text("caption");
    }

    @Implementation
    protected String dialogCaptionStyle2(long nativeObjectReference) {
        return text("caption");
    }

    @Implementation
    protected String changePasswordLabelText(long nativeObjectReference) {
        return text("changePassword");
    }

    @Implementation
    protected String aboutButtonText(long nativeObjectReference) {
        return text("about");
    }

    @Implementation
    protected AgentryImage getLoginImage(long nativeObjectReference) {
        return null;
    }

    @Implementation
    protected boolean showAboutBox(long nativeObjectReference) {
        Session.show(new AboutBoxInterop());
        return true;
    }

    @Implementation
    protected boolean isDemoMode(long nativeObjectReference) {
        return Session.demo;
    }

    @Implementation
    protected String exitDemoButtonText(long nativeObjectReference) {
        return text("exitDemo");
    }

    /** Demo mode ends; the client starts again from its first screen. */
    @Implementation
    protected boolean exitDemoMode(long nativeObjectReference) {
        StandInCore.log("demo mode ended");
        Session.demo = false;
        StandInCore.start();
        return true;
    }

    @Implementation
    protected boolean canCloseDialog(long nativeObjectReference) {
        return true;
    }

    @Implementation
    protected boolean canExitDialog(long nativeObjectReference) {
        return true;
    }

    @Override
    protected boolean accept() {
        errorCaption = text("errorCaption");
        errorMessage = text("errorMessage");
        if (userID.isEmpty() || (password.isEmpty() && !Session.demo)) {
            StandInCore.log("login refused: user ID and password are needed");
            ShadowClientUIManagerInterop.message(errorCaption, errorMessage, text("ok"), "");
            return false;
        }
        StandInCore.loggedIn(userID);
        Session.loggedIn(userID, password);
        return true;
    }

    @Override
    protected void complete(ScreenResult result) {
        StandInCore.log("login closed: " + result);
    }
}
