package com.evsavel.duprivacylock.set;

import static com.evsavel.duprivacylock.AppStartTest.next;
import static com.evsavel.duprivacylock.AppStartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evsavel.duprivacylock.AppStartTest;
import com.evsavel.duprivacylock.MainActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.lock.LockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		LockBaseActivity.setNeedsPasswordCheck(false);
	}

	/** Each row flips the value its readers read. */
	private static void flips(Activity screen, int row, BooleanSupplier stored) {
		boolean before = stored.getAsBoolean();
		screen.findViewById(row).performClick();
		assertEquals(!before, stored.getAsBoolean());
	}

	private int lastSwitchTag() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(AppPreferences.getSwitchReceiverName(app), last.getAction());
		return last.getIntExtra("tag", -1);
	}

	@Test
	public void switchesStoreTheValuesTheirReadersRead() throws Exception {
		// Without usage access the hide-lock row shows.
		AppStartTest.usageAccess(AppOpsManager.MODE_IGNORED);
		Activity settings = Robolectric.buildActivity(SettingsPwdActivity.class).setup().get();
		flips(settings, R.id.hide_lock, LockSettings::isHideLockEnabled);
		flips(settings, R.id.access_time, LockSettings::isAccessTimeEnabled);
		flips(settings, R.id.newapp_reminder, () -> AppPreferences.isReminderEnabled(app));
		Activity older = Robolectric.buildActivity(PasswordSettingsActivity.class).setup().get();
		flips(older, R.id.hide_lock, LockSettings::isHideLockEnabled);
		flips(older, R.id.access_time, LockSettings::isAccessTimeEnabled);

		// With usage access, the app lock turns off after a confirmation and on at once; the engine hears both.
		AppStartTest.usageAccess(AppOpsManager.MODE_ALLOWED);
		settings.findViewById(R.id.switch_list).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().findViewById(R.id.notice_lock_btn_yes).performClick();
		assertTrue(AppPreferences.isCloseShown(app));
		assertEquals(0, lastSwitchTag());
		flips(settings, R.id.switch_list, () -> AppPreferences.isCloseShown(app));
		assertEquals(1, lastSwitchTag());

		// The delay row, after a launch with a password has stored its 5 s; a delay the user
		// chooses then stays after the next launch.
		LockSettings.savePassword("4321");
		Robolectric.buildActivity(MainActivity.class).setup();
		settings.findViewById(R.id.lock_delay).performClick();
		Activity delay = start(next(settings, UnlockDelaySettingActivity.class));
		assertEquals("5 seconds", ((TextView) delay.findViewById(R.id.delay_for_time_value)).getText().toString());
		delay.findViewById(R.id.delay_lock_low).performClick();
		delay.findViewById(R.id.radio2).performClick();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(30000, LockSettings.getLockTimeout());
	}

	@Test
	public void aboutShowsTheVersionAndOpensThePolicyPage() throws Exception {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().contains(version));
		about.findViewById(R.id.about_text1).performClick();
		Activity policy = start(next(about, PrivacyPolicyActivity.class));
		assertEquals("file:///android_asset/policy.html",
				shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
