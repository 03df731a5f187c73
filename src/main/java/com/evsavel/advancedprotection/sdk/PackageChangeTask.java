/*
 * Runs on its own thread after a package broadcast and acts only when the package is the
 * protection app or has a name starting with com.evsavel.theme. A fresh install of the protection
 * app is reported as a statistics event. When self-defence is enabled, it turns the self-protect
 * binding on through SelfProtectManager with the application context.
 */
package com.evsavel.advancedprotection.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.base.AppPreferences;

class PackageChangeTask extends Thread {
	final ApiForApplock$InstallReceiver receiver;
	final Intent intent;
	final Context context;

	PackageChangeTask(ApiForApplock$InstallReceiver receiver, Intent intent, Context context) {
		this.receiver = receiver;
		this.intent = intent;
		this.context = context;
	}

	@Override
	public void run() {
		Uri uri = intent.getData();
		if (uri.toString().equals("package:com.evsavel.advancedprotection")
				|| uri.toString().startsWith("package:com.evsavel.theme.")) {
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
					&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
					&& uri.toString().equals(
							"package:com.evsavel.advancedprotection")) {
				// Only a first install of the protection package itself is counted; theme packages
				// and replacements are not.
				StatisticsAgent.getInstance().onEvent(108003);
			}
			if (AppPreferences.isSelfDefenceEnabled(context)) {
				SelfProtectManager.toggleBinding(context.getApplicationContext(), true);
			}
		}
	}
}
