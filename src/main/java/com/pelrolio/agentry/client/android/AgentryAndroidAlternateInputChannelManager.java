/*
 * Connects an alternate input channel to the core. Setters store the device name, UI intent,
 * request code, broadcast actions and adapter, and most channel queries are passed on to that
 * adapter. Input arriving from the channel goes to the core's UI manager, tagged with the stored
 * device name. Broadcast receivers are counted per activity: a receiver is registered with the
 * activity only on that activity's first registration and unregistered only when its count falls
 * back to zero. setAdapter must run before initializeAdapter, initializeChannel,
 * parseActivityResult or isChannelAvailable, because each of them dereferences the adapter field.
 */
package com.pelrolio.agentry.client.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sap.mobile.platform.client.openui.altinput.AlternateInputChannelAdapter;
import com.sap.mobile.platform.client.openui.altinput.AlternateInputChannelModel;
import com.sap.mobile.platform.core.openui.ResultCallback;
import com.pelrolio.agentry.client.android.ui.screensets.BaseScreenSetActivity;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetModelController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentryAndroidAlternateInputChannelManager implements AlternateInputChannelModel {
    private String _deviceName;
    private Intent _uiIntent;
    private int _requestCode;
    private AlternateInputChannelAdapter _adapter;
    private List<String> _intentFilterActions;
    /**
     * Counts the open registerAlternateInputChannel calls for each activity. An activity stays in
     * the map only while its count is at least one.
     */
    private Map<Activity, Integer> _registeredActivities = new java.util.HashMap<Activity, Integer>();

    public void setAlternateInputChannelDeviceName(String deviceName) {
        this._deviceName = deviceName;
    }

    public void setAlternateInputChannelUIIntent(Intent uiIntent) {
        this._uiIntent = uiIntent;
    }

    public void setAlternateInputChannelUIRequestCode(int requestCode) {
        this._requestCode = requestCode;
    }

    public void setIntentFilterActions(List<String> intentFilterActions) {
        this._intentFilterActions = intentFilterActions;
    }

    public void onReceivedAlternateInput(String data) {
        // The device name stored by the setter identifies the source; if the setter was never
        // called, null is passed.
        ClientUIManagerInterop.getInstance().receiveAlternateInputScannerData(_deviceName, data);
    }

    public Context getApplicationContext() {
        return AgentryAndroidClient.getInstance().getApplicationContext();
    }

    public Context getCurrentContext() {
        // Returns the front activity rather than the application context, so callers get a context
        // tied to the visible screen.
        return AgentryAndroidClient.getInstance().getFrontActivity();
    }

    /**
     * Retrieves the intent associated with the i-channel scanner UI.
     *
     * @return the intent initialized in the i-channel scanner provider
     */
    public Intent getAlternateInputChannelUIIntent() {
        return this._uiIntent;
    }

    public void setAdapter(AlternateInputChannelAdapter adapter) {
        this._adapter = adapter;
    }

    public AlternateInputChannelAdapter getAdapter() {
        return this._adapter;
    }

    public void initializeAdapter() {
        // Hands this manager to the adapter as its model. It throws NullPointerException if
        // setAdapter has not been called.
        this._adapter.initialize(this);
    }

    /**
     * Starts the UI or activity necessary to interact with the alternate input channel.
     *
     * @param act - the activity that this method was called from
     * @param resultCallback - A callback notifying of the results of this method.
     */
    public void startAlternateInputChannelUI(BaseScreenSetActivity<? extends ScreenSetModelController> act, ResultCallback resultCallback) {
        // The callback is stored on the activity before the launch, so it is already in place when
        // the result returns to that activity.
        act.setOnActivityResult(resultCallback);
        // Launches with the intent and request code from the setters, so the result comes back
        // carrying the same request code.
        act.startActivityForResult(_uiIntent, _requestCode);
    }

    public void initializeChannel() {
        _adapter.initializeChannel();
    }

    public String parseActivityResult(int requestCode, int resultCode, Intent data) {
        return _adapter.parseActivityResult(requestCode, resultCode, data);
    }

    public boolean isChannelAvailable() {
        return this._adapter.isChannelAvailable();
    }

    public void registerAlternateInputChannel(BroadcastReceiver receiver, Activity act) {
        // Without configured actions, nothing is registered or counted. A later unregister for the
        // same activity then finds no entry and does nothing.
        if (_intentFilterActions != null) {
            if (this._registeredActivities.containsKey(act)) {
                int regCount = this._registeredActivities.get(act);
                // A repeat registration only raises the count. The receiver passed here is not
                // registered again, so the one from the first call stays active. For example, two
                // calls leave a count of 2 and one registered receiver.
                this._registeredActivities.put(act, ++regCount);
            } else {
                this._registeredActivities.put(act, 1);
                // The filter matches any of the configured actions.
                IntentFilter alternateInputChannelFilter = new IntentFilter();
                for (String actionFilter : _intentFilterActions) {
                    alternateInputChannelFilter.addAction(actionFilter);
                }
                act.registerReceiver(receiver, alternateInputChannelFilter);
            }
        }
    }

    public void unregisterAlternateInputChannel(BroadcastReceiver receiver, Activity act) {
        // Activities that were never counted are ignored.
        if (this._registeredActivities.containsKey(act)) {
            int regCount = this._registeredActivities.get(act);
            --regCount;
            // For example, a count of 2 drops to 1 and the receiver stays registered. A count of 1
            // drops to 0, so the receiver is unregistered and the entry removed, and the next
            // register call registers afresh.
            if (regCount > 0) {
                this._registeredActivities.put(act, regCount);
            } else {
                act.unregisterReceiver(receiver);
                this._registeredActivities.remove(act);
            }
        }
    }
}
