package com.pelrolio.agentry.core.mvc;

/**
 * Base interface for views; TransmitView and ServerSelectionView extend it.
 */
public interface View
{
    /**
     * Destroys the UI.
     */
    void destroyUI();
}
