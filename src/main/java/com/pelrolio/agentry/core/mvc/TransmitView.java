package com.pelrolio.agentry.core.mvc;

public interface TransmitView extends View
{
    /**
     * Sets the status text displayed in the UI
     * 
     * @param status    Text to display.
     */
    void updateTransmitStatus(String status);
    
    /**
     * Signals a transmit state change with no arguments; TransmitInterop forwards it unchecked.
     */
    void notifyTransmitStateChange();
}
