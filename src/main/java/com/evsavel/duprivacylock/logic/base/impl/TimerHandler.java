/*
 * Main-looper side of TimerHolder: code 4096 calls onTick and then resets the holder, which clears
 * the callback, while code 4097 calls onTick and leaves the holder as it is.
 */
package com.evsavel.duprivacylock.logic.base.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TimerHandler extends Handler
{
	final TimerHolder owner;
	
	TimerHandler(TimerHolder owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}	
	
	@Override
	public void handleMessage(Message message)
	{
		if (4096 == message.what)
		{
			if (owner.callback != null)
				owner.callback.onTick();
			owner.reset();
		}
		else if (4097 == message.what)
		{
			if (owner.callback != null)
				owner.callback.onTick();
		}
	}
}
