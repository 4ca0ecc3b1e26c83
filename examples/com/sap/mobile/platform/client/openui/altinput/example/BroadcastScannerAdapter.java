/*
 * Example of an alternate input channel adapter, the class a deployment names in the client's
 * AgentryClient.properties (alt_input_channel_class_name) in place of the built-in barcode scanner;
 * it is not part of the app. It serves a scanner device that broadcasts each code it reads (action
 * SCAN_ACTION, the code in the "data" extra): while a screen with a scan-enabled field is open the
 * client registers this receiver, and each code goes on to the core. It needs no screen of its own.
 */
package com.sap.mobile.platform.client.openui.altinput.example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sap.mobile.platform.client.openui.altinput.AlternateInputChannelAdapter;
import com.sap.mobile.platform.client.openui.altinput.AlternateInputChannelModel;

import java.util.Collections;

public class BroadcastScannerAdapter extends BroadcastReceiver implements AlternateInputChannelAdapter {

    public static final String SCAN_ACTION = "com.example.scanner.action.SCAN";
    public static final String DEVICE_NAME = "Example scanner";

    private AlternateInputChannelModel _model;

    @Override
    public void initialize(AlternateInputChannelModel model) {
        _model = model;
        model.setAlternateInputChannelDeviceName(DEVICE_NAME);
        model.setIntentFilterActions(Collections.singletonList(SCAN_ACTION));
        model.setAlternateInputChannelUIIntent(null);
    }

    @Override
    public void initializeChannel() {
    }

    @Override
    public void shutdownChannel() {
    }

    @Override
    public boolean isChannelAvailable() {
        return true;
    }

    @Override
    public String parseActivityResult(int requestCode, int resultCode, Intent data) {
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        _model.onReceivedAlternateInput(intent.getStringExtra("data"));
    }
}
