/*
 * Answers whether a package is in the locked-package list from AppLock, using one shared instance
 * that reloads the list at most every five seconds and otherwise uses the cached copy. isInList
 * adds the package through LockServiceManager when add is true and removes it otherwise, returning
 * that call's result.
 */
package com.evsavel.duprivacylock.applock;

import com.daldato.applock.AppLock;
import com.daldato.applock.LockServiceManager;

import java.util.List;

/**
 * 将接口的调用频率限制在5S以内
 */
public class AppLockCache {
	
	private static final AppLockCache INSTANCE = new AppLockCache();
	private long lastCheckTime = 0;
	private long lastUpdateTime = 0;
	private static List cachedList = null;
	private AppLockCache(){}
	public static AppLockCache getInstance(){
		return INSTANCE;
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	public boolean isInWhiteList(String pkg){
		lastCheckTime = System.currentTimeMillis();
		// lastUpdateTime starts at 0, so the first call always loads the list. After that, a check
		// 3000 ms after the last load reuses the cached list, while one at 5000 ms or later
		// reloads it.
		if (lastCheckTime - lastUpdateTime >= 5*1000){
			cachedList = AppLock.getInstance().getLockedPkgs();
			lastUpdateTime = lastCheckTime;
		}
		// A null list, whether never loaded or returned as null, answers false.
		return cachedList != null ? cachedList.contains(pkg) : false;
	}
	
	public boolean isInList(String pkg, boolean add) {
		boolean res = false;
		if (add) {
			res = LockServiceManager.getInstance().addPkg(pkg);
		} else {
			res = LockServiceManager.getInstance().removePkg(pkg);
		}
		return res;
	}
}
