package com.pelrolio.standin;

import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.IdleTimeoutInterop;
import com.pelrolio.agentry.core.mvc.LoginInterop;
import com.pelrolio.agentry.core.mvc.ModelControllerInterop;
import com.pelrolio.agentry.core.mvc.ModuleMenuInterop;
import com.pelrolio.agentry.core.mvc.ServerSelectionInterop;
import com.pelrolio.agentry.core.mvc.TransmitInterop;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceLevel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native core's session: who is signed in, the client's modes, and the moves
 * between the built-in screens (module menu, transmit, about box, password change, idle timeout,
 * log out, reset). Screens shown over the current one (StandInCore's) are kept here and closed as
 * the core does, with destroyUI().
 */
final class Session {

    static String user = "";
    static String password = "";
    static boolean offline;
    static boolean demo;
    static AgentryE2ETraceLevel traceLevel = AgentryE2ETraceLevel.Off;

    private static final List<ModelControllerInterop<?>> shown = new ArrayList<>();

    private Session() {
    }

    /** A new start: nobody signed in, the modes the module file gives. */
    static void reset() {
        user = "";
        password = "";
        offline = false;
        demo = StandInCore.module().login.flag("demo");
        traceLevel = AgentryE2ETraceLevel.Off;
        shown.clear();
        ScreenSets.opened.clear();
    }

    static ModuleFile.Texts texts(String section) {
        return new ModuleFile.Texts(StandInCore.module().json.optJSONObject(section));
    }

    static JSONArray modules() {
        JSONArray modules = StandInCore.module().json.optJSONArray("modules");
        return modules != null ? modules : new JSONArray();
    }

    static JSONObject module(int index) {
        JSONObject module = modules().optJSONObject(index);
        return module != null ? module : new JSONObject();
    }

    /** After a login the module file's first transmit runs, if it asks for one; then the module menu opens. */
    static void loggedIn(String userID, String userPassword) {
        user = userID;
        password = userPassword;
        JSONObject transmit = StandInCore.module().json.optJSONObject("transmit");
        if (transmit != null && transmit.optBoolean("onLogin")) {
            StandInCore.open(new TransmitInterop());
        } else {
            StandInCore.open(new ModuleMenuInterop());
        }
    }

    /** Shows a screen over the current one. */
    static void show(ModelControllerInterop<?> screen) {
        shown.add(screen);
        screen.createUI();
    }

    /** Closes a screen shown over the current one; false if it was not one of them. */
    static boolean close(ModelControllerInterop<?> screen) {
        if (!shown.remove(screen)) {
            return false;
        }
        screen.destroyUI();
        return true;
    }

    /** A screen shown over the current one went by itself (its activity ended). */
    static void gone(ModelControllerInterop<?> screen) {
        shown.remove(screen);
    }

    private static void closeAll() {
        ScreenSets.endAll();
        for (ModelControllerInterop<?> screen : new ArrayList<>(shown)) {
            close(screen);
        }
    }

    /**
     * The user asked to log out: with a logout prompt in the module file ("app" section) the core
     * asks first; then every screen closes and login opens.
     */
    static ScreenResult logOutAsked(String title) {
        ModuleFile.Texts app = texts("app");
        if (!app.text("logoutMessage").isEmpty() && ShadowClientUIManagerInterop.message(title,
                app.text("logoutMessage"), app.text("logoutButton"), app.text("cancelButton")) != ScreenResult.UI_OK) {
            return ScreenResult.UI_CANCEL;
        }
        logOut();
        return ScreenResult.UI_OK;
    }

    static void logOut() {
        StandInCore.log("logged out " + user);
        password = "";
        closeAll();
        StandInCore.open(new LoginInterop());
    }

    /** The idle waiter fired (on the UI thread now): a waiting message is dropped, the idle screen shows. */
    static void idleTimedOut() {
        StandInCore.log("idle timeout");
        for (ModelControllerInterop<?> screen : shown) {
            if (screen instanceof IdleTimeoutInterop) {
                return;
            }
        }
        ClientUIManagerInterop.getInstance().cancelMessageDialog();
        show(new IdleTimeoutInterop());
    }

    /**
     * Resets the client: everything (back to server selection, nobody known), the user's data (back
     * to login) or the demo (back to login in demo mode). False for the other types.
     */
    static boolean resetClient(String type) {
        StandInCore.log("reset " + type);
        closeAll();
        switch (type) {
            case "ClientResetEverything":
                user = "";
                password = "";
                demo = false;
                StandInCore.open(new ServerSelectionInterop());
                return true;
            case "ClientResetUserData":
                user = "";
                password = "";
                StandInCore.open(new LoginInterop());
                return true;
            case "ClientResetDemo":
                demo = true;
                StandInCore.open(new LoginInterop());
                return true;
            default:
                return false;
        }
    }
}
