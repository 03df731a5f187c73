package com.evsavel.duprivacylock;

/**
 * Needs MainActivity.pageCache set before it runs. It refreshes only when type 0 is empty, then
 * sets preloadDone.
 */
final class CachePreloadTask implements Runnable {
	@Override
	public void run() {
		MainActivity.pageCache.init();
		if (MainActivity.pageCache.getAppsByType(0).size() == 0) {
			MainActivity.pageCache.refresh();
		}
		MainActivity.preloadDone = true;
	}
}
