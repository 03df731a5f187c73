/*
 * Opens MainActivity's shared page cache, reinitialises it when getAppInfos(0) is empty, then sets
 * preloadDone.
 */
package com.evsavel.duprivacylock;

final class CachePreloadTask implements Runnable {
	@Override
	public void run() {
		MainActivity.pageCache.open();
		if (MainActivity.pageCache.getAppInfos(0).size() == 0) {
			MainActivity.pageCache.reinit();
		}
		MainActivity.preloadDone = true;
	}
}
