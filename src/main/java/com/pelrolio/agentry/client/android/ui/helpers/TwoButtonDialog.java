/*
 * Shows a styled, modal dialog with two labelled buttons and reports the user's choice to an
 * optional listener. Each button dismisses the dialog before calling its listener method.
 * allowCancel controls both back-key and outside-touch cancelling, and a cancel listener that
 * calls onCancel is installed only when cancelling is allowed.
 */
package com.pelrolio.agentry.client.android.ui.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.pelrolio.agentry.client.android.R;

public class TwoButtonDialog extends Dialog
{
    /**
     * May be null; every callback checks before use.
     */
    TwoButtonDialogListener _listener;
    private Button _button1;
    private Button _button2;
    
    public TwoButtonDialog(Context context, String button1Text, String button2Text, TwoButtonDialogListener listener, boolean allowCancel)
    {
        super(context, R.style.PopUpWindowDialog);
        setContentView(R.layout.two_button_dialog);
        
        _listener = listener;
        _button1 = (Button)findViewById(R.id.two_button_dialog_button1);
        _button1.setText(button1Text);
        _button1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissing first means the dialog is already closing when the listener runs, so
                // the listener can open another dialog. A button dismissal does not fire the
                // cancel listener, because Android calls that only on cancel.
                dismiss();
                if(_listener!=null)
                {
                    _listener.onButton1Click();
                }
            }
        });
        
        _button2 = (Button)findViewById(R.id.two_button_dialog_button2);
        _button2.setText(button2Text);
        _button2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
                if(_listener!=null)
                {
                    _listener.onButton2Click();
                }
            }
        });
        
        setCancelable(allowCancel);
        setCanceledOnTouchOutside(allowCancel);
        
        // With allowCancel false the dialog cannot be cancelled, so onCancel is never reported.
        if(allowCancel==true)
        {
            setOnCancelListener(new OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    if(_listener!=null)
                    {
                        _listener.onCancel();
                    }
                }
            });
        }
    }
    
    public interface TwoButtonDialogListener
    {
        public void onButton1Click();
        public void onButton2Click();
        public void onCancel();
    }
}
