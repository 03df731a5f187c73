/*
 * Main-thread side of MessageQueue: for code 4096, which MessageQueueRunnable posts after
 * delivering each item, it calls onError with that item on every listener in a snapshot of the
 * owner's list.
 */
package com.evsavel.duprivacylock.logic.base.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsavel.duprivacylock.logic.messaging.core.Dispatcher;

import java.util.List;

class MessageQueueHandler extends Handler
{
	final MessageQueue owner;
	
	MessageQueueHandler(MessageQueue owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}	
	
	@Override
	public void handleMessage(Message message)
	{
		if (4096 == message.what)
		{
			synchronized (owner.listeners)
			{
				List list = owner.getListeners();
				for (Object listener: list)
				{				
					((Dispatcher)listener).onError(message.obj);
				}
			}
		}
	}
}
