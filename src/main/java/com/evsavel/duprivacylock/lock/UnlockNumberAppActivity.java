/*
 * Unlock screen for a locked app whose package arrives as the "packageName" extra. A correct
 * password adds that package to the AppLockController and AppWatchdog whitelists, sets RESULT_OK
 * and finishes. A package with a nonzero pretend mode launches PretendLockAppActivity instead.
 * Back sends the user home rather than into the app, and stopping finishes the screen unless a
 * pretend mode is set or awaitingResult is true.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.pretend.PretendLockAppActivity;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.DebugLog;

public class UnlockNumberAppActivity extends UnlockBaseActivity {
	/**
	 * Pretend mode of the current package, where 0 means no pretend screen. It is refreshed on
	 * every intent and read by onStop.
	 */
	private int lockMode = 0;

	@Override
	public boolean verifyPassword(String input) {
		// The base class does the actual comparison; only a match leads to whitelisting and
		// finishing.
		if (!super.verifyPassword(input)) {
			return false;
		}
		Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd",
				"lwpps", 1);
		clearLockState();

		setResult(Activity.RESULT_OK);
		finish();
		return true;
	}

	// 清理锁的状态
	private void clearLockState() {
		// The package is read from the current intent, which onNewIntent replaces, so the most
		// recent request is whitelisted. Without the extra, nothing is added.
		String packageName = getIntent().getStringExtra("packageName");
		if (packageName != null) {
			AppLockController.getInstance().addToWhitelist(packageName);
			AppWatchdog.getInstance().addToWhitelist(packageName);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Whitelists only when the activity is already finishing and the request code is not 101.
	    // For example, a result for request 101 leaves both whitelists unchanged.
	    if (isFinishing() && requestCode != 101) {
	    	clearLockState();
	    }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// With lock type 0 the activity is marked finishing, and the remaining onCreate steps
		// still run in this call.
		if (AppPreferences.getLockType(this) == 0) {
			finish();
		}
		// A false value makes onKeyDown turn the back key into a trip to the home screen.
		allowBack = false;
		super.onCreate(savedInstanceState);

		handleIntent();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes handleIntent and clearLockState read the new extras instead of those of
		// the first intent.
		setIntent(intent);
		handleIntent();
	}

	private void handleIntent() {
		// Runs on create and on every new intent, so each lock request starts a statistics session
		// and logs event 100510.
		StatisticsAgent.getInstance().startSession();
		StatisticsAgent.getInstance().onEvent(100510);
		
		String packageName = getIntent().getStringExtra("packageName");
		if (packageName != null) {
			lockMode = AppPreferences.getPretendAppMode(getApplicationContext(), packageName);
			// A nonzero mode starts the pretend screen and returns early, skipping the active and
			// set_pwd records below.
			if (lockMode != 0) {
				Intent intent = new Intent(this,PretendLockAppActivity.class);
				intent.putExtra("mode", lockMode);
				intent.putExtra("packetname", packageName);
				startActivity(intent);
				return;
			}
		}
		Analytics.getInstance(getApplicationContext()).recordActive(2);
		DebugLog.log("AppLockerApplication", "activie=2");
		Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd", "lwps", 1);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Finishing here stops an old unlock screen from reappearing on back navigation. It is
		// skipped while a pretend mode is set or a result is awaited.
		if (lockMode == 0 && !awaitingResult) {
			Log.i("appLockDebug", "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (!allowBack) {
			// Reads the key code from the event rather than the keyCode argument. Only back is
			// intercepted; every other key goes to the base class.
			switch (msg.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				goHome();
				return true;
			}
		}
		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * Opens the home screen instead of returning to the locked app, finishes with RESULT_CANCELED
	 * and logs event 100512.
	 */
	private void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);

		finish();
		setResult(Activity.RESULT_CANCELED);

		StatisticsAgent.getInstance().onEvent(100512);
	}

}
