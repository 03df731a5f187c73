/*
 * Runs on the thread set up by LooperRunnable. Message code 4096 quits that looper and resets the
 * owning LooperThread, and any other message goes to the listener when one is set.
 */
package com.evsavel.duprivacylock.logic.base.impl;

import android.os.Handler;
import android.os.Message;

class LooperHandler extends Handler
{
	final LooperRunnable owner;
	
	LooperHandler(LooperRunnable owner)
	{
		this.owner = owner;
	}	
	
	@Override
	public void handleMessage(Message message)
	{
		if (4096 == message.what)
		{
			owner.owner.looper.quit();
			owner.owner.reset();
		}
		else
		{
			if (owner.owner.listener != null)
				owner.owner.listener.handle(message);
		}
	}
}
