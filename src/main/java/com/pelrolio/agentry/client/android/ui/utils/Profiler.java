/*
 * Times named tasks in a tree held by one shared instance. Dotted names such as "a.b" become
 * nested entries under a root. taskStart finds or creates the entry and stamps the time, taskEnd
 * adds the elapsed time to its total, and report logs the tree. Instance methods are synchronized.
 * Most static wrappers do nothing once setDisable is called. Ending a name never started is
 * logged, not thrown.
 */
package com.pelrolio.agentry.client.android.ui.utils;

import android.util.Log;

public class Profiler 
{
	private static final String TAG = "Profiler";

	static boolean _debugMsg = true;
	private static boolean _disable = false;

	private static Profiler _instance = new Profiler();
	
	public static void staticReport()
	{
		if (_disable)
			return;

		_instance.report();
	}

	public static void staticReport(long milliseconds)
	{
		// A one-shot timer thread cancels itself when it fires, so the thread ends after the
		// single report.
		final java.util.Timer timer = new java.util.Timer();
	
			timer.schedule(new java.util.TimerTask()
			{
				@Override
				public void run()
				{
					timer.cancel();
					Profiler.staticReport();
				}
			},milliseconds);
	}

	public static void setDebug()
	{
		_debugMsg = true;
	}
	
	public static void setDisable()
	{
		_disable = true;
	}
	
	public static void taskEnd(String name)
	{
		if (_disable)
			return;
		
		staticTaskEnd(name,true);
	}

	/**
	 * The lookup failure for an unknown name is caught here and only logged.
	 */
	public static void staticTaskEnd(String name, boolean msg)
	{
		if (_disable)
			return;

		try
		{
			_instance.taskEnd(name, msg);
		} 
		catch (Exception e) 
		{
			Log.e(TAG,e.getMessage());
		}
	}
	
	public static void taskEnd(String name, String msg)
	{
		if (_disable)
			return ;

		Log.d(TAG,"TaskEnd " + name + ":" + msg);
		// Passing false stops the entry from logging its own debug line, since this method has
		// just logged one with msg.
		Profiler.staticTaskEnd(name,false);
	}

	public static Entry taskStart(String name)
	{
		return staticTaskStart(name,true);
	}
	public static Entry staticTaskStart(String name, boolean msg)
	{
		// Returns null when disabled, so callers that keep the Entry must allow for null.
		if (_disable)
			return null;

		return _instance.taskStart(name,msg);
	}
	
	public static Entry taskStart(String name, String msg)
	{
		if (_disable)
			return null ;

		Log.d(TAG,"TaskStart " + name + ":" + msg);
		return staticTaskStart(name,false );
	}
	
	
	public static void staticClear() {
		_instance.clear();
	}
	
	/**
	 * "a.b.c" gives [a, b, c].
	 */
	static java.util.List<String> getNames(String s)
	{
		// the backslash is required because this takes a REGEX! "." means basically something and "\\." means .
		String names[] = s.split("\\.");
		java.util.List<String> list = java.util.Arrays.asList(names);
		return list;
	}
	
	public class Entry
	{
		private java.util.ArrayList<Entry> _children = new java.util.ArrayList<Entry>();
		private String _name;
		long _startTime;
		
		long _totalTime;
		
		Entry(String name)
		{
			_name = name;
		}
		
		//
		// Create the entry path for the names, reusing existing children
		//
		Entry create(java.util.List<String> names)
		{
			Entry child = findChild(names.get(0));
			if (child == null)
			{
				child = new Entry(names.get(0));
				_children.add(child);				
			}
			
			if (names.size() > 1)
			{
				child = child.create(names.subList(1, names.size()));
			}
			return child;
		}

		Entry create(String name)
		{
			return create(getNames(name));
		}
		
		//
		// End the time for all sub items
		//
		void endAll()
		{
			taskEnd(false);
			for (Entry e : _children)
			{
				e.taskEnd(false);
			}
		}
		
		//
		// find the child by name
		//
		Entry findChild(java.util.List<String> names)
		{
			for (Entry c : _children)
			{
				if (c._name.equals(names.get(0)))
				{
					if (names.size() > 1)
						return c.findChild(names.subList(1,names.size()));
					return c;
				}
			}
			return null;
		}

		Entry findChild(String name)
		{
			return findChild(getNames(name));
		}
		
		//
		// return the sum of all milliseconds for this and all children
		//
		long sum()
		{
			long total = _totalTime;
			for (Entry e : _children)
			{
				total += e.sum();
			}
			return total;
		}

		/**
		 * Totals above 60000 ms print as minutes, above 1000 as seconds, otherwise as
		 * milliseconds: 90000 gives 1.5 minutes and 1500 gives 1.5 seconds. A zero total prints
		 * the name only. Children are indented two more spaces.
		 */
		void report(String pre)
		{
			StringBuffer sbuf = new StringBuffer();
			sbuf.append(pre);
			sbuf.append(_name);
			
			if (_totalTime > 0)
			{
				long milliseconds = _totalTime;
				sbuf.append(": ");
				if (milliseconds > 1000*60) // more than a minute
				{
					float minutes = milliseconds / (1000f * 60f);
					sbuf.append(minutes);
					sbuf.append(" minutes");
				}
				else
				if (milliseconds > 1000)
				{
					float seconds = milliseconds / 1000f;
					sbuf.append(seconds);
					sbuf.append(" seconds");
				}
				else
				{
					sbuf.append(milliseconds);
					sbuf.append(" milliseconds");
				}
			}
			
			Log.i(TAG,sbuf.toString());
	
			for (Entry e : _children)
			{
				e.report(pre + "  ");			
			}
		}
		
		void taskEnd(boolean msg)
		{
			// A start time of zero marks a stopped entry, so a second end adds nothing. Starting
			// again before ending restarts the clock and loses the earlier interval.
			if (_startTime > 0)
			{
				_totalTime += (System.currentTimeMillis() - _startTime);
				_startTime = 0;
			}

			if (_debugMsg && msg)
				Log.d(TAG,"taskEnd " + _name);
		}

		void taskStart( boolean msg)
		{
			_startTime = System.currentTimeMillis();	
			if (_debugMsg && msg)
				Log.d(TAG,"taskStart " + _name);
		}
		
		void clear()
		{
			_children.clear();
			_startTime = 0;
			_totalTime = 0;
		}

	}
	
	private Entry _root = new Entry("ROOT");
	

	synchronized void clear() {
		_root.clear();
	}
	
	synchronized void report()
	{
		// The root's total is zeroed first, because sum includes it and would otherwise add the
		// last report's sum again.
		_root._totalTime = 0;
		_root._totalTime = _root.sum();
		_root.report("");
	}
	
	synchronized void taskEnd(String name, boolean msg) throws Exception
	{
		// A name never started, or removed by clear, throws here.
		Entry task = _root.findChild(name);
		if (task == null)
			throw new Exception("Failed to find task: " + name);
		task.taskEnd(msg);
	}

	synchronized Entry taskStart(String name, boolean msg)
	{
		Entry task = _root.findChild(name);
		if (task == null)
			task = _root.create(name);

		task.taskStart(msg);
		return task;
	}
	
}
