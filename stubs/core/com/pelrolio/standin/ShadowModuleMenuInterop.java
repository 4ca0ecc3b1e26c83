package com.pelrolio.standin;

import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.AboutBoxInterop;
import com.pelrolio.agentry.core.mvc.ModuleMenuInterop;
import com.pelrolio.agentry.core.mvc.PasswordChangeInterop;
import com.sap.mobile.platform.core.openui.AgentryImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the core's module menu (ModuleMenuInterop's natives): the modules of the module
 * file with their images; the picked one's screen sets open on OK. About, change password, work
 * offline/online and log out go to the session.
 */
@Implements(ModuleMenuInterop.class)
public class ShadowModuleMenuInterop extends ShadowInputInterop {

    private int picked = -1;

    private static String text(String key) {
        return Session.texts("moduleMenu").text(key);
    }

    @Implementation
    protected String getCaption(long nativeObjectReference) {
        return text("caption");
    }

    @Implementation
    protected AgentryImage getModuleMenuImage(long nativeObjectReference) {
        return Images.read(text("image"));
    }

    @Implementation
    protected int getModuleCount(long nativeObjectReference) {
        return Session.modules().length();
    }

    @Implementation
    protected String getModuleName(long nativeObjectReference, int modIndex) {
        return Session.module(modIndex).optString("caption", Session.module(modIndex).optString("name"));
    }

    @Implementation
    protected AgentryImage moduleImage(long nativeObjectReference, int modIndex) {
        return Images.read(Session.module(modIndex).optString("image"));
    }

    @Implementation
    protected void displayModule(long nativeObjectReference, int modIndex) {
        picked = modIndex;
    }

    @Implementation
    protected boolean displayAboutBox(long nativeObjectReference) {
        Session.show(new AboutBoxInterop());
        return true;
    }

    @Implementation
    protected String aboutButtonText(long nativeObjectReference) {
        return text("about");
    }

    @Implementation
    protected ScreenResult clientLogOut(long nativeObjectReference) {
        return Session.logOutAsked(text("logOut"));
    }

    @Implementation
    protected boolean displayPasswordChangeDialog(long nativeObjectReference) {
        Session.show(new PasswordChangeInterop());
        return true;
    }

    @Implementation
    protected String logOutButtonText(long nativeObjectReference) {
        return text("logOut");
    }

    @Implementation
    protected String changePasswordButtonText(long nativeObjectReference) {
        return text("changePassword");
    }

    @Implementation
    protected boolean canChangePassword(long nativeObjectReference) {
        return Session.texts("moduleMenu").flag("canChangePassword");
    }

    @Implementation
    protected boolean currentlyOffline(long nativeObjectReference) {
        return Session.offline;
    }

    @Implementation
    protected void workOffline(boolean offline, long nativeObjectReference) {
        Session.offline = offline;
        StandInCore.log(offline ? "working offline" : "working online");
    }

    @Implementation
    protected String onlineOfflineCmdText(long nativeObjectReference) {
        return text(Session.offline ? "goOnline" : "goOffline");
    }

    @Override
    protected void complete(ScreenResult result) {
        if (result == ScreenResult.UI_OK && picked >= 0) {
            StandInCore.log("module " + getModuleName(0, picked) + " opens");
            ScreenSets.open(Session.module(picked));
        }
    }
}
