/*
 * Counts the launcher-visible activities whose package is in the locked list from AppLockStore,
 * then stores that count as "appPageCount" in the "homePageCount" preferences, where
 * AppPreferences.getHomePageCount can read it back. AppPreferences.refreshAppPageCount is what
 * runs it.
 */
package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.evsavel.duprivacylock.util.AppLockStore;

import java.util.List;

final class AppPageCounter implements Runnable {
	final Context context;
	
	AppPageCounter(final Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		final AppLockStore lockStore = new AppLockStore(context);     
        final String[] lockedAppPackages = lockStore.getLockedApps();
        
        int appItemCount = 0;
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        // Only activities that answer a MAIN intent in the LAUNCHER category are counted. A
        // package with two launcher activities adds two.
        List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
        // count launcher apps that are in the locked list
        for (ResolveInfo resolveInfo : list) {
        	for (String lockedPackage : lockedAppPackages) {
        		if (resolveInfo.activityInfo.packageName.equals(lockedPackage)) {
        			appItemCount++;
        			// Stops at the first match, so a package listed twice in the locked list still
        			// adds one per activity.
        			break;
        		}
        	}
        }
        
        // apply() returns before the write reaches disk.
        context.getSharedPreferences("homePageCount", Context.MODE_PRIVATE).edit()
			.putInt("appPageCount", appItemCount).apply();
	}
}
