/*
 * Verifies the app's own number password. It returns RESULT_OK on a match or when no password is
 * set, and RESULT_CANCELED when a pretend screen reports failure. When a pretend mode is selected,
 * onCreate first starts PretendLockActivity for a result, using the mode as the request code.
 * onActivityResult records that outcome and onResume acts on it. The screen finishes on stop
 * unless a pretend mode is set or a result is awaited.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.pretend.PretendLockActivity;
import com.evsavel.duprivacylock.util.Analytics;

public class VerifyNumberActivity extends LockNumberActivity {
	
	/**
	 * Becomes true once a pretend screen returns with request code 0, 1 or 2; onCreate skips the
	 * pretend launch while it is set.
	 */
	private boolean resultReceived = false;
	/**
	 * Starts true and turns false only on a non-OK pretend result, which onResume then turns into
	 * RESULT_CANCELED.
	 */
	private boolean resultOk = true;
	private int pretendMode = 0;
	/**
	 * Set by finish, so onStop logs event 100512 only when the screen stops without having
	 * finished.
	 */
	private boolean finished = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setVerifyPending(true);
		
		selfPwdView.setVisibility(View.VISIBLE);
		otherPwdView.setVisibility(View.GONE);
		
		lockTitleView.setText(getResources().getString(R.string.other_title_number));
		selfTitleView.setText(getResources().getString(R.string.app_name));
		
		topImageButton.setVisibility(View.INVISIBLE);
		
		// The mode doubles as the request code. For example, mode 1 comes back as request 1 and is
		// recorded, while a mode above 2 falls to the default branch below.
		if (!resultReceived) {
			pretendMode = AppPreferences.getSelectedPretendMode(getApplicationContext());
			if (pretendMode != 0) {
				Intent intent = new Intent(this,PretendLockActivity.class);
				intent.putExtra("mode", pretendMode);
				startActivityForResult(intent, pretendMode);
				return;
			}
		}
		Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd", "lwps", 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
		case 1:
		case 2:
			if (resultCode != Activity.RESULT_OK) {
				resultOk = false;
			}
			resultReceived = true;
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		bottomView.setBackgroundColor(getResources().getColor(R.color.self_pwd_bottom_color));
		selfLineView.setVisibility(View.VISIBLE);
		
		// With no password set, RESULT_OK wins before the pretend outcome is checked. Only when a
		// password exists does a failed pretend screen cancel.
		if (!passwordChecker.isPasswordSet()) {
			setResult(Activity.RESULT_OK);
			finish();
		} else if (!resultOk){
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else {
			updateErrorTip();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		
		switch (msg.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			StatisticsAgent.getInstance().onEvent(100512);
			break;
		}
		return super.onKeyDown(keyCode, msg);
	}
	
	@Override
	public void finish() {
		super.finish();
		finished = true;
	}

	@Override
	public boolean isLockable(String input) {

		// On a match the checker is reset and RESULT_OK is set before finish, so the caller
		// receives OK.
		if (passwordChecker.matches(input)) {
			passwordChecker.reset();
			setResult(Activity.RESULT_OK);
			Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd", "lwpps", 1);
			
			finish();

			StatisticsAgent.getInstance().onEvent(100511);
			return true;
		} else {
			
			//针对密码锁住的断点
			if(passwordChecker.getFailCount() >= 5){
				// After 5 or more failures, event 100515 is logged only if the checker also
				// reports a lockout. The error tip and event 100514 follow on every failure.
				if(passwordChecker.isLockedOut()){
					//密码已经锁住
					StatisticsAgent.getInstance().onEvent(100515); 
				}				
			}
			//密码输入错误
			updateErrorTip();
			StatisticsAgent.getInstance().onEvent(100514);
			return false;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Every stop sets result code 11.
		setResult(11);
		
		if (!finished) {
			StatisticsAgent.getInstance().onEvent(100512);
		}
		
		// Finishing on stop keeps a stale unlock screen from showing on back navigation. It is
		// skipped while a pretend mode is set or awaitingResult is true.
		if (pretendMode == 0 && !awaitingResult) {
			Log.i("appLockDebug", "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
			finish();
		}
	}
}
