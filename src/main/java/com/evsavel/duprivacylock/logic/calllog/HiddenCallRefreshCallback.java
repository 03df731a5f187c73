/*
 * Task queued by setVersion: execute refills the call-log, contact or SMS picker lists selected by
 * the subType bits through loadEntries, and onComplete hands the same bits to each listener's
 * onProgress under the listeners lock.
 */
package com.evsavel.duprivacylock.logic.calllog;

import java.util.Iterator;

import com.evsavel.duprivacylock.logic.messaging.core.Task;
import com.evsavel.duprivacylock.logic.lock.api.LockCallback;

class HiddenCallRefreshCallback implements Task {
	final HiddenCallManager owner;
	final int position;

	HiddenCallRefreshCallback(HiddenCallManager manager, int subType) {
		owner = manager;
		position = subType;
	}

	@Override
	public void execute() {
		owner.loadEntries(position);
	}

	@Override
	public void onComplete() {
		synchronized (owner.listeners) {
			Iterator it = owner.getListeners().iterator();
			while (it.hasNext()) {
				LockCallback listener = (LockCallback) it.next();
				listener.onProgress(position);
			}
		}
	}

}
