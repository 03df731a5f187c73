package com.evsavel.duprivacylock.pretend;

import static com.evsavel.duprivacylock.AppStartTest.draw;
import static com.evsavel.duprivacylock.AppStartTest.install;
import static com.evsavel.duprivacylock.AppStartTest.next;
import static com.evsavel.duprivacylock.AppStartTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.list.LockEncryActivity;
import com.evsavel.duprivacylock.lock.LockAction;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.util.AppLockStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PretendMainActivityTest {
	private static final String APP = "com.whatsapp";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		LockSettings.savePassword("1236");
		LockBaseActivity.setNeedsPasswordCheck(false);
	}

	private static Activity cover(Intent intent) throws Exception {
		Activity cover = start(intent);
		ShadowLooper.idleMainLooper();
		return cover;
	}

	@Test
	public void coverOfTheAppItselfComesBeforeItsLockAndRevealsIt() throws Exception {
		Activity list = Robolectric.buildActivity(LockEncryActivity.class).setup().get();
		list.findViewById(R.id.prtending_iv).performClick();
		start(next(list, PretendMainActivity.class)).findViewById(R.id.pretend_btn_fingerprint).performClick();
		assertEquals(2, AppPreferences.getSelectedPretendMode(app));

		Activity verify = start(LockIntentFactory.createIntent(LockAction.VERIFY, app));
		Intent coverIntent = next(verify, PretendLockActivity.class);
		Activity cover = cover(coverIntent);
		cover.findViewById(R.id.pretend_finger_btn_finger1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
		shadowOf(verify).receiveResult(coverIntent, Activity.RESULT_OK, null);
		assertFalse(verify.isFinishing());
		draw(verify, "1236");
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

		list.findViewById(R.id.prtending_iv).performClick();
		start(next(list, PretendMainActivity.class)).findViewById(R.id.pretend_btn_none).performClick();
		assertEquals(0, AppPreferences.getSelectedPretendMode(app));
	}

	@Test
	public void coverOfAnAppLocksItAndComesBeforeItsLockScreen() throws Exception {
		install(APP);
		// As the app list's cover button opens it (409) for an unlocked app.
		Activity choice = start(new Intent(app, PretendMainActivity.class).putExtra("packetname", APP).putExtra("lock", 1));
		choice.findViewById(R.id.pretend_btn_crash).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
		assertEquals(1, AppPreferences.getPretendAppMode(app, APP));
		assertArrayEquals(new String[] {APP}, new AppLockStore(app).getLockedApps());

		Activity lock = start(LockIntentFactory.createIntent(LockAction.UNLOCKAPP, app).putExtra("packageName", APP));
		Activity cover = cover(next(lock, PretendLockAppActivity.class));
		cover.findViewById(R.id.pretend_lock_crash_btnOk).performClick();
		assertTrue(cover.isFinishing());
		assertFalse(lock.isFinishing());
	}
}
