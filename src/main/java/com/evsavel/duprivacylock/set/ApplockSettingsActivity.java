/*
 * Settings screen for app lock behaviour. initViews wires the back button and lock-delay row to
 * onClick, sets the new-app switch from the stored reminder preference, and hands new-app reminder
 * row taps to ApplockSwitchListener. onClick either closes the screen or opens
 * UnlockDelaySettingActivity.
 */
package com.evsavel.duprivacylock.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.view.SwitchView;

public class ApplockSettingsActivity extends LockBaseActivity implements View.OnClickListener{

	private ImageView backButton;
	private RelativeLayout lockDelayView;
	SwitchView newAppLockSwitch;
	private Boolean lastChecked = false;
	private RelativeLayout newAppReminderView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_applocksettings);
		initViews();
	}
	
	private void initViews(){
		backButton = (ImageView)findViewById(R.id.applock_settingsback);
		backButton.setOnClickListener(this);
		lockDelayView = (RelativeLayout)findViewById(R.id.lock_delay);
		lockDelayView.setOnClickListener(this);
		newAppLockSwitch = (SwitchView) findViewById(R.id.newapp_lock_switch);
		boolean reminderEnabled = AppPreferences.isReminderEnabled(getApplicationContext());
		
		// The switch is set once here from the preference and is not re-read when the screen
		// resumes.
		newAppLockSwitch.setChecked(reminderEnabled);
		newAppReminderView=(RelativeLayout)findViewById(R.id.newapp_reminder);
		// The listener goes on the whole row rather than on the switch, so a tap anywhere on the
		// row reaches ApplockSwitchListener.
		newAppReminderView.setOnClickListener(new ApplockSwitchListener(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		case R.id.applock_settingsback:
			finish();
			break;
		
		case R.id.lock_delay:
			intent = new Intent(this, UnlockDelaySettingActivity.class);
			startActivity(intent);
			break;
		}
	}
}
