/*
 * Task queued by HiddenCallManager.isEnabled: execute reloads the saved hidden-call state through
 * restore, ignoring its result, and onComplete then calls onUpdate on each listener under the
 * listeners lock.
 */
package com.evsavel.duprivacylock.logic.calllog;

import java.util.Iterator;

import com.evsavel.duprivacylock.logic.messaging.core.Task;
import com.evsavel.duprivacylock.logic.lock.api.LockCallback;

class HiddenCallLoadCallback implements Task {
	final HiddenCallManager owner;

	HiddenCallLoadCallback(HiddenCallManager manager) {
		owner = manager;
	}

	@Override
	public void execute() {
		owner.restore();
	}

	@Override
	public void onComplete() {
		synchronized (owner.listeners) {
			Iterator it = owner.getListeners().iterator();
			while (it.hasNext()) {
				LockCallback listener = (LockCallback) it.next();
				listener.onUpdate();
			}
		}
	}

}
