/*
 * Runs each action once after a delay, on the thread that created this manager (the Handler binds
 * to its Looper), using one Timer per action. cancel stops every Timer still pending and forgets
 * them.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TaskManager 
	{
	public void	cancel ()
		{
		if (_list != null)
			{
			for (Timer entry : _list)
				entry.cancel();
			_list.clear();
			}
		}
	
	public void schedule (Runnable action, int delay)
		{
		if (_list == null)
			_list = new ArrayList<Timer>();
		Timer timer = new Timer();
		TimerTask task = new TimerTask()
			{
			@Override
			public void run()
				{
				// The timer thread only posts; the action runs and its Timer is released on the
				// handler's thread, so _list is also changed there.
				_handler.post (new Runnable() 
					{
					@Override
					public void run() 
						{
						action.run();
						_list.remove (timer);
						timer.cancel();
						}
					});
				}
			};
		timer.schedule (task, delay);
		_list.add (timer);
		}
	
	Handler _handler = new Handler();
	protected ArrayList<Timer> _list;
	}
