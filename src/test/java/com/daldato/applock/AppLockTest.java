package com.daldato.applock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evsavel.duprivacylock.applock.AppLockCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

	/**
	 * AppLock (started by the Application) makes this app the core and binds its own LockService; AppLockCache adds and removes
	 * through it, and its check keeps the fetched answer for 5 s (real time).
	 */
	@Test
	public void whitelistFollowsAddAndRemove() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LockService.class),
				Robolectric.setupService(LockService.class).onBind(new Intent(LockServiceManager.CORE_SERVICE_ACTION)));
		// The Application started AppLock before this binder was registered: bind again.
		LockServiceManager.getInstance().bindDefault();
		shadowOf(Looper.getMainLooper()).idle();

		AppLockCache cache = AppLockCache.getInstance();
		assertTrue(cache.isInList("com.example.mail", true));
		Thread.sleep(5000);
		assertTrue(cache.isInWhiteList("com.example.mail"));
		assertFalse(cache.isInWhiteList("com.example.maps"));

		assertTrue(cache.isInList("com.example.mail", false));
		assertTrue(cache.isInWhiteList("com.example.mail"));
		assertFalse(AppLock.getInstance().getLockedPkgs().contains("com.example.mail"));
	}
}
