/*
 * Pattern lock screen variant that keeps its most recently created instance in a static field.
 * When no theme package is stored, it shows a fixed incoming-call banner instead of the inherited
 * one.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Bundle;
import android.widget.ImageView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;

public class UnlockIncomingCall9ViewActivity extends LockPatternBaseActivity{
	
	// 最近一次创建的实例
	public static UnlockIncomingCall9ViewActivity current;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The instance is assigned before super.onCreate, so code reached during base setup can
		// already see it through current.
		current = this;
		super.onCreate(savedInstanceState);
		this.setStarted(false);
	}

	@Override
	protected void setLockBanner(String packageName) {
		String pkgName = AppPreferences.getCurThemePkgName(getApplicationContext());
		// A null or empty theme package selects the built-in icon; any other value defers to the
		// base banner.
		if (pkgName == null || pkgName.isEmpty()) {
			ImageView banner = (ImageView) rootView.findViewById(R.id.imageViewBanner);
			banner.setImageResource(R.drawable.incoming_call_locker_icon);
		} else {
			super.setLockBanner(packageName);
		}
	}
}
