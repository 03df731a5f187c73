/*
 * Shows one installed theme, or the built-in one, with its preview, an apply button and a share
 * popup. onCreate reads the "pkgName" extra and picks either DefaultThemeApplyListener or
 * ThemeApplyListener for the button. Both paths end by saving the theme, sending statistics
 * events, showing a custom toast and finishing. The share icon opens a popup whose frame, like the
 * icon, is handled by this activity's onClick, and ShareDismissListener clears the preview tint
 * when the popup closes.
 */
package com.evsavel.duprivacylock.themes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;

import java.util.Iterator;
import java.util.List;

/**
 * 单个本地主題設置界面
 */
public class ThemesDetailLocalActivity extends LockBaseActivity implements View.OnClickListener {

	private PopupWindow sharePopup;
	ImageView preview;
	ImageView shareImage;
	ImageView backgroundImage;

	String packageName;
	/**
	 * Filled from AppPreferences.getPackageName and sent in the "(userId,theme)" statistics value.
	 */
	String userId;
	/**
	 * Computed once in onCreate; the share click checks the network again instead of reading this
	 * field.
	 */
	Boolean networkAvailable;

	ConnectivityManager connectivityManager;
	String nonetworkMsg;
	String noappMsg;
	String themesetsucMsg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.themes_lock_detail);
		TextView title = (TextView) findViewById(R.id.themes_item_title);
		preview = (ImageView) findViewById(R.id.theme_image_detail);
		userId = AppPreferences.getPackageName(getApplicationContext());
		noappMsg = getString(R.string.themes_noapp);
		nonetworkMsg = getString(R.string.feedback_nonetwork);
		backgroundImage = (ImageView) findViewById(R.id.theme_detail_image_mask);

		shareImage = (ImageView) findViewById(R.id.share_image);
		shareImage.setOnClickListener(this);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 检查网络连通性
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			networkAvailable = false;
		} else {
			networkAvailable = true;
		}

		Button apply = (Button) findViewById(R.id.button);
		apply.setText(R.string.themes_set);
		RelativeLayout detail = (RelativeLayout) findViewById(R.id.themes_detail);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry extras with a "pkgName" string, and the value "Default"
		// selects the built-in theme.
		packageName = extras.getString("pkgName");
		themesetsucMsg = getString(R.string.themes_setsuccess);
		String themeName = "";
		ThemeInfo currentTheme;
		try {
			// 设置默认主題，使用抽象的ThemeInfo对象
			if (packageName.equals("Default")) {
				// 分享功能不适用于默认主题
				shareImage.setVisibility(View.INVISIBLE);
				currentTheme = new ThemeInfo();
				// A null package name marks the built-in theme, and null is what gets saved as the
				// current theme when it is applied.
				currentTheme.packageName = null;
				currentTheme.name = "Default";
				currentTheme.thumbnail = getResources().getDrawable(R.drawable.detault_themes_preview);
				preview.setImageDrawable(currentTheme.thumbnail);
				apply.setOnClickListener(new DefaultThemeApplyListener(this, currentTheme));
				themeName = currentTheme.name;
				title.setText(themeName);
			} else {
				// 設置非默認主題
				currentTheme = ThemeInfo.loadThemeInfo(this, packageName, true);
				themeName = currentTheme.name;
				// The package needs at least a preview_0 drawable, since index 0 is read without a
				// check.
				preview.setImageDrawable((Drawable) currentTheme.previews.get(0));
				apply.setOnClickListener(new ThemeApplyListener(this, currentTheme));
				title.setText(themeName);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// When the package is missing, the screen closes at once and the back button is never
			// wired.
			finish();
			return;
		}

		ImageView back = (ImageView) findViewById(R.id.theme_detail_backbutton);
		back.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * Reached from ThemeApplyListener, either directly or through the tip dialog's confirm button;
	 * it mirrors DefaultThemeApplyListener but puts the theme's package name in the statistics
	 * values.
	 */
	void applyTheme(ThemeInfo theme) {
		// 设置主題
		StatisticsAgent.getInstance().onEvent(103504);
		AppPreferences.setCurThemePkgName(ThemesDetailLocalActivity.this, theme.packageName);

		StatisticsAgent.getInstance().onEventValue(203502, theme.packageName);
		StatisticsAgent.getInstance().onEventValue(203504,
				"(" + userId + "," + theme.packageName + ")");
		showToast(R.drawable.done, themesetsucMsg);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Serves both the share icon and the share frame inside the popup, told apart by view id.
		switch (v.getId()) {
			case R.id.share_image:
				// 弹出分享Popup界面
				showSharePopup();
				break;
			case R.id.share_facebook_frame:
				// 检查网络
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info == null || !info.isAvailable()) {
					showToast(R.drawable.toast_info, nonetworkMsg);
				} else {
					// 检查是否安装facebook
					if (isAppInstalled(this, "com.facebook.katana")) {

						shareText();
						sharePopup.dismiss();
					} else {
						showToast(R.drawable.toast_info, noappMsg);
					}
				}
				break;
			default:
				break;
		}

	}

	/*
	 * 显示自定义Toast
	 */
	void showToast(int iconId, String text) {
		// The toast keeps Toast.LENGTH_SHORT and centre gravity, but its view is replaced by the
		// inflated layout carrying the given icon and text.
		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.pretend_toast, null);
		TextView msg = (TextView) view.findViewById(R.id.pretend_toast_text);
		msg.setText(text);
		ImageView icon = (ImageView) view.findViewById(R.id.pretend_toast_icon);
		Drawable drawable = getResources().getDrawable(iconId);
		icon.setImageDrawable(drawable);
		toast.setView(view);
		toast.show();
	}

	// 显示分享Popup界面
	private void showSharePopup() {
		// The popup is built once and reused, so later calls only show it again.
		initSharePopup();
		// 在主界面中间显示
		sharePopup.showAtLocation((View) findViewById(R.id.themes_detail), Gravity.CENTER, 0, 0);
		// 设置预览背景为半透明
		backgroundImage.setImageResource(R.color.theme_item_pressed);
	}

	// 初始化SharePopupWindow
	private void initSharePopup() {
		if (sharePopup == null) {
			View sharePopupWindow = getLayoutInflater().inflate(R.layout.share_popup, null);
			sharePopup = new PopupWindow(sharePopupWindow, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// FacebookFrame监听
			View facebookFrame = sharePopupWindow.findViewById(R.id.share_facebook_frame);
			facebookFrame.setOnClickListener(this);

			// An empty background drawable is set so that touches outside the popup can dismiss
			// it; setOutsideTouchable relies on a background on older platform versions.
			ColorDrawable dw = new ColorDrawable();
			sharePopup.setBackgroundDrawable(dw);
			sharePopup.setFocusable(true);
			sharePopup.setTouchable(true);
			sharePopup.setOutsideTouchable(true);
			sharePopup.setAnimationStyle(R.style.SharePopupAnimate);
			sharePopup.setOnDismissListener(new ShareDismissListener(this));

		}
	}

	/**
	 * Returns true when the package manager knows the package; a NameNotFoundException is logged
	 * and gives false.
	 */
	private boolean isAppInstalled(Context context, String packageName) {

		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		if (packageInfo != null) {
			return true;
		} else {
			return false;
		}

	}

	private void shareText() {
		Intent intent = buildShareIntent();
		if (intent != null) {
			// The shared text is a store page address ending in the theme's package name.
			intent.putExtra(Intent.EXTRA_TEXT,
					"https://play.google.com/store/apps/details?id=" + packageName);
			// The activity is started from the application context, which requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intent);
		}
	}

	/**
	 * Finds ACTION_SEND handlers for plain text and returns the intent pinned to the first one
	 * whose package starts with an entry of shareApps, checking entries in array order. It returns
	 * null when none match.
	 */
	private Intent buildShareIntent() {
		String[] shareApps = { "com.facebook.katana" };
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		PackageManager pm = getApplicationContext().getPackageManager();
		// 找到满足Intent的所有APP
		List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
		for (String share : shareApps) {
			for (Iterator iterator = resInfo.iterator(); iterator.hasNext();) {
				ResolveInfo info = (ResolveInfo) iterator.next();
				String packageName = info.activityInfo.packageName;
				if (packageName == null) {
					continue;
				}
				if (packageName.startsWith(share)) {
					shareIntent.setPackage(packageName);
					return shareIntent;
				}
			}
		}
		return null;
	}

}
