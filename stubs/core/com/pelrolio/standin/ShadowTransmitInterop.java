package com.pelrolio.standin;

import android.os.Handler;
import android.os.Looper;

import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.ModuleMenuInterop;
import com.pelrolio.agentry.core.mvc.TransmitInterop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the core's transmit (TransmitInterop's natives) and the server it talks to: the
 * configurations of the module file's "transmit" section; Start reports the chosen configuration's
 * steps as status lines, one every "stepMs" milliseconds, then OK is enabled; Stop ends the steps.
 */
@Implements(TransmitInterop.class)
public class ShadowTransmitInterop extends ShadowInputInterop {

    @RealObject
    private TransmitInterop transmit;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String config = section().optString("config");
    private boolean running;
    private boolean done;
    private int step;

    private static JSONObject section() {
        JSONObject section = StandInCore.module().json.optJSONObject("transmit");
        return section != null ? section : new JSONObject();
    }

    private static JSONArray configs() {
        JSONArray configs = section().optJSONArray("configs");
        return configs != null ? configs : new JSONArray();
    }

    private static String text(String key) {
        return Session.texts("transmit").text(key);
    }

    private static JSONObject config(int position) {
        JSONObject config = configs().optJSONObject(position);
        return config != null ? config : new JSONObject();
    }

    private JSONObject chosen() {
        for (int i = 0; i < configs().length(); i++) {
            if (config(i).optString("key").equals(config)) {
                return config(i);
            }
        }
        return new JSONObject();
    }

    @Implementation
    protected int configCount(long nativeObjectReference) {
        return configs().length();
    }

    @Implementation
    protected String configKeyAtPosition(int position, long nativeObjectReference) {
        return config(position).optString("key");
    }

    @Implementation
    protected String configValueAtPosition(int position, long nativeObjectReference) {
        return config(position).optString("caption");
    }

    @Implementation
    protected String pleaseSelectConfigText(long nativeObjectReference) {
        return text("pleaseSelect");
    }

    @Implementation
    protected String transmitConfigToUse(long nativeObjectReference) {
        return config;
    }

    @Implementation
    protected boolean transmitConfigToUse(String transmitConfig, long nativeObjectReference) {
        config = transmitConfig;
        StandInCore.log("transmit configuration " + config);
        return true;
    }

    @Implementation
    protected boolean startTransmit(long nativeObjectReference) {
        if (!canStartTransmit(nativeObjectReference)) {
            return false;
        }
        StandInCore.log("transmit " + config + (Session.offline ? " (offline)" : " (online)") + " started");
        running = true;
        step = 0;
        transmit.notifyTransmitStateChange();
        handler.postDelayed(this::nextStep, section().optLong("stepMs", 500));
        return true;
    }

    private void nextStep() {
        JSONArray steps = chosen().optJSONArray("steps");
        if (steps != null && step < steps.length()) {
            status(steps.optString(step++));
            handler.postDelayed(this::nextStep, section().optLong("stepMs", 500));
            return;
        }
        running = false;
        done = true;
        StandInCore.log("transmit done");
        status(text("done"));
        transmit.notifyTransmitStateChange();
    }

    private void status(String line) {
        if (!line.isEmpty()) {
            transmit.updateTransmitStatus(line);
        }
    }

    @Implementation
    protected boolean cancelTransmit(long nativeObjectReference) {
        if (!running) {
            return false;
        }
        handler.removeCallbacksAndMessages(null);
        running = false;
        StandInCore.log("transmit stopped");
        status(text("stopped"));
        transmit.notifyTransmitStateChange();
        return true;
    }

    @Implementation
    protected boolean canStartTransmit(long nativeObjectReference) {
        return !running && !done && (configs().length() == 0 || !config.isEmpty());
    }

    @Implementation
    protected boolean canCancelTransmit(long nativeObjectReference) {
        return running;
    }

    @Implementation
    protected boolean okButtonEnabled(long nativeObjectReference) {
        return done;
    }

    @Implementation
    protected boolean canSelectOnlineOffline(long nativeObjectReference) {
        return !text("online").isEmpty();
    }

    @Implementation
    protected boolean workOffline(long nativeObjectReference) {
        return Session.offline;
    }

    @Implementation
    protected void workOffline(boolean offline, long nativeObjectReference) {
        Session.offline = offline;
        StandInCore.log(offline ? "working offline" : "working online");
    }

    @Implementation
    protected String offlineButtonText(long nativeObjectReference) {
        return text("offline");
    }

    @Implementation
    protected String onlineButtonText(long nativeObjectReference) {
        return text("online");
    }

    @Implementation
    protected String startButtonText(long nativeObjectReference) {
        return text("start");
    }

    @Implementation
    protected String stopButtonText(long nativeObjectReference) {
        return text("stop");
    }

    @Implementation
    protected String okButtonText(long nativeObjectReference) {
        return text("ok");
    }

    @Implementation
    protected String cancelButtonText(long nativeObjectReference) {
        return text("cancel");
    }

    @Implementation
    protected int statusTextMaxLen(long nativeObjectReference) {
        return section().optInt("statusMaxLen", 4000);
    }

    /** The screen closed: the first transmit after login leads on to the module menu. */
    @Override
    protected void complete(ScreenResult result) {
        handler.removeCallbacksAndMessages(null);
        running = false;
        StandInCore.log("transmit closed: " + result);
        if (!Session.close(transmit)) {
            StandInCore.open(new ModuleMenuInterop());
        }
    }
}
