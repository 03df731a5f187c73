/*
 * Lock screen that shows a pattern view for the app named by the "packageName" extra and reacts to
 * each check. onCreate wires the views and a LockCallback, and onResume refreshes the lockout
 * state and swaps in a theme view. That theme view is driven only through reflected methods.
 * LockSettings holds the failed-attempt, lockout and capture counters shared with LockCallback and
 * RefreshHandler. The overflow popup leads to password recovery (request 100) or to app-unlock
 * verification and delay settings (request 101). A RESULT_OK from any of them finishes this screen
 * with RESULT_OK.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockAttemptState;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.lock.facecapture.CaptureCallback;
import com.evsavel.duprivacylock.lock.facecapture.PhotoCaptureTask;
import com.evsavel.duprivacylock.set.UnlockDelaySettingActivity;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.AppLockStore;
import com.evsavel.duprivacylock.util.DebugLog;
import com.evsavel.duprivacylock.util.DrawableBlurrer;
import com.evsavel.duprivacylock.view.FrontPhotoCaptureSurfaceView;
import com.takwolf.android.lock9.Lock9View;

public class PasswordActivity extends FragmentActivity implements View.OnClickListener {
	protected View lockViewBottom;
	protected Lock9View patternView;
	protected View selfLineView;
	protected View otherPwdView;
	protected View selfPwdView;
	protected TextView lockTitleView;
	protected TextView selfTitleView;
	protected TextView errorTipView;
	protected TextView appNameView;
	protected ImageButton topImage;
	protected ImageButton popupButton;
	/**
	 * When true, lock views are looked up in parentView instead of this activity's layout, and the
	 * theme is released in onDestroy rather than onPause.
	 */
	protected boolean embedded = false;
	protected View parentView = null;
	/**
	 * refreshState reposts through this handler every 500 ms while a lockout runs.
	 */
	protected RefreshHandler refreshHandler = new RefreshHandler(this);
	private String backgroundKey;
	/**
	 * Set by updateTitle when the packageName extra resolves to an icon; updateIcon uses it to
	 * pick the has_icon background ids.
	 */
	private boolean hasAppIcon = false;
	/**
	 * Set before each child activity is started for a result and cleared in onActivityResult.
	 */
	protected boolean launchingActivity = false;
	/**
	 * Theme view from LockAttemptState, added to backgroundFrame on resume; only a View type is
	 * known, so every call into it goes through reflection.
	 */
	View themeView = null;
	View backgroundFrame = null;
	Vibrator vibrator;

	protected boolean skipCheck = false;
	protected PasswordChecker passwordChecker = new PasswordChecker();
	/**
	 * Set through setStarted; LockCallback counts attempts, and startFaceCapture runs, only while
	 * this is true.
	 */
	boolean started;
	/**
	 * startFaceCapture returns early while this is true; onPause clears it.
	 */
	private boolean resumed;
	private PopupWindow popupWindow;
	/**
	 * Loaded by LockCallback on the first failed check and reused afterwards.
	 */
	Animation shakeAnimation;
	private long lastLockTime;
	private LockAttemptState lockManager;
	/**
	 * Looked up on the first face capture that reaches the camera; onPause stops any capture in
	 * progress.
	 */
	private FrontPhotoCaptureSurfaceView frontCamera;
	private CaptureCallback captureCallback;


	protected void setStarted(boolean started) {
		this.started = started;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LockBaseActivity.hideTitleBar(this, false);
		// Must be set before initViews, whose applyBackground reads it.
		lockManager = LockAttemptState.getInstance(getApplicationContext());
		initViews();
		Analytics.getInstance(AppLockerApplication.getInstance()).flush();
	}

	private void initViews() {
		Lock9View.a = false;
		setContentView(R.layout.lock_view);
		selfLineView = findViewById(R.id.lock_self_line_view);
		topImage = (ImageButton) findViewById(R.id.top_img);
		popupButton = (ImageButton) findViewById(R.id.button_popup);
		selfPwdView = findViewById(R.id.self_pwd);
		otherPwdView = findViewById(R.id.other_pwd);
		lockTitleView = (TextView) findViewById(R.id.textLockTitle);
		selfTitleView = (TextView) findViewById(R.id.textSelfTitle);
		lockViewBottom = findViewById(R.id.lock_view_bottom);
		appNameView = (TextView) findViewById(R.id.app_name_tv);
		errorTipView = (TextView) findViewById(R.id.error_tip_tv);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Embedded mode needs parentView set before this runs, since patternView is found only
		// through it and is used right below.
		if (!embedded) {
			patternView = (Lock9View) findViewById(R.id.lock_9_view);
		} else if (parentView != null) {
			patternView = (Lock9View) parentView.findViewById(R.id.lock_9_view);
		}

		patternView.setVibrator(vibrator);

		// The hide-pattern setting is applied only here, so a change shows on the next onCreate.
		boolean hidePattern = LockSettings.isHideLockEnabled();
		patternView.setHideDrawPattern(hidePattern);
		patternView.setCallBack(new LockCallback(this));

		updateTitle();
		applyBackground();
		lastLockTime = AppPreferences.getInstallTime(this.getApplicationContext());
		Log.i("PasswordActivity", "onCreate");
	}

	// Serializes the rects as "left,top,right,bottom;..." relative to below the status bar
	String encodeRects(Rect[] rects) {
		int barHeight = getStatusBarHeight(this.getApplicationContext());
		String out = "";

		for(int i=0;i<rects.length;i++) {
			Rect one = rects[i];

			// Offsets each Rect in place, so the caller's array changes too; e.g. with a 50 px
			// bar, Rect(10,100,60,150) becomes "10,50,60,100".
			one.offset(0, -barHeight);

			out += one.left;
			out += ",";
			out += one.top;
			out += ",";
			out += one.right;
			out += ",";
			out += one.bottom;
			out += ";";
		}
		// Drops the trailing semicolon; an empty array gives an empty string.
		if (!out.equals(""))
			out = out.substring(0, out.length() - 1);

		return out;
	}

	// Reads the hidden system status bar height resource via reflection
	public int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		// Returns 0 when the reflected lookup or the resource read fails.
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return statusBarHeight;

	}

	/**
	 * Lets the theme view bind to this activity through its reflected initThemeView(Context);
	 * failures are only printed.
	 */
	private void attachThemeView() {
		if (themeView != null) {
			try {
				Method m = themeView.getClass().getMethod(
						"initThemeView", Context.class);
				m.invoke(themeView, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets lock_9_frame_layout's background from the bkg_9lock_field drawable. This happens only
	 * when lockManager exists and either the AppPreferences package name contains a fixed marker
	 * or lockManager has a non-empty theme list.
	 */
	private void applyBackground() {

		if (lockManager == null
				|| ((AppPreferences.getPackageName(getApplicationContext())).indexOf("simeji") == -1
						&& !(lockManager.themeList != null && !lockManager.themeList
								.isEmpty())))
			return;
		if (!embedded) {
			View v = findViewById(R.id.lock_9_frame_layout);
			v.setBackgroundDrawable(lockManager
					.loadDrawable("bkg_9lock_field"));
		} else if (parentView != null) {
			View v = parentView.findViewById(R.id.lock_9_frame_layout);
			v.setBackgroundDrawable(lockManager
					.loadDrawable("bkg_9lock_field"));
		}
	}

	/**
	 * Stores the key only when none is set yet or it differs from the current one.
	 */
	final void setBackgroundKey(String backgroundKey) {
		if (this.backgroundKey == null
				|| !this.backgroundKey.equals(backgroundKey)) {
			if (!embedded) {

			} else if (parentView != null) {

			}
			this.backgroundKey = backgroundKey;
		}
	}

	/**
	 * Maps the error flag and hasAppIcon to one of four ids for onBackgroundChanged, which does
	 * nothing in this class; e.g. an error with an app icon gives locker_has_icon_error.
	 */
	void updateIcon(boolean error) {
		if (hasAppIcon) {
			onBackgroundChanged(error ? "locker_has_icon_error"
					: "locker_has_icon");
		} else {
			onBackgroundChanged(error ? "locker_icon_error" : "locker_icon");
		}
	}

	protected void loadAppIcon(String iconName) {
		ImageView appIconImageView = null;

		if (!embedded) {
			appIconImageView = (ImageView) findViewById(R.id.imageViewAppIcon);
		} else if (parentView != null) {
			appIconImageView = (ImageView) parentView
					.findViewById(R.id.imageViewAppIcon);
		}

	}

	protected void onBackgroundChanged(String backgroundId) {

	}

	public void onResume() {
		super.onResume();

		// Lockout tip and pattern enable state are brought up to date before the theme view is
		// rebuilt.
		refreshState();
		Lock9View.a = false;
		try {
			if (lockManager != null) {

				if (!embedded) {
					backgroundFrame = findViewById(R.id.lockerBkgFrame);
				} else if (parentView != null) {
					backgroundFrame = parentView
							.findViewById(R.id.lockerBkgFrame);
				}

				if (backgroundFrame != null) {

					// Each resume replaces the last resume's theme view in the background frame
					// with a new one, and the app icon row is hidden while it is shown.
					if (themeView != null && themeView.getParent() instanceof ViewGroup) {
						((ViewGroup) themeView.getParent()).removeView(themeView);
					}
					themeView = lockManager.getThemeView();
					if (themeView != null) {
						ViewGroup content = (ViewGroup) backgroundFrame;
						if (content != null) {
							// The theme view fills the frame; if backgroundFrame is not a
							// ViewGroup the cast throws and the catch below absorbs it.
							FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.FILL_PARENT);
							content.addView(themeView, mlp);

							if (!embedded) {
								findViewById(R.id.app_icon_layout).setVisibility(View.GONE);
							} else if (parentView != null) {
								parentView.findViewById(R.id.app_icon_layout).setVisibility(View.GONE);
							}

							attachThemeView();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:

			boolean isFinish = true;

			// The theme view may consume the back key
			if (themeView != null) {

				try {
					Method m = themeView.getClass().getMethod("on_key_back");

					// A missing method or failed call leaves isFinish true, so back still cancels;
					// a null return throws on unboxing and is caught the same way.
					isFinish = (Boolean)(m.invoke(themeView));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// After finishing with RESULT_CANCELED, control breaks out to super.onKeyDown.
			if (isFinish == true) {
				setResult(RESULT_CANCELED);
				finish();

			} else {
				return true;
			}

			break;

		// Volume keys are swallowed while this screen has focus.
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		resumed = false;

		if (frontCamera != null) {
			frontCamera.stopCapture();
		}

		// Non-embedded screens release the theme on every pause; embedded ones wait for onDestroy.
		if (!embedded)
			releaseTheme();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (vibrator != null)
			vibrator.cancel();
		LockBaseActivity.updateVerifyRequired(this);

		// A lock still active in LockSettings is deactivated whenever this screen stops.
		if (LockSettings.isLockActive()) {
			LockSettings.deactivateLock();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (embedded) {
			releaseTheme();
		}
	}

	/**
	 * Calls the theme view's reflected onLeave and dismisses the popup; nulling popupWindow makes
	 * initPopup build a new one next time.
	 */
	public void releaseTheme() {
		if (themeView != null) {
			try {
				Method m = themeView.getClass().getMethod("onLeave");
				m.invoke(themeView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first, because updateTitle reads the packageName extra through
		// getIntent().
		setIntent(intent);
		updateTitle();
	}

	/**
	 * The popup button opens the menu. Its rows lead to password recovery (request 100),
	 * app-unlock verification or unlock delay settings (both request 101), and each logs
	 * analytics.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.button_popup) {
			showPopup();
			if (!TextUtils.isEmpty(getPackageNameExtra())) {
				Analytics.getInstance(AppLockerApplication.getInstance())
						.recordEvent("extra_lock_key", "eahlock", 1);
				DebugLog.log("PasswordActivity", "key=extra_lock_keyvalueeahlock");
			}
			StatisticsAgent.getInstance().onEvent(100526);
		} else if (view.getId() == R.id.textViewForgotPassword) {
			StatisticsAgent.getInstance().onEvent(100513);

			// These rows get this listener only in initPopup, so popupWindow is set when they are
			// clicked.
			popupWindow.dismiss();
			startForgetPassword();
			if (!TextUtils.isEmpty(getPackageNameExtra())) {
				DebugLog.log("PasswordActivity", "key=extra_lock_keyvalueeagfpwd");
				Analytics.getInstance(AppLockerApplication.getInstance())
						.recordEvent("extra_lock_key", "eagfpwd", 1);
			}
		} else if (view.getId() == R.id.textViewUnlockThisApp) {
			Analytics.getInstance(AppLockerApplication.getInstance())
					.recordEvent("extra_lock_key", "eagdlock", 1);
			DebugLog.log("PasswordActivity", "key=extra_lock_keyvalueeagdlock");
			popupWindow.dismiss();
			Intent intent = LockIntentFactory
					.createIntent(LockAction.VERIFY, this);
			launchingActivity = true;
			startActivityForResult(intent, 101);
		} else if(view.getId() == R.id.self_time_set_view){
			Intent intent = new Intent(PasswordActivity.this, UnlockDelaySettingActivity.class);
			launchingActivity = true;
			startActivityForResult(intent, 101);
			Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("psvk", "psvv", 1);
		}

	}

	/**
	 * Opens PasswordForgetActivity for request 100; setFlags(0) leaves the new Intent with no
	 * flags.
	 */
	protected void startForgetPassword() {
		launchingActivity = true;
		Intent intent = new Intent(PasswordActivity.this,
				PasswordForgetActivity.class);
		intent.setFlags(0);
		startActivityForResult(intent, 100);

	}

	/**
	 * Places the popup over the button by shifting it up by the button's height, and hides the
	 * unlock-app and delay rows when there is no packageName extra.
	 */
	protected void showPopup() {
		initPopup();
		if (!embedded) {
			View v = findViewById(R.id.button_popup);
			popupWindow.showAsDropDown(v, 0, -v.getHeight());
		} else if (parentView != null) {
			View v = parentView.findViewById(R.id.button_popup);
			popupWindow.showAsDropDown(v, 0, -v.getHeight());
		}
		String pkgName = getPackageNameExtra();
		popupWindow.getContentView()
				.findViewById(R.id.textViewUnlockThisApp)
				.setVisibility(
						(pkgName == null || pkgName.isEmpty()) ? View.GONE
								: View.VISIBLE);
		popupWindow.getContentView().findViewById(R.id.self_time_set_view).setVisibility((pkgName == null || pkgName.isEmpty()) ? View.GONE
		: View.VISIBLE);
	}

	/**
	 * Builds the popup once and reuses it; the ColorDrawable background with outside touches
	 * enabled lets a tap outside dismiss it.
	 */
	private void initPopup() {
		if (popupWindow == null) {
			View v = getLayoutInflater().inflate(R.layout.password_popup, null);
			popupWindow = new PopupWindow(v,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			v.findViewById(R.id.textViewForgotPassword).setOnClickListener(this);
			v.findViewById(R.id.textViewUnlockThisApp).setOnClickListener(this);
			v.findViewById(R.id.self_time_set_view).setOnClickListener(this);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(R.style.PopupAnimate);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cleared for every result, whatever the request code.
		launchingActivity = false;

		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		} else if (requestCode == 101 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
			String packageName = getPackageNameExtra();
			AppLockStore.setLocked(this, packageName, false);
			AppLockCache.getInstance().isInList(packageName, false);
			Intent intent = new Intent(AppPreferences.getRefreshReceiverName(this.getApplicationContext()));
			intent.putExtra("packageName", packageName);
			intent.putExtra("type", -1);
			sendBroadcast(intent);

			AppPreferences.setPretendAppMode(this.getApplicationContext(), packageName, 0);
			AppPreferences.refreshAppPageCount(this);
		}
	}

	/**
	 * Null when the launching intent has no packageName extra.
	 */
	final String getPackageNameExtra() {
		return getIntent().getStringExtra("packageName");
	}

	/**
	 * Accepts every input in this class; LockCallback bases attempt counting and failure feedback
	 * on this result.
	 */
	public boolean checkPassword(String password) {
		return true;
	}

	/**
	 * Shows a blurred copy of the icon behind the lock, but only when blurred backgrounds are
	 * enabled and no theme package is set. A null icon hides the image, and parentView's copy is
	 * updated too when present.
	 */
	private void setBackgroundImage(Drawable icon) {
		if (AppPreferences.isUnlockBlurredBkEnabled(this)) {
			String theme = AppPreferences
					.getCurThemePkgName(getApplicationContext());
			if (theme == null || theme.isEmpty()) {
				ImageView imageViewBK = (ImageView) findViewById(R.id.imageViewBK);
				imageViewBK.setVisibility(icon == null ? View.INVISIBLE
						: View.VISIBLE);
				Bitmap blurred = null;
				if (icon != null)
					blurred = DrawableBlurrer.blurDrawable(icon);
				imageViewBK.setImageBitmap(blurred);
				if (parentView != null) {
					imageViewBK = (ImageView) parentView
							.findViewById(R.id.imageViewBK);
					imageViewBK.setVisibility(icon != null ? View.VISIBLE
							: View.INVISIBLE);
					imageViewBK.setImageBitmap(blurred);
				}
			}
		}
	}

	/**
	 * Falls back to the package name itself when the package is not installed.
	 */
	public String getAppLabel(String pkg) {
		ApplicationInfo info = null;
		PackageManager pm = null;
		try {
			pm = getApplicationContext().getPackageManager();
			info = pm.getApplicationInfo(pkg, 0);
		} catch (final NameNotFoundException e) {
			return pkg;
		}
		return pm.getApplicationLabel(info).toString();
	}

	/**
	 * With a packageName extra, shows the app's label and icon and sets hasAppIcon; without one,
	 * it clears the blurred background. For an uninstalled package the label is set, then
	 * getApplicationIcon throws and the rest of the block, updateIcon included, is skipped.
	 */
	private void updateTitle() {
		try {
			String packageName = getPackageNameExtra();
			if (packageName != null) {
				appNameView.setText(getAppLabel(packageName));
				PackageManager pm = getPackageManager();
				Drawable appIcon = pm.getApplicationIcon(packageName);
				hasAppIcon = true;
				setBackgroundImage(appIcon);
				ImageView appIconImageView = null;

				if (!embedded) {
					appIconImageView = (ImageView) findViewById(R.id.imageViewAppIcon);
					appIconImageView.setImageDrawable(appIcon);
				} else if (parentView != null) {
					appIconImageView = (ImageView) parentView
							.findViewById(R.id.imageViewAppIcon);
					appIconImageView.setImageDrawable(appIcon);
				}
			} else {
				setBackgroundImage(null);
				hasAppIcon = false;
			}
			updateIcon(false);
		} catch (NameNotFoundException e) {
		}

		// The install_flag extra replaces the icon with the spec_install text, always through the
		// activity's own views, even when embedded.
		if (getIntent().getBooleanExtra("install_flag", false)) {
			findViewById(R.id.imageViewAppIcon).setVisibility(View.GONE);
			appNameView.setVisibility(View.VISIBLE);
			appNameView
					.setText(getResources().getString(R.string.spec_install));
		}
	}

	/**
	 * Derives the tip and pattern enable state from LockSettings. Without a password the pattern
	 * is just enabled. During a lockout it is disabled and this method reposts itself every 500
	 * ms; e.g. 2300 ms left formats 2300/1000+1 = 3. Afterwards, a non-zero fail count shows the
	 * error-count tip while attempts remain; otherwise the count is cleared.
	 */
	protected void refreshState() {
		long lastCountLock = LockSettings.getLockoutRemainingTime();

		String errorTipText = "";
		if (!LockSettings.hasPassword()) {
			patternView.setEnabled(true);
		} else {
			if (lastCountLock > 0) {
				patternView.setEnabled(false);
				refreshHandler.sendEmptyMessageDelayed(
						RefreshHandler.REFRESH_STATE_MSG, 500);
				errorTipText = String
						.format(getString(R.string.input_text_remain_time),
								lastCountLock / 1000L + 1);
			} else {
				int failsSinceLastLock = LockSettings.getFailedAttempts();
				if (failsSinceLastLock == 0) {

				} else {
					int remain = LockSettings.getRemainingAttempts();
					if (remain > 0) {
						errorTipText = getString(R.string.input_text_error_count);
					} else {
						LockSettings.clearFailedAttempts();
					}
				}
				patternView.setEnabled(true);
			}
		}

		// An empty tip clears the error line.
		errorTipView.setText(Html.fromHtml(errorTipText));
		setBackgroundKey("bkg_9lock");
	}

	/**
	 * Called by LockCallback on a failed check to start a front camera capture when break-in
	 * alerts are on. The capture counter must have reached the capture limit. Once more than 10
	 * minutes have passed since the last capture time, the time is reset, failed attempts and the
	 * counter are cleared, and the limit is tested again. The package's non-empty label goes to
	 * PhotoCaptureTask with a shared CaptureCallback.
	 */
	final void startFaceCapture(String packageName) {
		if (!started || resumed) {
			return;
		}

		if (LockSettings.isBreakInAlertEnabled() == false) {
			return;
		}

		// The first counted capture with no stored time starts the 10-minute window.
		if (LockSettings.getCaptureCounter() == 1
				&& LockSettings.getLastCaptureTime() == 0) {
			LockSettings.setLastCaptureTime(System.currentTimeMillis());
		}

		if (LockSettings.getCaptureCounter() < LockSettings.getCaptureLimit()) {
			DebugLog.log("PasswordActivityPic", "havedcount"
					+ LockSettings.getCaptureCounter() + "< setlimitCount"
					+ LockSettings.getCaptureLimit());
			return;
		}

		// After 10 minutes the counters start over
		if (System.currentTimeMillis() - LockSettings.getLastCaptureTime() > DateUtils.MINUTE_IN_MILLIS * 10) {
			DebugLog.log("PasswordActivityPic",
					"haved beyond limit 10min");
			LockSettings.setLastCaptureTime(System.currentTimeMillis());
			LockSettings.clearFailedAttempts();
			LockSettings.resetCaptureCounter();

			if (LockSettings.getCaptureCounter() < LockSettings
					.getCaptureLimit()) {
				DebugLog.log("PasswordActivityPic", "havedcount"
						+ LockSettings.getCaptureCounter()
						+ "< setlimitCount"
						+ LockSettings.getCaptureLimit() + "two");
				return;
			}
		}

		if (frontCamera == null) {
			if (!embedded) {
				frontCamera = (FrontPhotoCaptureSurfaceView) findViewById(R.id.surfaceView);
			} else if (parentView != null) {
				frontCamera = (FrontPhotoCaptureSurfaceView) parentView
						.findViewById(R.id.surfaceView);
			}
		}

		CharSequence appName = "";
		PackageManager mPackageManager = getPackageManager();
		// Unknown packages and empty labels end here without a capture.
		try {
			ApplicationInfo applicationInfo = mPackageManager
					.getApplicationInfo(packageName, 0);
			appName = mPackageManager.getApplicationLabel(applicationInfo);
		} catch (NameNotFoundException e) {
			return;
		}

		if (appName.length() == 0) {
			return;
		}
		if (captureCallback == null) {
			captureCallback = new CaptureCallback(this);
		}
		frontCamera.startCapture(new PhotoCaptureTask(packageName, appName
				.toString(), captureCallback));
	}
}
