package com.evsavel.duprivacylock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.evsavel.duprivacylock.AppStartTest;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.lock.AppLockController;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.UnlockAppActivity;
import com.evsavel.duprivacylock.lock.UnlockNumberAppActivity;
import com.evsavel.duprivacylock.set.UnlockDelaySettingActivity;
import com.evsavel.duprivacylock.util.AppLockStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ActvityInterceptServiceTest {
	private static final String APP = "com.whatsapp";
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<ActvityInterceptService> engine;
	private long used;

	@After
	public void tearDown() {
		engine.destroy();
	}

	/** The host reports pkg as the app last used. */
	private void front(String pkg) {
		long now = System.currentTimeMillis();
		shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(0,
				UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 1000)
						.setLastTimeStamp(now).setLastTimeUsed(now + ++used).build());
	}

	/** The engine runs on its own thread: wait for it. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 50);
			Thread.sleep(100);
		}
	}

	private Activity awaitLockScreen(Class<?> cls) throws Exception {
		// Earlier launches, made while the last screen was up, are passed over.
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
				&& cls.getName().equals(started[0].getComponent().getClassName()));
		assertEquals(APP, started[0].getStringExtra("packageName"));
		return AppStartTest.start(started[0]);
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private long screenReceivers() {
		return shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).stream()
				.filter(r -> r instanceof InterceptServiceReceiver).count();
	}

	@Test
	public void lockedAppInFrontIsLockedUntilItsPasswordAndRelocksByTheDelay() throws Exception {
		AppStartTest.install(APP);
		AppLockStore.setLocked(app, APP, true);
		LockSettings.savePassword("1236");
		engine = Robolectric.buildService(ActvityInterceptService.class).create().startCommand(0, 1);
		AppLockController whitelist = AppLockController.getInstance();

		// Pattern type: the pattern screen; a wrong pattern keeps it, the right one lets the app through.
		front(APP);
		Activity lock = awaitLockScreen(UnlockAppActivity.class);
		// Its popup opens the relock setting; as first set up, it turns to "high".
		lock.findViewById(R.id.button_popup).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.self_time_set_view).performClick();
		Intent delayIntent = shadowOf(lock).getNextStartedActivityForResult().intent;
		assertEquals(UnlockDelaySettingActivity.class.getName(), delayIntent.getComponent().getClassName());
		Activity delay = AppStartTest.start(delayIntent);
		assertEquals("high", LockSettings.getRelockMode());
		AppStartTest.draw(lock, "1478");
		assertFalse(lock.isFinishing());
		AppStartTest.draw(lock, "1236");
		assertTrue(lock.isFinishing());
		assertTrue(whitelist.isInWhitelist(APP));

		// "high": leaving the app locks it again.
		front("com.example.other");
		await(() -> !whitelist.isInWhitelist(APP));

		// "low" with a 2 s delay: the screen going off and on within the delay keeps it open, after it relocks.
		delay.findViewById(R.id.delay_lock_low).performClick();
		delay.findViewById(R.id.radio0).performClick();
		assertEquals("low", LockSettings.getRelockMode());
		assertEquals(2000, LockSettings.getLockTimeout());
		assertTrue(whitelist.isInWhitelist(APP));
		AppPreferences.setLockType(app, 1); // the passcode type from here on
		front(APP);
		await(() -> APP.equals(ActvityInterceptService.tempName));
		for (int wait : new int[] {0, 2100}) {
			broadcast(Intent.ACTION_SCREEN_OFF);
			Thread.sleep(wait);
			broadcast(Intent.ACTION_SCREEN_ON);
			assertEquals(wait == 0, whitelist.isInWhitelist(APP));
		}

		// Relocked: now the passcode screen.
		AppStartTest.type(awaitLockScreen(UnlockNumberAppActivity.class), "1236");
		assertTrue(whitelist.isInWhitelist(APP));

		// Screen off with no locked app in front stops the loop; the next start keeps one receiver.
		front("com.example.other");
		await(() -> "com.example.other".equals(ActvityInterceptService.tempName));
		assertEquals(1, screenReceivers());
		broadcast(Intent.ACTION_SCREEN_OFF);
		engine.startCommand(0, 2);
		assertEquals(1, screenReceivers());
	}
}
