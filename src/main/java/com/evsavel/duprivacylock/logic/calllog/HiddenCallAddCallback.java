/*
 * Task that folds a batch of numbers and optional display names into the manager's hidden set
 * through replaceLockedLists, then tells every registered listener whether anything changed,
 * passing along the same two lists.
 */
package com.evsavel.duprivacylock.logic.calllog;

import java.util.Iterator;
import java.util.List;

import com.evsavel.duprivacylock.logic.messaging.core.Task;
import com.evsavel.duprivacylock.logic.lock.api.LockCallback;

class HiddenCallAddCallback implements Task {
	final HiddenCallManager owner;
	final List/*String*/ numbers;
	final List/*String*/ names;
	private boolean changed;
	
	HiddenCallAddCallback(HiddenCallManager manager, List/*String*/ numbers, List/*String*/ names){
		owner = manager;
		
		this.numbers = numbers;
		this.names = names;
		
		this.changed = false;
	}
	@Override
	public void execute() {
		// The result is kept in a field because onComplete reports it, not execute.
		changed = owner.replaceLockedLists(numbers, names);
	}

	@Override
	public void onComplete() {
		// Listeners are walked while holding the lock on owner.listeners, so code that
		// synchronizes on the same object cannot alter them mid-loop.
		synchronized(owner.listeners){
			Iterator it = owner.getListeners().iterator();
			while(it.hasNext()){
				LockCallback item = (LockCallback) it.next();
				item.onFinished(changed, this.numbers, this.names);
			}
		}
	}

}
