package com.pelrolio.agentry.core.mvc;

/**
 * Implemented by TransmitInterop, which forwards every method to native code.
 */
public interface TransmitModelController extends InputModelController
{
    // Config methods
    
    int     configCount();
    String  configKeyAtPosition(int position);
    String  configValueAtPosition(int position);
    String  pleaseSelectConfigText();
    String  transmitConfigToUse();
    boolean transmitConfigToUse(String transmitConfig);
    
    // Button methods
    
    boolean startTransmit();
    boolean cancelTransmit();
    
    boolean canStartTransmit();
    boolean canCancelTransmit();
    boolean okButtonEnabled();
    
    boolean canSelectOnlineOffline();
    /**
     * Reading overload; the void overload sets the value.
     */
    boolean workOffline();
    void    workOffline(boolean offline);
    
    String  offlineButtonText();
    String  onlineButtonText();
    String  startButtonText();
    String  stopButtonText();
    String  okButtonText();
    String  cancelButtonText();
    
    int     getStatusTextMaxLen();
}
