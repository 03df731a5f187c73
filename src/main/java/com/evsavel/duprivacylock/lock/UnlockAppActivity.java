/*
 * Unlock screen built on UnlockBaseActivity2 for the package named in the packageName extra. When
 * the base check accepts the password, that package is whitelisted in AppLockController and
 * AppWatchdog, RESULT_OK is set and the screen finishes. launchLockScreen runs on create and on
 * every new intent, and hands off to PretendLockAppActivity when a non-zero pretend mode is stored
 * for the package. While back is enabled it goes to the home screen.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.pretend.PretendLockAppActivity;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.DebugLog;

public class UnlockAppActivity extends UnlockBaseActivity2 {
	/**
	 * Pretend mode of the current package. onStop finishes the screen itself only when this is 0.
	 */
	private int lockMode = 0;

	@Override
	public boolean checkPassword(final String input) {
		boolean confirm = true;
		// The base class does the actual verification. This override only adds the success
		// actions.
		boolean isCorrect = super.checkPassword(input);
		if (!isCorrect) {
			confirm = false;
		} else {
			addToUnlockWhitelist();
			setResult(RESULT_OK);
			Analytics.getInstance(this.getApplicationContext()).recordEvent("set_pwd", "lwggs", 1);
			finish();
		}
		return confirm;
	}

	private void addToUnlockWhitelist() {
		String lockerPkg = getIntent().getStringExtra("packageName");
		// Without a packageName extra, nothing is whitelisted.
		if (lockerPkg != null) {
			Log.i("appLockDebug", "把" + lockerPkg + "放入免解锁白名单");
			AppLockController.getInstance().addToWhitelist(lockerPkg);
			AppWatchdog.getInstance().addToWhitelist(lockerPkg);
		}
	}

	@Override
	public void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);

		// A result that arrives while this screen is already finishing whitelists the package,
		// unless the request code was 101.
		if (isFinishing()) {
			if (request != 101) {
				addToUnlockWhitelist();
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// finish() does not return, so with lock type 1 the setup below still runs on a finishing
		// activity.
		if (AppPreferences.getLockType(this) == 1) {
			finish();
		}
		backKeyDisabled = false;
		super.onCreate(savedInstanceState);
		launchLockScreen();
	}

	@Override
	public void onNewIntent(final Intent newIntent) {
		super.onNewIntent(newIntent);
		// setIntent makes the new extras visible to getIntent inside launchLockScreen.
		setIntent(newIntent);
		launchLockScreen();
	}

	private void launchLockScreen() {
		StatisticsAgent.getInstance().startSession();
		StatisticsAgent.getInstance().onEvent(100510);
		String lockerPkg = getIntent().getStringExtra("packageName");
		if (lockerPkg != null) {
			lockMode = AppPreferences.getPretendAppMode(getApplicationContext(), lockerPkg);

			// a non-zero mode shows the pretend lock screen instead
			if (lockMode != 0) {
				Intent newIntent = new Intent(UnlockAppActivity.this,
						PretendLockAppActivity.class);
				newIntent.putExtra("mode", lockMode);
				newIntent.putExtra("packetname", lockerPkg);
				startActivity(newIntent);
				return;
			}
		}

		Analytics.getInstance(getApplicationContext()).recordActive(2);
		DebugLog.log("AppLockerApplication", "activie=2");
		Analytics.getInstance(this.getApplicationContext()).recordEvent("set_pwd", "lwgs", 1);
	}

	@Override
	public void onStop() {
		super.onStop();
		// A normal-mode screen that is not launching another activity is finished on stop, so it
		// is not left on the back stack.
		if (lockMode == 0 && !launchingActivity) {
			Log.i("appLockDebug", "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only while backKeyDisabled is false, which onCreate sets before the
		// base setup.
		if (!backKeyDisabled) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				goHome();
				return true;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		finish();
		setResult(RESULT_CANCELED);
		StatisticsAgent.getInstance().onEvent(100512);
	}

}
