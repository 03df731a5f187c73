/*
 * Keeps a synchronized list of listeners with no duplicates: onEvent adds an object if it is
 * absent, onError removes it, and getListeners returns a snapshot copy so that callers can iterate
 * while others change the list.
 */
package com.evsavel.duprivacylock.logic.base.impl;

import com.evsavel.duprivacylock.logic.messaging.core.Dispatcher;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenerList implements Dispatcher
{
	public List listeners = new ArrayList();
	
	@Override
	public void onEvent(Object listener)
	{
		synchronized (listeners)
		{
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}
	
	@Override
	public void onError(Object listener)
	{
		synchronized (listeners)
		{
			if (listeners.contains(listener))
				listeners.remove(listener);
		}
	}
	
	public List getListeners()
	{
		synchronized (listeners)
		{
			return new ArrayList(listeners);
		}
	}
}
