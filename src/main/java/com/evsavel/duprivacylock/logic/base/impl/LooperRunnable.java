/*
 * Prepares a looper on the current thread and stores it, with a new LooperHandler, on the owning
 * LooperThread, then loops until the looper quits.
 */
package com.evsavel.duprivacylock.logic.base.impl;

import android.os.Looper;

class LooperRunnable implements Runnable
{
	final LooperThread owner;
	 
	LooperRunnable(LooperThread owner)
	{
		this.owner = owner;
	}	
	
	@Override
	public void run() 
	{
		Looper.prepare();
		owner.looper = Looper.myLooper();
		owner.handler = new LooperHandler(this);
		Looper.loop();
	}
}
