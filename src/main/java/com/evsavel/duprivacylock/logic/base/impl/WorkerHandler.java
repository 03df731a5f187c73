package com.evsavel.duprivacylock.logic.base.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WorkerHandler extends Handler
{
	final WorkerThread owner;
	
	WorkerHandler(WorkerThread owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}	
	
	@Override
	public void handleMessage(Message message)
	{
		// WorkerRunnable posts 4096 after execute returns, so onComplete runs here on the main looper.
		if (4096 == message.what)
		{
			if (owner.task != null)
				owner.task.onComplete();
			owner.reset();
		}
	}
}
