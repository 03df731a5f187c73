/*
 * Number lock variant for the system lock. It listens for the "reset_num_lock" broadcast while
 * alive, falls back to a system-lock banner when no theme package is stored, and shows
 * selfLineView on each resume.
 */
package com.evsavel.duprivacylock.lock;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;

public class UnlockSystemLockNumberActivity extends LockNumberBaseActivity {
	/**
	 * Created with the activity, registered in onCreate and unregistered in onDestroy. The two
	 * calls must stay paired, because unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	private BroadcastReceiver resetReceiver = new ResetNumLockReceiver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setVerifyPending(false);
		registerReceiver(resetReceiver, new IntentFilter("reset_num_lock"));
	}

	@Override
	protected void onDestroy() {
		// The receiver is removed before super.onDestroy, mirroring its registration after
		// super.onCreate.
		unregisterReceiver(resetReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void setLockBanner(String packageName) {
		String pkgName = AppPreferences.getCurThemePkgName(getApplicationContext());
		if (pkgName == null || pkgName.isEmpty()) {
			ImageView view = (ImageView) findViewById(R.id.imageViewBanner);
			view.setImageResource(R.drawable.system_lock_icon);
		} else {
			super.setLockBanner(packageName);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// selfLineView comes from the base class and is checked for null before it is shown.
		if (selfLineView != null) {
			selfLineView.setVisibility(View.VISIBLE);
		}
	}

}
