/*
 * Reacts to package broadcasts. On a fresh install (not a replacement) of a package, it checks
 * three things: a lock password is set, the package is recommended, and it has not been prompted
 * before. When all hold, it records the package and shows the intercept float window for it. The
 * other paths hand the same intent to a PackageChangeTask thread, either at an early return or at
 * the end of onReceive.
 */
package com.evsavel.advancedprotection.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evsavel.duprivacylock.InterceptFloatWindow;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.util.AppLockStore;
import com.evsavel.duprivacylock.util.DebugLog;

import java.net.URI;

public class ApiForApplock$InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The data string has the form "package:com.example.app", so the scheme-specific part is
		// the bare package name, here com.example.app.
		URI mPackageNameUri = URI.create(intent.getDataString());
		String pkgName = mPackageNameUri.getSchemeSpecificPart();
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			if (TextUtils.isEmpty(pkgName)) {
				DebugLog.log("InstallReceiver", "pkgName----- == null");
				return;
			}

			// With no password set, the prompt is skipped and only the background task runs.
			if (!LockSettings.hasPassword()) {
				DebugLog.log("InstallReceiver", "isPasswordNoExist");
				new PackageChangeTask(this, intent, context).start();
				return;
			}

			// The empty-name return inside this block skips the PackageChangeTask started below.
			if(!(new AppLockStore(context).isRecommended(pkgName))){
				new PackageChangeTask(this, intent, context).start();
				return;
			}
			// 判断是否已经弹出过
			if (!AppPreferences.getPackageSetValues(context).contains(pkgName)) {
				// 判断是否在锁推荐列表
				int index = new AppLockStore(context)
						.indexOfRecommend(pkgName);
				boolean isTarget = index != -1;
				if (isTarget) {
					// Recorded before showing, so a later install of the same package lands in the
					// "haved showed" branch instead of prompting again.
					AppPreferences.addPackageSetValue(context, pkgName);
					InterceptFloatWindow.getInstance().show(pkgName);
				} else {
					DebugLog.log("InstallReceiver", pkgName
							+ "is not in recomendlist");
				}
			} else {
				DebugLog.log("InstallReceiver", pkgName + "haved showed");
			}
		}
		PackageChangeTask task = new PackageChangeTask(this, intent, context);
		task.start();
	}
}
