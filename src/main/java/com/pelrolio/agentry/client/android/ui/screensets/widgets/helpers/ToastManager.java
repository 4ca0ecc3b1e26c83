/*
 * Shows prompts one at a time as a single reused long toast, queuing prompts that arrive while a
 * toast is in its 3500 ms slot. show displays a prompt at once when free, or else appends it to
 * the backlog. Each showNow schedules showChkNext on a Timer, which posts the next queued prompt
 * to the Handler or marks the manager free. For example, three quick show calls display at 0, 3.5
 * and 7 seconds, and the manager is free again at 10.5 seconds.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ToastManager 
	{
	private static final int DELAY = 3500;
	
	public ToastManager (Context context)
		{
		_context = context;
		}
	
	public synchronized void	cancel ()
		{
		// Does nothing before the first toast exists; otherwise it drops queued and posted prompts
		// and frees the manager for the next show.
		if (_toast != null)
			{
			_toast.cancel();
			_handler.removeCallbacksAndMessages (null);
			_backlog.clear();
			if (_timer != null)
				{
				_timer.cancel();
				_timer = null;
				}
			_nextToastReady = true;
			}
		}
	
	void runOnUiThread (Runnable action)
		{
		_handler.post (action);
		}
	
	public synchronized void show (final String prompt)
		{
		if (_nextToastReady)
			{
			_nextToastReady = false;
			showNow (prompt);
			}
		else
			_backlog.add (prompt);
		}
	
	synchronized void showChkNext ()
		{
		if (_backlog.size() > 0)
			{
			final String nextPrompt = _backlog.get (0);
			_backlog.remove (0);
			runOnUiThread (new Runnable() 
				{
				@Override
				public void run() 
					{
					showNow (nextPrompt);					
					}
				});
			}
		else
			_nextToastReady = true;
		}
	
	synchronized void showNow (final String prompt)
		{
		if (_toast == null)
			_toast = Toast.makeText (_context, prompt, Toast.LENGTH_LONG);
		else
			_toast.setText (prompt);
		_toast.show();
		if (_timer == null)
			_timer = new Timer();
		_timer.schedule (new TimerTask()
			{
			@Override
			public void run()
				{
				showChkNext ();
				}
			}, DELAY);
		}
	
	private boolean _nextToastReady = true;
	private Toast _toast;
	private ArrayList<String> _backlog = new ArrayList<String>();
	private final Context _context;
	private Timer _timer;
	private Handler _handler = new Handler();
	}
