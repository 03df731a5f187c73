/*
 * Maps five lock API interfaces (LockManager, FolderInfo, FileInfo, AppInfo, LockedAppInfo) to
 * call-log classes, each through a ComponentSlot, and serves the registry as a lazily created
 * process-wide singleton. It also holds the application Context. The constructors of CallRecord,
 * ContactCallHistory and ContactInfo copy that Context, so init should run before any of them is
 * built. Objects built earlier keep a null Context.
 */
package com.evsavel.duprivacylock.logic;

import android.content.Context;

import com.evsavel.duprivacylock.logic.manager.ComponentLocator;
import com.evsavel.duprivacylock.logic.messaging.core.Resolver;
import com.evsavel.duprivacylock.logic.messaging.core.Target;
import com.evsavel.duprivacylock.logic.base.impl.BaseComponentProvider;
import com.evsavel.duprivacylock.logic.base.impl.ComponentSlot;
import com.evsavel.duprivacylock.logic.lock.api.AppInfo;
import com.evsavel.duprivacylock.logic.lock.api.FileInfo;
import com.evsavel.duprivacylock.logic.lock.api.FolderInfo;
import com.evsavel.duprivacylock.logic.lock.api.LockManager;
import com.evsavel.duprivacylock.logic.lock.api.LockedAppInfo;
import com.evsavel.duprivacylock.logic.calllog.CallRecord;
import com.evsavel.duprivacylock.logic.calllog.ContactCallHistory;
import com.evsavel.duprivacylock.logic.calllog.ContactInfo;
import com.evsavel.duprivacylock.logic.calllog.HiddenCallManager;
import com.evsavel.duprivacylock.logic.calllog.SmsHiddenItem;

import java.util.HashMap;

public class LogicRegistry extends BaseComponentProvider {
	/**
	 * The one registry, built on the first getInstance call and returned from then on.
	 */
	private static Resolver instance = null;

	private static Context appContext = null;

	public LogicRegistry() {
		super();
		
		// Each slot gets this registry, a one-element array naming the call-log class for the key,
		// and a matching one-element Target array left null.
		components = new HashMap<>();
		components.put(LockManager.class, new ComponentSlot(this, new Class<?>[]{HiddenCallManager.class}, new Target[]{null}));
		components.put(FolderInfo.class, new ComponentSlot(this, new Class<?>[]{ContactCallHistory.class}, new Target[]{null}));
		components.put(FileInfo.class, new ComponentSlot(this, new Class<?>[]{CallRecord.class}, new Target[]{null}));
		components.put(AppInfo.class, new ComponentSlot(this, new Class<?>[]{ContactInfo.class}, new Target[]{null}));
		components.put(LockedAppInfo.class, new ComponentSlot(this, new Class<?>[]{SmsHiddenItem.class}, new Target[]{null}));
	}
	
	public static Resolver getInstance() {
		// The unlocked check skips the lock once the registry exists. The second check, inside the
		// lock, stops two threads that both saw null from building two registries.
		if (null==instance)
			synchronized (LogicRegistry.class) {
				if (null==instance)
					instance = new LogicRegistry();
			}
			
		return instance;
	}
	
	/**
	 * The Context is stored here and also passed to ComponentLocator, so both read the same one.
	 */
	public static void init(Context ctx) {
		appContext = ctx;
		
		ComponentLocator.setAppContext(ctx);
	}
	
	public static Context getContext() {
		return appContext;
	}
}
