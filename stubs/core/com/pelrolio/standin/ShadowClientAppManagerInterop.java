/*
 * Prompt texts come from Session's "app" texts, and a missing "app" section gives an idle timeout
 * of 0. shutDown calls exitCore(true) on the real object, and push and inter-app requests go to
 * Services.
 */
package com.pelrolio.standin;

import com.pelrolio.agentry.core.ClientAppManagerInterop;
import com.pelrolio.agentry.core.IPCResult;
import com.pelrolio.agentry.core.IPCRuleResult;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the core's side of the app manager (ClientAppManagerInterop's natives): the idle
 * timeout and the logout prompt from the module file's "app" section; shutDown (the logout after a
 * time-zone change) ends the client.
 */
@Implements(ClientAppManagerInterop.class)
public class ShadowClientAppManagerInterop {

    @RealObject
    private ClientAppManagerInterop appManager;

    private static String text(String key) {
        return Session.texts("app").text(key);
    }

    @Implementation
    protected int getIdleTimeoutValueSecs(long nativeObjectReference) {
        JSONObject app = StandInCore.module().json.optJSONObject("app");
        return app == null ? 0 : app.optInt("idleTimeoutSecs");
    }

    @Implementation
    protected String getLogoutPromptMessage(long nativeObjectReference) {
        return text("logoutMessage");
    }

    @Implementation
    protected String getLogoutButtonText(long nativeObjectReference) {
        return text("logoutButton");
    }

    @Implementation
    protected String getCancelButtonText(long nativeObjectReference) {
        return text("cancelButton");
    }

    @Implementation
    protected String getTimeZoneDialogTitle(long nativeObjectReference) {
        return text("timeZoneTitle");
    }

    @Implementation
    protected void shutDown(long nativeObjectReference) {
        StandInCore.log("shut down");
        appManager.exitCore(true);
    }

    // Push and the requests of other apps (Services).

    @Implementation
    protected void sendNewGcmRegIDToServer(long nativeObjectReference, String regid) {
        Services.registered(regid);
    }

    @Implementation
    protected void handleRemoteNotification(long nativeObjectReference) {
        Services.remoteNotification();
    }

    @Implementation
    protected IPCRuleResult evaluateRuleIPC(long nativeObject, String moduleName, String id) {
        return Services.evaluateRule(moduleName, id);
    }

    @Implementation
    protected IPCResult runActionIPC(long nativeObject, String moduleName, String id) {
        return Services.runAction(moduleName, id);
    }

    @Implementation
    protected IPCResult executeTransactionIPC(long nativeObject, String moduleName, String id, String[] fieldNames,
            String[] fieldValues) {
        return Services.executeTransaction(moduleName, id, fieldNames, fieldValues);
    }
}
