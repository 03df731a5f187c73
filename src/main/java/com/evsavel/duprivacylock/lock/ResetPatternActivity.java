/*
 * Pattern-entry screen built around a Lock9View. onCreate wires the view with the vibrator, the
 * hide-pattern setting and a PatternViewCallback, and each onResume rebuilds the title text from
 * LockSettings. refreshTitle picks one of three messages: a prompt, a lockout countdown, or an
 * error-count notice. During a lockout it also disables the pattern view and posts a delayed
 * message to uiHandler. The back key and the back image both finish with RESULT_CANCELED, and
 * volume keys are swallowed.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.takwolf.android.lock9.Lock9View;

public class ResetPatternActivity extends FragmentActivity implements View.OnClickListener{

	protected com.takwolf.android.lock9.Lock9View patternView;
	Vibrator vibrator;
	protected WeakLockHandler uiHandler =new  WeakLockHandler(this);;
	private ImageView backButton;

	void applyTitleColor(int color) {
		TextView titleText = (TextView) findViewById(R.id.textLockTitle);
		titleText.setTextColor(color);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LockBaseActivity.hideTitleBar(this, false);
		Lock9View.a=true;
		setContentView(R.layout.lock9view_reset);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		backButton = (ImageView) findViewById(R.id.image_back_lock_pattern);
		backButton.setOnClickListener(this);
		patternView = (Lock9View) findViewById(R.id.lock_9_view);
		patternView.setVibrator(vibrator);
		patternView.setHideDrawPattern(LockSettings.isHideLockEnabled());
		patternView.setCallBack(new PatternViewCallback(this));
		
	}

	

	@Override
	public void onResume() {
		super.onResume();
		refreshTitle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		// Back finishes with RESULT_CANCELED and then still falls through to super.onKeyDown;
		// volume keys return true, so they are consumed and change nothing.
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	public boolean acceptPattern(String pattern) {
		return true;
	}

	/**
	 * The checks run in order: no password, then an active lockout, then the failed-attempt
	 * counts. While a password exists, a lockout therefore wins over the attempt messages.
	 */
	protected void refreshTitle() {
		long lockoutRemain = LockSettings.getLockoutRemainingTime();
		String message;
		if (!LockSettings.hasPassword()) {
			message = getString(R.string.input_text_1);
			patternView.setEnabled(true);
		} else if (lockoutRemain > 0) {
			patternView.setEnabled(false);
			long ui_update_delay = 500;
			// Schedules message 2 on uiHandler 500 ms from now; the pattern view stays disabled
			// until a later refresh finds no lockout time left.
			uiHandler.sendEmptyMessageDelayed(2, ui_update_delay);
			// Shows whole seconds rounded up: 2500 ms gives 2500/1000+1 = 3 and 1 ms gives 1,
			// while an exact 2000 ms also shows 3.
			message = String.format(
					getString(R.string.input_text_remain_time),
					lockoutRemain / 1000 + 1);
		} else {
			if (LockSettings.getFailedAttempts() == 0) {
				message = getString(R.string.input_text_1);
			} else if (LockSettings.getRemainingAttempts() > 0) {
				message = getString(R.string.input_text_error_count);
			} else {
				message = getString(R.string.input_text_1);
				LockSettings.clearFailedAttempts();
			}
			patternView.setEnabled(true);
		}

		((TextView) findViewById(R.id.textLockTitle)).setText(Html
				.fromHtml(message));
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.image_back_lock_pattern){
			setResult(RESULT_CANCELED);
			finish();
		}
		
	}
}
