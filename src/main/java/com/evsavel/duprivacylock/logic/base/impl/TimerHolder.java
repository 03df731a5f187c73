/*
 * Holds timer state and a TimerHandler on the main looper that delivers TimerCallback ticks.
 * reset, called by TimerHandler after code 4096, clears the running flag, the timer and the
 * callback under lock.
 */
package com.evsavel.duprivacylock.logic.base.impl;

import android.os.Handler;
import android.os.Looper;

import com.evsavel.duprivacylock.logic.messaging.core.Token;
import com.evsavel.duprivacylock.logic.messaging.core.TimerCallback;

import java.util.Timer;

public class TimerHolder implements Token 
{
	private Timer timer = null;
	TimerCallback callback = null;
	private Handler handler = null;
	private boolean running = false;
	private Object lock = null;
	
	public TimerHolder()
	{
		init();
	}
	
	private void init()
	{
		lock = new Object();
		handler = new TimerHandler(this, Looper.getMainLooper());
	}
	
	final void reset()
	{
		synchronized (lock)
		{
			running = false;
			timer = null;
			callback = null;
		}
	}

}
