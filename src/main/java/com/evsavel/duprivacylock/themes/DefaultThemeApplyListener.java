/*
 * Applies the built-in theme from the local detail screen: it sends statistics events, saves the
 * choice, shows a success toast and closes the screen.
 */
package com.evsavel.duprivacylock.themes;

import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;

class DefaultThemeApplyListener implements View.OnClickListener {
	final ThemesDetailLocalActivity activity;
	final ThemeInfo theme;

	DefaultThemeApplyListener(ThemesDetailLocalActivity activity, ThemeInfo theme) {
		this.activity = activity;
		this.theme = theme;
	}

	@Override
	public void onClick(View v) {
		StatisticsAgent.getInstance().onEvent(103504);
		// The activity gives the built-in theme a null packageName, so null is saved here;
		// ThemeGridAdapter.loadCurrentTheme reads that null back as "Default".
		AppPreferences.setCurThemePkgName(activity, theme.packageName);
		StatisticsAgent.getInstance().onEventValue(203502, "Default");
		// 统计数据，具体格式："userid + 使用的主题包名"
		StatisticsAgent.getInstance().onEventValue(203504,
				"(" + activity.userId + "," + "Default" + ")");
		// 设置主题成功的Toast显示
		activity.showToast(R.drawable.done, activity.themesetsucMsg);
		activity.finish();
	}

}
