/*
 * Listens for broadcasts from an external scanner service. Scan broadcasts become onReceivedScan
 * calls. State replies and connection broadcasts update a Connected/Disconnected state and then
 * call onReceivedState. Subclasses override these two empty hooks. Activities pair ref and unref
 * calls: an activity's first ref registers this receiver with it, and the unref that drops its
 * count to zero unregisters it. queryState asks the service for its state, and the reply comes
 * back through onReceive. setState sends a connect or disconnect command addressed with the device
 * name from the last state reply.
 */
package com.pelrolio.agentry.client.android.ui.helpers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanfobReceiver extends BroadcastReceiver
{
    public enum State
    {
        Connected,
        Disconnected
    }

    private static final String SM_BCAST_SCAN = "com.restock.serialmagic.gears.action.SCAN";
    private static final String SM_BCAST_STATE_QUERY = "com.restock.serialmagic.gears.action.STATEQUERY";
    private static final String SM_BCAST_STATE_REPLY = "com.restock.serialmagic.gears.action.STATEREPLY";
    private static final String SM_BCAST_RAWDATA = "com.restock.serialmagic.gears.action.RAWDATA";
    private static final String SM_BCAST_CONNECTION = "com.restock.serialmagic.gears.action.CONNECTION";

    /** This intent is for a command to the ScanFob service. */
    private static final String SM_CONNECT_GLOBAL_EVENT = "com.restock.serialmagic.gears.action.CONNECT";

    /**
     * Reference count per activity. An activity is in the map only while its count is at least 1,
     * and being in the map means this receiver is registered with that activity.
     */
    private Map<Activity, Integer> _scannerRefMap = new HashMap<Activity, Integer>();
    /**
     * Stays Disconnected until a state reply or connection broadcast arrives.
     */
    State _curState = State.Disconnected;

    /**
     * Device from the last state reply, and null until one arrives. Connection broadcasts never
     * change it.
     */
    String _device;

    /**
     * Static, so it needs no instance. The answer comes back as the state-reply action, which only
     * reaches a receiver registered through ref.
     */
    public static void queryState(Activity act)
    {
        Intent intent = new Intent(SM_BCAST_STATE_QUERY);
        act.sendBroadcast(intent);
    }
    
    public String getDeviceName()
    {
        return _device;
    }

    public State getState()
    {
        return _curState;
    }

    /**
     * Only the exact lowercase string "connected" counts as connected; null, "Connected" or any
     * other value gives Disconnected. The field is set before the hook runs, so getState inside
     * the hook already returns the new state.
     */
    void handleState(String state, String device)
    {
        if (state != null  &&  state.equals("connected")) {
            _curState = State.Connected;
            onReceivedState(State.Connected, device);
        }
        else {
            _curState = State.Disconnected;
            onReceivedState(State.Disconnected, device);
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals(SM_BCAST_SCAN)) {
            // The "scan" extra is passed on unchanged and is null if the broadcast lacks it.
            onReceivedScan(intent.getStringExtra("scan"));
        }
        if (action.equals(SM_BCAST_RAWDATA)) {
            // Raw data is ignored; scans arrive through SM_BCAST_SCAN.
            Log.i("ScanfobReceiver", "intent.getAction() == "+SM_BCAST_RAWDATA+", do nothing");
        }
        else if (action.equals(SM_BCAST_STATE_REPLY)) {
            String state = intent.getStringExtra("state");
            _device = intent.getStringExtra("device");
            handleState(state, _device);
        }
        else if (action.equals(SM_BCAST_CONNECTION)) {
            String state = intent.getStringExtra("state");
            // Connection broadcasts carry no device, so the hook gets null while _device keeps the
            // value from the last state reply.
            handleState(state, null);
        }
    }

    protected void onReceivedScan(String scan)
    {
    }

    protected void onReceivedState(State st, String device)
    {
    }
    
    /**
     * Only the first ref for an activity registers, so the receiver is never registered twice with
     * the same activity. Example: ref, ref, then unref leaves a count of 1 and the registration in
     * place. The raw-data action is not in the registered list.
     */
    public void ref(Activity act)
    {
        if(_scannerRefMap.containsKey(act)) {
            int val = _scannerRefMap.get(act).intValue();
            _scannerRefMap.put(act, ++val);
        }
        else {
            _scannerRefMap.put(act, 1);
            String[] actions = {SM_BCAST_SCAN, SM_BCAST_STATE_REPLY, SM_BCAST_CONNECTION};
            register(act, Arrays.asList(actions));
        }
    }

    /**
     * Calling this directly bypasses the reference count, so unref will not unregister such a
     * registration.
     */
    public void register(Activity act, List<String> actions)
    {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        act.registerReceiver(this, filter);
    }

    /**
     * The address is _device, which is null until a state reply has been received.
     */
    public void setState(Activity act, State st)
    {
        Intent intent = new Intent(SM_CONNECT_GLOBAL_EVENT);
        intent.putExtra("address", _device);
        intent.putExtra("action", (st == State.Connected ? "connect" : "disconnect"));
        act.sendBroadcast(intent);
    }

    /**
     * An activity with no entry is ignored. When the count reaches zero, the receiver is
     * unregistered and the entry removed, so a later ref registers again.
     */
    public void unref(Activity act)
    {
        if (_scannerRefMap.containsKey(act)) {
            int val = _scannerRefMap.get(act).intValue();
            if(--val > 0) {
                _scannerRefMap.put(act, val);
            }
            else {
                unregister(act);
                _scannerRefMap.remove(act);
            }
        }
    }

    public void unregister(Activity act)
    {
        act.unregisterReceiver(this);
    }
}
