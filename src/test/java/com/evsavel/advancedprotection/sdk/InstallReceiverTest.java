package com.evsavel.advancedprotection.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import com.evsavel.duprivacylock.AppStartTest;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.util.AppLockStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The system's broadcast for a fresh install; the host delivers manifest receivers by action only. */
	private List<View> installed(String pkg) {
		AppStartTest.install(pkg);
		new ApiForApplock$InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	@Test
	public void newRecommendedAppGetsTheLockPromptOnceAndItsButtonLocksIt() {
		LockSettings.savePassword("1236");
		assertEquals(0, installed("com.example.notes").size());
		List<View> overlays = installed("com.whatsapp");
		assertEquals(1, overlays.size());
		overlays.get(0).findViewById(R.id.check_btn).performClick();
		assertArrayEquals(new String[] {"com.whatsapp"}, new AppLockStore(app).getLockedApps());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(0, installed("com.whatsapp").size());
	}

	@Test
	public void installingTheProtectionAppWithSelfDefenceOnStartsItsService() throws InterruptedException {
		LockSettings.savePassword("1236");
		AppPreferences.setSelfDefenceEnabled(app, true);
		String action = "com.evsavel.advancedprotection.service.ADVANCED_PROTECTION";
		ComponentName service = new ComponentName("com.evsavel.advancedprotection", "com.evsavel.advancedprotection.sdk.SelfProtectService");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(action));
		// The protection app has no launcher entry, so it is no app to offer the lock for.
		new ApiForApplock$InstallReceiver().onReceive(app,
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + service.getPackageName())));
		Intent started = null;
		for (int i = 0; i < 100 && started == null; i++, Thread.sleep(20)) {
			started = shadowOf(app).getNextStartedService();
		}
		assertEquals(action, started.getAction());
	}
}
