/*
 * Process-wide provider that registers one implementation per core interface: WorkerThread for
 * Filter, LooperThread for Request, MessageQueue for Relay and TimerHolder for Token. Callers get
 * it through getInstance and then resolve by interface.
 */
package com.evsavel.duprivacylock.logic.manager;

import android.content.Context;

import com.evsavel.duprivacylock.logic.base.impl.ComponentSlot;
import com.evsavel.duprivacylock.logic.base.impl.BaseComponentProvider;
import com.evsavel.duprivacylock.logic.base.impl.LooperThread;
import com.evsavel.duprivacylock.logic.base.impl.MessageQueue;
import com.evsavel.duprivacylock.logic.base.impl.TimerHolder;
import com.evsavel.duprivacylock.logic.base.impl.WorkerThread;
import com.evsavel.duprivacylock.logic.messaging.core.Filter;
import com.evsavel.duprivacylock.logic.messaging.core.Relay;
import com.evsavel.duprivacylock.logic.messaging.core.Request;
import com.evsavel.duprivacylock.logic.messaging.core.Resolver;
import com.evsavel.duprivacylock.logic.messaging.core.Target;
import com.evsavel.duprivacylock.logic.messaging.core.Token;

import java.util.HashMap;

public class ComponentLocator extends BaseComponentProvider
{
	/**
	 * volatile makes the double-checked lazy creation in getInstance publish a fully built locator
	 * to other threads.
	 */
	private static volatile Resolver instance = null;
	private static Context appContext = null;
	
	
	public ComponentLocator()
	{ 
		
		this.components = new HashMap();
		// Each slot has one class and a matching one-element instances array that starts null and
		// is filled only if the type is a Channel.
		this.components.put(Filter.class, 
				new ComponentSlot(this,
				new Class[]{WorkerThread.class}, new Target[]{null}));
		this.components.put(Request.class, 
				new ComponentSlot(this,
				new Class[]{LooperThread.class}, new Target[]{null}));
		this.components.put(Relay.class, 
				new ComponentSlot(this,
				new Class[]{MessageQueue.class}, new Target[]{null}));
		this.components.put(Token.class, 
				new ComponentSlot(this,
				new Class[]{TimerHolder.class}, new Target[]{null}));
	}
	
	public static Resolver getInstance()
	{
		// The first check avoids locking once the locator exists, and the second check inside the
		// lock stops two racing threads from each constructing one.
		if (instance == null)
		{
			synchronized (ComponentLocator.class)
			{
				if (instance == null)
					instance = new ComponentLocator();
			}
		}
		return instance;
	}
	
	/**
	 * Stores the given context in a static field for the whole process.
	 */
	public static void setAppContext(Context context)
	{
		appContext = context;
	}

}
