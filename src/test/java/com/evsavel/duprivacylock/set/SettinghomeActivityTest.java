package com.evsavel.duprivacylock.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.obj.AppsReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettinghomeActivityTest {

	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void switchesToggleTheirSettings() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		LockBaseActivity.needsPasswordCheck = false;
		// The system screen that adds a device admin.
		ResolveInfo admin = new ResolveInfo();
		admin.activityInfo = new ActivityInfo();
		admin.activityInfo.packageName = "com.android.settings";
		admin.activityInfo.name = "DeviceAdminAdd";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN), admin);

		ActivityController<SettinghomeActivity> c = Robolectric.buildActivity(SettinghomeActivity.class).setup();
		SettinghomeActivity home = c.get();
		CompoundButton uninstall = (CompoundButton) home.findViewById(R.id.prevent_uninstall_switch);
		View row = home.findViewById(R.id.prevent_uninstall);
		assertFalse(uninstall.isChecked());

		// Prevent uninstall on: the add-admin screen opens for result 100, the row waits for it.
		row.performClick();
		Intent asked = shadowOf(home).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());
		assertFalse(row.isEnabled());
		ComponentName receiver = new ComponentName(app, AppsReceiver.class);
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(receiver);
		shadowOf(home).receiveResult(asked, Activity.RESULT_OK, null);
		c.pause().resume();
		assertTrue(row.isEnabled());
		assertTrue(uninstall.isChecked());
		// Off: the admin is removed at once.
		row.performClick();
		assertFalse(uninstall.isChecked());
		assertFalse(AppsReceiver.isAdminActive2(home));

		// New-app reminder on the app-lock settings screen.
		home.findViewById(R.id.applock_settings).performClick();
		ApplockSettingsActivity applock = open(home, ApplockSettingsActivity.class);
		boolean reminder = AppPreferences.isReminderEnabled(app);
		applock.findViewById(R.id.newapp_reminder).performClick();
		assertEquals(!reminder, AppPreferences.isReminderEnabled(app));
		assertEquals(!reminder, applock.newAppLockSwitch.isChecked());

		// Self-defence on the advanced-protection screen (written on its own thread): off, then on,
		// which binds the protection app's service, installed here.
		String action = "com.evsavel.advancedprotection.service.ADVANCED_PROTECTION";
		ComponentName service = new ComponentName("com.evsavel.advancedprotection", "com.evsavel.advancedprotection.sdk.SelfProtectService");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(action));
		home.findViewById(R.id.self_defence).performClick();
		AdvancedProtection protection = open(home, AdvancedProtection.class);
		for (boolean defence : new boolean[] {true, false}) {
			assertEquals(defence, AppPreferences.isSelfDefenceEnabled(app));
			assertEquals(defence, protection.protectionSwitch.isChecked());
			long t = SystemClock.uptimeMillis();
			protection.protectionSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
			protection.protectionSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
			for (int i = 0; i < 100 && AppPreferences.isSelfDefenceEnabled(app) == defence; i++) {
				Thread.sleep(20);
			}
		}
		Intent bound = null;
		for (int i = 0; i < 100 && bound == null; i++, Thread.sleep(20)) {
			for (Intent started; (started = shadowOf(protection).getNextStartedService()) != null; )
				bound = action.equals(started.getAction()) ? started : bound;
		}
		assertEquals(service.getPackageName(), bound.getPackage());
	}
}
