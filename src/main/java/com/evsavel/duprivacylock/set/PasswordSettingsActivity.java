/*
 * Password settings screen. When launched with "ForceVerifyPasswordOnCreate", onCreate first sends
 * the user to MainActivity's verify-password step and closes this screen unless that step returns
 * RESULT_OK. onStart refreshes the hide-lock and access-time switches from LockSettings. onResume
 * shows the current lock type and shows the hide-lock row only for pattern locks. Row taps either
 * open SettingPasswordLockType or flip a switch, save it and report statistics.
 */
package com.evsavel.duprivacylock.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.MainActivity;
import com.evsavel.duprivacylock.MainStep;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.view.SwitchView;

public class PasswordSettingsActivity extends LockBaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private RelativeLayout unlockPatternView;
	private RelativeLayout hideLockView;
	private RelativeLayout accessTimeView;
	private TextView lockTypeView;
	private SwitchView hideLockSwitch;
	private SwitchView accessTimeSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_passwordsettings);
		initViews();

		if (getIntent().getBooleanExtra("ForceVerifyPasswordOnCreate", false)) {
			// Clears the inherited password-check flag before starting verification. Request code
			// 100 ties the result back to onActivityResult.
			setNeedsPasswordCheck(false);
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("index", MainStep.VERIFY_PASSWORD.ordinal());
			intent.putExtra("DontReturnToLauncher", true);
			startActivityForResult(intent, 100);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result for request 100, including the RESULT_CANCELED from backing out of
		// verification, closes this screen.
		if (requestCode == 100 && resultCode != RESULT_OK) {
			finish();
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.password_settingsback);
		backButton.setOnClickListener(this);
		unlockPatternView = (RelativeLayout) findViewById(R.id.set_unlock_pattem);
		unlockPatternView.setOnClickListener(this);

		accessTimeView = (RelativeLayout) findViewById(R.id.access_time);
		accessTimeView.setOnClickListener(this);
		accessTimeSwitch = (SwitchView) findViewById(R.id.access_time_switch);

		hideLockView = (RelativeLayout) findViewById(R.id.hide_lock);
		hideLockView.setOnClickListener(this);
		hideLockSwitch = (SwitchView) findViewById(R.id.hide_lock_switch);

	}

	private void refreshSwitches() {
		hideLockSwitch.setChecked(LockSettings.isHideLockEnabled());
		accessTimeSwitch.setChecked(LockSettings.isAccessTimeEnabled());

	}

	@Override
	public void onStart() {
		super.onStart();
		refreshSwitches();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Looked up again on each resume. Lock type 0 shows the pattern label and the hide-lock
		// row; any other value shows the passcode label and hides that row.
		lockTypeView = (TextView) findViewById(R.id.set_lock_type);
		if (AppPreferences.getLockType(getApplicationContext()) == 0) {
			lockTypeView.setText(R.string.setting_lock_type_pattern);
			hideLockView.setVisibility(View.VISIBLE);
		} else {
			lockTypeView.setText(R.string.setting_lock_type_passcode);
			hideLockView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_settingsback:
			finish();
			break;
		case R.id.set_unlock_pattem:
			StatisticsAgent.getInstance().onEvent(104525);
			Intent intent = new Intent(this, SettingPasswordLockType.class);
			startActivity(intent);
			break;
		case R.id.hide_lock:
			// The switch is flipped by hand because the whole row is the click target. The new
			// state is then saved and reported as 1 or 0.
			hideLockSwitch.setChecked(!hideLockSwitch.isChecked());
			LockSettings.setHideLockEnabled(hideLockSwitch.isChecked());
			StatisticsAgent.getInstance().reportValue(304506, hideLockSwitch.isChecked() ? 1 : 0);
			StatisticsAgent.getInstance().onEvent(104546);
			break;
		case R.id.access_time:
			accessTimeSwitch.setChecked(!accessTimeSwitch.isChecked());
			LockSettings.setAccessTimeEnabled(accessTimeSwitch.isChecked());
			StatisticsAgent.getInstance().reportValue(304507, accessTimeSwitch.isChecked() ? 1 : 0);
			StatisticsAgent.getInstance().onEvent(104547);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen. Every key returns true, so none reaches the default key
		// handling.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return true;
	}

}
