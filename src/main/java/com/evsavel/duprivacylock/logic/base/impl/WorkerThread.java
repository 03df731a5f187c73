/*
 * Starts a new thread for each accepted task and shares task, handler and runnable with
 * WorkerRunnable and WorkerHandler. The started flag is set in accept and cleared only by reset on
 * the main looper.
 */
package com.evsavel.duprivacylock.logic.base.impl;

import android.os.Handler;
import android.os.Looper;

import com.evsavel.duprivacylock.logic.messaging.core.Filter;
import com.evsavel.duprivacylock.logic.messaging.core.Task;

/**
 * Runs one Task at a time on a new thread. onComplete is delivered on the main thread.
 */
public class WorkerThread implements Filter
{
	private Thread thread = null;
	private Runnable runnable = null;
	Handler handler = null;
	Task task = null;
	private boolean started = false;
	private Object lock = null;

	
	public WorkerThread()
	{	
		init();
	}

	private void init()
	{
		lock = new Object();
		handler = new WorkerHandler(this, Looper.getMainLooper());
		runnable = new WorkerRunnable(this);
	}
	
	@Override
	public boolean accept(Task task)
	{
		synchronized (lock)
		{
			// Rejects a null task and any task while one is in progress, so a second accept before
			// WorkerHandler runs reset returns false.
			if (started || task == null)
				return false;
			started = true;
			this.task = task;
			thread = new Thread(runnable);
			thread.start();
			return true;
		}
	}
	
	/**
	 * Invoked from WorkerHandler after onComplete, and clearing started under the same lock lets
	 * the next accept succeed.
	 */
	final void reset()
	{
		synchronized (lock)
		{
			started = false;
			task = null;
			thread = null;
		}
	}
}
