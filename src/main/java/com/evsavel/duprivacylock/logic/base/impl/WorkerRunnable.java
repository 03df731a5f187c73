/*
 * Thread body for WorkerThread: it runs the task's execute, and finally posts code 4096 to the
 * main-looper handler so that completion and reset still happen if execute throws.
 */
package com.evsavel.duprivacylock.logic.base.impl;

import android.os.Message;

class WorkerRunnable implements Runnable
{
	final WorkerThread owner;
	 
	WorkerRunnable(WorkerThread owner)
	{
		this.owner = owner;
	}	
	
	@Override
	public void run() 
	{
		try
		{
			if (owner.task != null)
				owner.task.execute();
		}
		finally
		{
			Message message = new Message();
			message.what = 4096;
			owner.handler.sendMessage(message);
		}
	}
}
