package com.evsavel.duprivacylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.call.CallMainActivity;
import com.evsavel.duprivacylock.fileencrypt.PinnedPrivateImagesActivity;
import com.evsavel.duprivacylock.guide.GuideActivityNew;
import com.evsavel.duprivacylock.list.LockEncryActivity;
import com.evsavel.duprivacylock.list.LockRecommendActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.ResetGuidePasswordActivity;
import com.evsavel.duprivacylock.lock.VerifyNumberActivity;
import com.evsavel.duprivacylock.lock.facecapture.BreakInAlertRecordActivity;
import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.lock.api.LockManager;
import com.evsavel.duprivacylock.logic.privacyclean.privacyMainAcitvity;
import com.evsavel.duprivacylock.set.AboutActivity;
import com.evsavel.duprivacylock.set.FeedbackActivity;
import com.evsavel.duprivacylock.set.SettingsPwdActivity;
import com.takwolf.android.lock9.Lock9View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Runs the main looper (animations, posts) and the app's worker threads until done holds. */
	public static void runUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertTrue(done.getAsBoolean());
	}

	public static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static void draw(Activity a, String nodes) {
		Lock9View v = (Lock9View) a.findViewById(R.id.lock_9_view);
		int cell = Math.min(v.getWidth(), v.getHeight()) / 3;
		int x0 = (v.getWidth() - cell * 3) / 2, y0 = (v.getHeight() - cell * 3) / 2;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < nodes.length(); i++) {
			int n = nodes.charAt(i) - '1';
			float x = x0 + cell * (n % 3) + cell / 2f, y = y0 + cell * (n / 3) + cell / 2f;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
	}

	public static void type(Activity a, String digits) {
		for (char c : digits.toCharArray())
			a.getWindow().getDecorView().findViewWithTag("key_" + c).performClick();
	}

	/** An installed app with a launcher entry, as the host lists it. */
	public static void install(String pkg) {
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/** The host's usage-access grant for this app. */
	public static void usageAccess(int mode) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
				AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
	}

	@Test
	public void processStartRunsToItsEnd() {
		Application app = RuntimeEnvironment.getApplication();
		assertSame(app, AppLockerApplication.getInstance());
		assertFalse(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms().isEmpty());
		assertFalse(LockSettings.hasPassword());
		// The Application already asked the hidden-call store to load; a second ask starts nothing.
		assertFalse(((LockManager) LogicRegistry.getInstance().resolve(LockManager.class)).isEnabled());
	}

	@Test
	public void firstLaunchGoesThroughGuideAndPatternToRecommendThenHome() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity guide = start(next(main, GuideActivityNew.class));
		((ViewPager) guide.findViewById(R.id.guideList)).setCurrentItem(3, false);
		ShadowLooper.idleMainLooper();
		guide.findViewById(R.id.main_button_start).performClick();

		Intent resetIntent = next(guide, ResetGuidePasswordActivity.class);
		Activity reset = start(resetIntent);
		draw(reset, "1236");
		draw(reset, "1236");
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
		assertTrue(LockSettings.verifyPassword("1236"));

		shadowOf(guide).receiveResult(resetIntent, Activity.RESULT_OK, null);
		Activity recommend = start(next(guide, LockRecommendActivity.class));
		recommend.findViewById(R.id.lock_recommend_skip).performClick();
		next(recommend, HomeActivity.class);
	}

	@Test
	public void launchWithPasscodeRoutesToVerifyThenHome() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// As after an earlier launch of this version that went through the guide.
		app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("isGuideSeen", true)
				.putString("AppVersionString", app.getPackageManager()
						.getPackageInfo(app.getPackageName(), 0).versionName).commit();
		AppPreferences.setLockType(app, 1);
		AppPreferences.setFirstShowRecommend(app, true);
		LockSettings.savePassword("4321");

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent verifyIntent = next(main, VerifyNumberActivity.class);
		Activity verify = start(verifyIntent);
		type(verify, "1111");
		assertFalse(verify.isFinishing());
		type(verify, "4321");
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

		shadowOf(main).receiveResult(verifyIntent, Activity.RESULT_OK, null);
		next(main, HomeActivity.class);
	}

	@Test
	public void homeTilesAndSettingsPopupOpenTheirScreens() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("(0)", ((TextView) home.findViewById(R.id.main_count1_text)).getText().toString());
		int[] tiles = {R.id.main_widget1_bk, R.id.main_widget2_bk, R.id.main_widget3_bk,
				R.id.main_widget4_bk, R.id.main_widget5_bk, R.id.main_widget_system_lock_bk};
		Class<?>[] screens = {LockEncryActivity.class, PinnedPrivateImagesActivity.class,
				PinnedPrivateImagesActivity.class, privacyMainAcitvity.class,
				BreakInAlertRecordActivity.class, CallMainActivity.class};
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertFalse(start(next(home, screens[i])).isFinishing());
		}

		home.findViewById(R.id.button_popup).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		int[] entries = {R.id.textViewForgotPassword, R.id.feedback_tv, R.id.about_txt};
		Class<?>[] entryScreens = {SettingsPwdActivity.class, FeedbackActivity.class, AboutActivity.class};
		for (int i = 0; i < entries.length; i++) {
			popup.getContentView().findViewById(entries[i]).performClick();
			assertFalse(start(next(home, entryScreens[i])).isFinishing());
		}
		popup.getContentView().findViewById(R.id.rate_tv).performClick();
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals("market://details?id=" + AppPreferences.getPackageName(home), rate.getDataString());
	}
}
