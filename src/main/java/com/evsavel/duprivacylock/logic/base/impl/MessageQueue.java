/*
 * Combines the listener list with a list of pending items that MessageQueueRunnable drains. That
 * list is also the monitor the runnable waits on, and handler is bound to the main looper so that
 * a follow-up notice for each item reaches listeners on the main thread.
 */
package com.evsavel.duprivacylock.logic.base.impl;

import android.os.Handler;
import android.os.Looper;

import com.evsavel.duprivacylock.logic.messaging.core.Relay;

import java.util.ArrayList;
import java.util.List;

public class MessageQueue extends ListenerList implements Relay
{
	private Thread thread = null;
	private Runnable runnable = null;
	Handler handler = null;
	private boolean running = false;
	List queue = null;
	private Object lock = null;
	
	public MessageQueue()
	{
		init();
	}

	private void init()
	{
		lock = new Object();
		queue = new ArrayList();
		handler = new MessageQueueHandler(this, Looper.getMainLooper());
		runnable = new MessageQueueRunnable(this);		
	}

}
