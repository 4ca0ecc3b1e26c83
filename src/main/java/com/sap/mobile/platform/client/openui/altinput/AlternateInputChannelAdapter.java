package com.sap.mobile.platform.client.openui.altinput;

import android.content.Intent;

/**
 * AlternateInputChannelAdapter interface is a part of Alternate Input Channel framework support.
 * The implementation of AlternateInputChannelAdapter is designed to work with dedicated device(s).
 * 
 * The implementation communicates with OpenUI through the {@link AlternateInputChannelModel}
 * passed to {@link #initialize(AlternateInputChannelModel)}. It can also launch an Activity to get
 * the user's additional input, for example using a third party scanner app, and interpret the
 * Activity's response in {@link #parseActivityResult(int, int, Intent)}.
 */
public interface AlternateInputChannelAdapter
{
    /**
     * initialize method is called when the AlternateInputChannelAdapter implementation is set up.
     * @param model The model interface that allow AlternateInputChannelAdapter implementation to communicate
     *        with OpenUI
     */
    abstract void initialize(AlternateInputChannelModel model);

    /**
     * initializeChannel should send command to initialize this alternate input channel.
     */
    abstract void initializeChannel();
    /**
     * shutdownChannel should send command to shutdown/deallocate objects used by this alternate input
     * channel.
     */
    abstract void shutdownChannel();
    /**
     * isChannelAvailable should return true if initialization to the channel is successful
     * @return true if channel is available
     */
    abstract boolean isChannelAvailable();
    /**
     * parseActivityResult method processes the response from an Activity, for example, 
     * barcode scan, and returns the scanned data. Returning a null value indicates that the
     * request is not processed.
     * 
     * @param requestCode The Activity request code used when Activity started. If it does not match, 
     *        the return value should be null
     * @param resultCode The Activity result code
     * @param data Activity response data
     * @return original data of the scan 
     */
    abstract String parseActivityResult(int requestCode, int resultCode, Intent data);
}
