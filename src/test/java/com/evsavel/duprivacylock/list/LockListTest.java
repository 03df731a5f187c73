package com.evsavel.duprivacylock.list;

import static com.evsavel.duprivacylock.AppStartTest.next;
import static com.evsavel.duprivacylock.AppStartTest.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.evsavel.duprivacylock.AppStartTest;
import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.obj.AppInfo;
import com.evsavel.duprivacylock.pretend.PretendMainActivity;
import com.evsavel.duprivacylock.systemLock.SystemLockPrefs;
import com.evsavel.duprivacylock.util.AppLockStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class LockListTest {
	private static final String[] APPS = {"com.facebook.katana", "com.whatsapp"};
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		LockBaseActivity.setNeedsPasswordCheck(false);
		for (String pkg : APPS) {
			AppStartTest.install(pkg);
		}
	}

	private static int row(List<?> rows, Predicate<AppInfo> match) {
		int i = 0;
		while (!match.test((AppInfo) rows.get(i))) {
			i++;
		}
		return i;
	}

	@Test
	public void rowSwitchesLockAppsAndSystemFunctionsAndTheCoverButtonOpensTheCoverChoice() throws Exception {
		LockEncryActivity list = Robolectric.buildActivity(LockEncryActivity.class).setup().get();
		runUntil(() -> list.children.size() == 2);
		View view = list.adapter.getChildView(1, row((List<?>) list.children.get(1),
				a -> APPS[1].equals(a.packageName)), false, null, null);

		view.findViewById(R.id.has_encrypt_switch).performClick();
		assertArrayEquals(new String[] {APPS[1]}, new AppLockStore(app).getLockedApps());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(AppPreferences.getSwitchReceiverName(app), sent.get(sent.size() - 1).getAction());

		// A system row (Wi-Fi) sets its system lock.
		list.adapter.getChildView(0, row((List<?>) list.children.get(0), a -> "wifi".equals(a.key)),
				false, null, null).findViewById(R.id.has_encrypt_switch).performClick();
		assertTrue(SystemLockPrefs.getInstance(app).isWifiLockEnabled());

		view.findViewById(R.id.app_icon).performClick();
		view.findViewById(R.id.app_cover_icon).performClick();
		Intent cover = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(PretendMainActivity.class.getName(), cover.getComponent().getClassName());
		assertEquals(APPS[1], cover.getStringExtra("packetname"));
		assertEquals(0, cover.getIntExtra("lock", -1));
	}

	@Test
	public void recommendProtectsTheCheckedAppsAfterUsageAccess() throws Exception {
		AppStartTest.usageAccess(AppOpsManager.MODE_IGNORED);
		ActivityController<LockRecommendActivity> c = Robolectric.buildActivity(LockRecommendActivity.class).setup();
		LockRecommendActivity recommend = c.get();
		runUntil(() -> recommend.recommendAdapter != null);
		ListView list = recommend.recommendListView;
		// Both come checked: uncheck both, and Protect does nothing.
		for (int i = 0; i < 2; i++) {
			list.performItemClick(recommend.recommendAdapter.getView(i, null, list), i, i);
		}
		View protect = recommend.findViewById(R.id.lock_recommend_protect);
		protect.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(recommend).getNextStartedActivity());

		int row = row(recommend.recommendList, a -> APPS[1].equals(a.packageName));
		list.performItemClick(recommend.recommendAdapter.getView(row, null, list), row, row);
		protect.performClick();
		// The consent first: its OK opens the host's usage-access settings.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOK).performClick();
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(recommend).getNextStartedActivity().getAction());
		AppStartTest.usageAccess(AppOpsManager.MODE_ALLOWED);
		// Once access is granted, the checker brings the screen back, where setup completes.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		next(recommend, LockRecommendActivity.class);
		c.pause().stop().restart().start();
		assertArrayEquals(new String[] {APPS[1]}, new AppLockStore(app).getLockedApps());
		next(recommend, HomeActivity.class);
	}
}
