/*
 * Holds the state of a background looper thread: LooperRunnable fills in looper and handler when
 * it runs, and LooperHandler calls reset after quitting.
 */
package com.evsavel.duprivacylock.logic.base.impl;

import android.os.Handler;
import android.os.Looper;

import com.evsavel.duprivacylock.logic.messaging.core.MessageHandler;
import com.evsavel.duprivacylock.logic.messaging.core.Request;

public class LooperThread implements Request
{		
	private Thread thread = null;
	private Runnable runnable = null;
	Looper looper = null;
	public Handler handler = null;
	MessageHandler listener = null;
	private boolean running = false;
	private Object lock = null;
	
	public LooperThread()
	{
		init();
	}
	
	private void init()
	{
		lock = new Object();
		runnable = new LooperRunnable(this);
	}
	
	/**
	 * Called by LooperHandler on the looper thread after quit; it clears the flag, the listener
	 * and the thread reference under lock.
	 */
	final void reset()
	{
		synchronized (lock)
		{
			running = false;
			listener = null;
			thread = null;
		}
	}
}
