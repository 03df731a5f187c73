package com.evsavel.duprivacylock.lock;

import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.systemLock.SystemLockManager;

/**
 * Number lock screen of the system-switch lock ("from_system_switch_lock") and the incoming-call
 * lock ("from_incoming_call_lock"). The incoming-call one draws its lock view in a floating window
 * over the call screen. A correct passcode, or back, hands the result to SystemLockManager for a
 * switch lock and closes the screen.
 */
public class LockNumberBaseActivity extends LockNumberActivity {
	protected View rootView;
	public boolean isShowingFloat = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().getBooleanExtra("from_incoming_call_lock", false)) {
			rootView = getLayoutInflater().inflate(R.layout.lock_number_self_view, null);
			useEmbeddedView = true;
			embeddedView = rootView;
		}
		super.onCreate(savedInstanceState);
		if (rootView == null) {
			rootView = getWindow().getDecorView();
		} else {
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.RGBA_8888);
			((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).addView(rootView, lp);
			isShowingFloat = true;
		}
		setLockBanner(AppPreferences.getCurThemePkgName(getApplicationContext()));
	}

	/**
	 * Shows the icon of the given theme package as the banner.
	 */
	protected void setLockBanner(String packageName) {
		try {
			ImageView banner = (ImageView) rootView.findViewById(R.id.imageViewBanner);
			banner.setImageDrawable(getPackageManager().getApplicationIcon(packageName));
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	public void removeFloatWindow() {
		if (isShowingFloat) {
			((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).removeView(rootView);
			isShowingFloat = false;
		}
	}

	@Override
	public boolean isLockable(String password) {
		boolean result = LockSettings.verifyPassword(password);
		if (result) {
			leave(true);
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			leave(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void leave(boolean unlocked) {
		if (getIntent().getBooleanExtra("from_system_switch_lock", false)) {
			SystemLockManager.getInstance(this).restoreLocks(unlocked);
		}
		removeFloatWindow();
		setResult(unlocked ? RESULT_OK : RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		removeFloatWindow();
		super.onDestroy();
	}
}
