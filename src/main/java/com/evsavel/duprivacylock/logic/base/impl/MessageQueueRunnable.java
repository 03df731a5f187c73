/*
 * Consumer loop for MessageQueue: it waits on the queue list, removes the oldest item, calls each
 * listener's onEvent with it on this thread, then posts it with code 4096 to the main-looper
 * handler.
 */
package com.evsavel.duprivacylock.logic.base.impl;

import android.os.Message;

import com.evsavel.duprivacylock.logic.messaging.core.Dispatcher;

import java.util.List;

class MessageQueueRunnable implements Runnable
{
	final MessageQueue owner;
	 
	MessageQueueRunnable(MessageQueue owner)
	{
		this.owner = owner;
	}	
	
	@Override
	public void run() 
	{
		for (;;)
		{
			Object message = null;
			synchronized (owner.queue)
			{
				// The while loop re-checks the size after each wake, so an interrupted or spurious
				// wakeup never reads from an empty list.
				while (owner.queue.size() == 0)
				{
					try
					{
						owner.queue.wait();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				message = owner.queue.get(0);
				owner.queue.remove(0);
			}
			synchronized (owner.listeners)
			{
				List list = owner.getListeners();
				for (Object listener: list)
				{
					((Dispatcher)listener).onEvent(message);
				}
			}

			Message event = new Message();
			event.what = 4096;
			event.obj = message;
			owner.handler.sendMessage(event);
		}
	}
}
