/*
 * Receives progress values, update notices and a final result with path and package lists.
 */
package com.evsavel.duprivacylock.logic.lock.api;

import java.util.List;

public interface LockCallback
{
	void onProgress(int progress);
	void onUpdate();
	void onFinished(boolean rebooted, List paths, List packages);
}
