/*
 * Declares the server-selection dialog's model side: text getters for captions and labels, plus
 * setURL.
 */
package com.pelrolio.agentry.core.mvc;

public interface ServerSelectionModelController extends InputModelController
{
    String  getOKButtonText();
    String  getCancelButtonText();
    String  getURLLabel();
    String  getURLHint();
    String  getDialogCaption();

    void    setURL(String url);
}
