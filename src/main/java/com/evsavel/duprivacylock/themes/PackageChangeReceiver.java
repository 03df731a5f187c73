/*
 * Watches for package installs and replacements while a theme detail screen is open. When the
 * package turns out to be a theme, it becomes the current theme and the screen closes. Nothing is
 * heard until register is called, and unregister pairs with it on the same activity.
 */
package com.evsavel.duprivacylock.themes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.base.AppPreferences;

class PackageChangeReceiver extends BroadcastReceiver {
	final ThemesDetailActivity activity;
	
	PackageChangeReceiver(ThemesDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null)
            return;
        Uri uri = intent.getData();
        if (uri == null)
            return;
        // For data such as "package:a.b.theme" the scheme-specific part is "a.b.theme".
        String pkg = uri.getSchemeSpecificPart();
        if (pkg == null)
            return;
        // Packages that do not answer the theme action are ignored, so ordinary app installs leave
        // the theme unchanged.
        if (!ThemePackageUtils.isThemePackage(activity, pkg))
            return;

        // 如果非默认主题替换成功，使用新主题
        if (action.equalsIgnoreCase("android.intent.action.PACKAGE_ADDED")) {
            AppPreferences.setCurThemePkgName(activity, pkg);
            StatisticsAgent.getInstance().onEventValue(203502, pkg);
            StatisticsAgent.getInstance().onEventValue(203504,
                    "("+ AppPreferences.getPackageName(
                    activity.getApplicationContext()) + "," + pkg + ")");
            activity.finish();
        } else if (action.equalsIgnoreCase("android.intent.action.PACKAGE_REPLACED")) {
            // A replaced theme is saved and the screen closed, but no statistics events are sent,
            // unlike the added case.
            AppPreferences.setCurThemePkgName(activity, pkg);
            activity.finish();
        } else if (action.equalsIgnoreCase("android.intent.action.PACKAGE_REMOVED")) {
        }
    }

    public void register() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        localIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        localIntentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        // The "package" data scheme is required, because package broadcasts carry a package: Uri
        // and would not match a filter without it.
        localIntentFilter.addDataScheme("package");
        this.activity.registerReceiver(this, localIntentFilter);
    }

    public void unregister() {
        this.activity.unregisterReceiver(this);
    }
}
