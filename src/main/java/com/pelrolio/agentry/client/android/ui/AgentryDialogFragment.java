package com.pelrolio.agentry.client.android.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.core.ScreenResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * AgentryDialogFragment is a generic dialog fragment  for ok, ok/cancel dialogs.
 * 
 *
 */
public class AgentryDialogFragment extends DialogFragment
{
	/**
	 * The default is cancel, so a dialog closed without a button click reports UI_CANCEL.
	 */
	ScreenResult _screenResult = ScreenResult.UI_CANCEL;
	boolean _quitModal = false;

	/**
	 * Populate the appropriate private data structures for a specific dialog
	 * 
	 * @param title - The title for the dialog
	 * @param message - The message for the dialog
	 * @param buttonCount - how many buttons the dialog should use
	 * @param ok - The label for the first button
	 * @param cancel - The label for the second/last button
	 * @param icon - associated icon resource id
	 */
	public void setupDialog
	(
			String title,
			String message, 
			int buttonCount, 
			String ok, 
			String cancel,
			int icon
	)
	{
		// The DialogFragment is created with its default constructor, so the dialog setup is
		// passed through the arguments bundle.
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putInt("buttonCount",buttonCount);
		args.putString("ok", ok);
		args.putString("cancel",cancel);
		args.putInt("icon", icon);
		setArguments(args);
	}

	
	/**
	 * Sets up a one button dialog.
	 * 
	 * @param title - The title for the dialog
	 * @param message - The message for the dialog
	 * @param ok - Label for the ok button
	 * @param icon - associated icon resource id
	 */
	public void setupDialog
	(
			String title,
			String message, 
			String ok, 
			int icon
	)
	{
		// The empty cancel label is never shown, because a count of 1 hides the cancel button.
		setupDialog(title,message,1,ok,"",icon);
	}

	/**
	 * Sets up a two button dialog.
	 * 
	 * @param title - The title for the dialog
	 * @param message - The message for the dialog
	 * @param ok - Label for the ok button
	 * @param cancel - Label for the cancel button
	 * @param icon - associated icon resource id
	 */
	public void setupDialog
	(
			String title,
			String message, 
			String ok, 
			String cancel, 
			int icon
	)
	{
		setupDialog(title,message,2,ok,cancel,icon);
	}


	@Override
	public Dialog onCreateDialog(Bundle savedState)
	{
		Bundle args = getArguments();
		LayoutInflater infalter = LayoutInflater.from(getActivity());  

		View  view = infalter.inflate(R.layout.agentry_build_in_dialog, null); 
		Dialog builder = new Dialog(getActivity(), R.style.AgentryActivityDialog);

		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(view);
		TextView messageView = (TextView) builder.findViewById(R.id.dialog_message);
		messageView.setText(args.getString("message"));
		TextView titleView = (TextView) builder.findViewById(R.id.dialog_title);
		titleView.setText(args.getString("title"));

		int count = args.getInt("buttonCount");

		Button ok = (Button) builder.findViewById(R.id.dialog_ok);
		ok.setText(args.getString("ok"));
		ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				onOkClick();
			}}
		);

		Button cancel = (Button) builder.findViewById(R.id.dialog_cancel);
		cancel.setText(args.getString("cancel"));
		// Any count other than 1 shows the cancel button.
		if(count == 1)
		{
			cancel.setVisibility(View.GONE);
		}
		else
		{
			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					onCancelClick();
				}});
		}

		return builder;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		// Back-key or outside-touch cancels also set the cancel result and end the modal loop.
		// Unlike the buttons, they do not reset the requested orientation.
		onCancel();
	}

	/**
	 * OnOkClick is called when the positive button is clicked and it changes the _resultcode and _quitModal
	 * 
	 * Overwrite this to perform specific actions on an ok click. Don't forget to call the super if you want
	 * to retain the functionality of the class.
	 * 
	 */
	public void onOkClick()
	{
		_screenResult = ScreenResult.UI_OK;
		_quitModal = true;
		dismiss();
		// The orientation is released to the sensor only after the dialog is dismissed.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	/**
	 * OnCancelClick is called when the negative button is clicked and it dismisses the fragment and changes
	 * the _resultcode and _quitModal
	 * 
	 * Overwrite this to perform specific actions on an cancel click. Don't forget to call the super if you want
	 * to retain the functionality of the class.
	 * 
	 */
	public void onCancelClick()
	{
		onCancel();
		dismiss();
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	/**
	 * OnCancel changes the result code and _quitModal on an cancel.
	 * 
	 */
	public void onCancel()
	{
		_screenResult = ScreenResult.UI_CANCEL;
		_quitModal = true;
	}

	/**
	 * modal() is used to make the dialog become a modal dialog until the dialog is
	 * dismissed in some way. We have to set the calling function to wait for the result.
	 * 
	 */
	public ScreenResult modal()
	{
		// This is reset so a reused fragment can run the modal loop again.
		_quitModal = false;
		
		MessageQueue queue = Looper.myQueue();
		@SuppressWarnings("rawtypes")
		Class c = queue.getClass();
		try
		{
			Method nextMethod = null;
			@SuppressWarnings("unchecked")
			Class<? extends MessageQueue> clsMsgQueue = (Class<? extends MessageQueue>)c;
			// This is a nested message loop. It pulls messages from the calling thread's queue
			// through its non-public next() method and dispatches them here. The caller blocks
			// while the UI keeps working, so it must be called on a thread with a Looper.
			nextMethod = clsMsgQueue.getDeclaredMethod("next");
			nextMethod.setAccessible(true);

			while (!_quitModal)
			{
				Message msg = (Message) nextMethod.invoke(queue);
				if(msg != null)
				{
					Field targetFiled = msg.getClass().getDeclaredField("target");
					targetFiled.setAccessible(true);
					Handler target = null;

					try
					{
						target = (Handler) targetFiled.get(msg);
					}
					catch(Exception e)
					{
						throw new RuntimeException(e);
					}
					// A message without a target handler ends the loop instead of being
					// dispatched.
					if(target == null) _quitModal = true;
					if(target != null)target.dispatchMessage(msg);

					try
					{
						// Messages are recycled after dispatch. An IllegalStateException for a
						// message still in use is ignored.
						msg.recycle();
					}
					catch(IllegalStateException e)
					{
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any reflection failure is rethrown unchecked, leaving the modal loop.
			throw new RuntimeException(e);
		}
		return _screenResult;
	}

	/** 
	 *  The quitModal getter
	 *  
	 *  @return the boolean indicating if the message loop should terminate or not
	 */
	public boolean getQuitModal()
	{
		return _quitModal;
	}
}
