package com.evsavel.duprivacylock.lock;

import static com.evsavel.duprivacylock.AppStartTest.draw;
import static com.evsavel.duprivacylock.AppStartTest.install;
import static com.evsavel.duprivacylock.AppStartTest.next;
import static com.evsavel.duprivacylock.AppStartTest.runUntil;
import static com.evsavel.duprivacylock.AppStartTest.start;
import static com.evsavel.duprivacylock.AppStartTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.lock.facecapture.BreakInAlertRecordActivity;
import com.evsavel.duprivacylock.lock.facecapture.BreakInAlertRecordPreview;
import com.evsavel.duprivacylock.set.BreakInAlertSettingsActivity;
import com.evsavel.duprivacylock.set.SettingPasswordLockType;
import com.evsavel.duprivacylock.util.AppLockStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {
	private static final String APP = "com.whatsapp";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		install(APP);
		AppLockStore.setLocked(app, APP, true);
		LockSettings.savePassword("1236");
	}

	/** The lock screen over APP, as the lock engine opens it. */
	private Activity lockScreen() throws Exception {
		return start(LockIntentFactory.createIntent(LockAction.UNLOCKAPP, app).putExtra("packageName", APP));
	}

	private Activity records() {
		return Robolectric.buildActivity(BreakInAlertRecordActivity.class).setup().get();
	}

	@Test
	public void settingsSetThePasscodeOrPatternThatTheyChoose() throws Exception {
		SettingPasswordLockType settings = Robolectric.buildActivity(SettingPasswordLockType.class).setup().get();
		settings.findViewById(R.id.layout_type_passcode).performClick();
		Intent intent = next(settings, ResetNumberActivity.class);
		Activity passcode = start(intent);
		// The second entry must match the first.
		for (String digits : new String[] {"5678", "5679", "5678", "5678"}) {
			type(passcode, digits);
		}
		assertTrue(passcode.isFinishing());
		assertTrue(LockSettings.verifyPassword("5678"));
		shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(1, AppPreferences.getLockType(app));
		// A passcode change given up keeps the passcode radio checked.
		settings.findViewById(R.id.layout_type_passcode).performClick();
		shadowOf(settings).receiveResult(next(settings, ResetNumberActivity.class), Activity.RESULT_CANCELED, null);
		assertTrue(((RadioButton) settings.findViewById(R.id.radiobutton_type_passcode)).isChecked());

		settings.findViewById(R.id.layout_type_pattern).performClick();
		intent = next(settings, ResetPasswordActivity.class);
		Activity pattern = start(intent);
		// Too short (under 4 dots) is refused, then an unmatched second pattern.
		for (String nodes : new String[] {"12", "1478", "1236", "1478"}) {
			draw(pattern, nodes);
		}
		assertFalse(pattern.isFinishing());
		draw(pattern, "1478");
		assertTrue(pattern.isFinishing());
		assertTrue(LockSettings.verifyPassword("1478"));
		shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(0, AppPreferences.getLockType(app));
	}

	@Test
	public void lockScreensNameAnAppWithAStyledLabelAndOneNoLongerInstalled() throws Exception {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(APP).applicationInfo.nonLocalizedLabel =
				new SpannedString("Chat");
		for (int lockType : new int[] {0, 1}) {
			AppPreferences.setLockType(app, lockType);
			assertEquals("Chat", ((TextView) lockScreen().findViewById(R.id.app_name_tv)).getText().toString());
			Activity gone = start(LockIntentFactory.createIntent(LockAction.UNLOCKAPP, app)
					.putExtra("packageName", "com.example.gone"));
			assertEquals("com.example.gone", ((TextView) gone.findViewById(R.id.app_name_tv)).getText().toString());
		}
	}

	@Test
	public void unlockThisAppVerifiesTheOwnPasswordUnderTheAttemptLimit() throws Exception {
		Activity lock = lockScreen();
		lock.findViewById(R.id.button_popup).performClick();
		PopupWindow lockPopup = shadowOf(app).getLatestPopupWindow();
		lockPopup.getContentView().findViewById(R.id.textViewUnlockThisApp).performClick();
		Intent verifyIntent = next(lock, VerifyPasswordActivity.class);
		Activity verify = start(verifyIntent);

		for (int i = 0; i < 5; i++) {
			draw(verify, "1478");
		}
		assertSame(lockPopup, shadowOf(app).getLatestPopupWindow());
		// The next wrong one offers "forgot password" and locks input with a countdown.
		draw(verify, "1478");
		PopupWindow forgot = shadowOf(app).getLatestPopupWindow();
		assertTrue(forgot.isShowing());
		assertEquals(View.VISIBLE, forgot.getContentView().findViewById(R.id.textViewForgotPassword).getVisibility());
		View pattern = verify.findViewById(R.id.lock_9_view);
		assertFalse(pattern.isEnabled());
		assertTrue(((TextView) verify.findViewById(R.id.error_tip_tv)).getText().toString().contains("Try again in"));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
		ShadowLooper.idleMainLooper();
		assertTrue(pattern.isEnabled());

		draw(verify, "1236");
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		shadowOf(lock).receiveResult(verifyIntent, Activity.RESULT_OK, null);
		assertEquals(0, new AppLockStore(app).getLockedApps().length);
	}

	@Test
	public void wrongEntriesPastTheSetLimitTakeAPhotoForTheRecords() throws Exception {
		Activity records = records();
		records.findViewById(R.id.break_in_settings).performClick();
		Activity settings = start(next(records, BreakInAlertSettingsActivity.class));
		settings.findViewById(R.id.break_in_switch).performClick();
		((ViewGroup) settings.findViewById(R.id.break_in_time_view)).getChildAt(1).performClick();
		assertTrue(LockSettings.isBreakInAlertEnabled());
		assertEquals(2, LockSettings.getCaptureLimit());

		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		Activity lock = lockScreen();
		View surface = lock.findViewById(R.id.surfaceView);
		draw(lock, "1478");
		assertNull(ReflectionHelpers.getField(surface, "camera"));
		draw(lock, "1478");
		runUntil(() -> ReflectionHelpers.getField(surface, "camera") != null);
		Camera camera = ReflectionHelpers.getField(surface, "camera");
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		shadowOf(camera).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);

		records = records();
		ListView list = (ListView) records.findViewById(R.id.list_alert);
		assertEquals(1, list.getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity preview = start(next(records, BreakInAlertRecordPreview.class));
		preview.findViewById(R.id.delete_btn).performClick();
		assertTrue(preview.isFinishing());
		assertEquals(0, ((ListView) records().findViewById(R.id.list_alert)).getCount());
	}
}
