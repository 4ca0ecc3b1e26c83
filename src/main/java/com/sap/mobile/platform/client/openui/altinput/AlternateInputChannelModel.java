package com.sap.mobile.platform.client.openui.altinput;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * This AlternateInputChannelModel interface provides general services for AlternateInputChannelAdapter to communicate
 * with OpenUI
 */
public interface AlternateInputChannelModel 
{
    /** 
     * setAlternateInputChannelDeviceName method provide OpenUI with this alternate input channel's name 
     * @param deviceName name of the alternate input channel device
     */
    void setAlternateInputChannelDeviceName(String deviceName);
    /** 
     * setIntentFilterActions method provide OpenUI with the IntentFilter actions to be listened to
     * @param filterActions list of IntentFilter actions, each is a String
     */
    void setIntentFilterActions(List<String> filterActions);
    /**
     * setAlternateInputChannelUIIntent method sets the Intent used to start the alternate input channel UI.
     * The Intent can be null to indicate no additional actions is required.
     * @param alternateInputChannelUIIntent the Intent for the alternate input channel UI
     */
    void setAlternateInputChannelUIIntent(Intent alternateInputChannelUIIntent);
    /**
     * setAlternateInputChannelUIRequestCode method sets the request code used when the alternate
     * input channel UI Activity is started.
     * @param requestCode the request code used when OpenUI start Activity
     */
    void setAlternateInputChannelUIRequestCode(int requestCode);
    
    /** 
     * onReceivedAlternateInput method provide OpenUI with already fully formated alternate input data
     * @param agentryData the received input data
     */
    void onReceivedAlternateInput(String agentryData);

    /**
     * The Context OpenUI is currently using. It may be short-lived, such as an Activity, so use it
     * for UI work and don't hold on to it.
     */
    Context getCurrentContext();
    /**
     * The application Context lives as long as the process. Use it for anything kept beyond the
     * current screen.
     */
    Context getApplicationContext();
}
