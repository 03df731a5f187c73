/*
 * Loads the app list for LockEncryActivity and fills its children lists: index 0 gets the system
 * items from buildSystemItems, index 1 the stored apps. Apps whose lockState is 0 add to the
 * static lockedCount as they are collected. Once both groups are in place it posts message 17,
 * which LockUiHandler turns into a list refresh.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.obj.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadAppsTask implements Runnable {
    final LockEncryActivity activity;

    LoadAppsTask(LockEncryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dataManager.open();
        ArrayList<AppInfo> apps = this.activity.dataManager.getAppInfos(0);
        // An empty result triggers reinit and one retry.
        if (apps.size() == 0) {
            this.activity.dataManager.reinit();
            apps = this.activity.dataManager.getAppInfos(0);
        }
        String appKey = AppPreferences.getPackageName(this.activity.getApplicationContext());
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            AppInfo app = (AppInfo) apps.get(i);
            // The package returned by AppPreferences.getPackageName is left out of the list and
            // the count.
            if (!app.packageName.equalsIgnoreCase(appKey)) {
                if (app.lockState == 0) {
                    LockEncryActivity.lockedCount++;
                }
                this.activity.pendingList.add(app);
            }
        }
        List<AppInfo> devices = this.activity.buildSystemItems();
        // Collections.sort is stable, so the second sort by LockStatusComparator keeps
        // package-name order within rows of equal lock state.
        Collections.sort(devices, new PackageNameComparator());
        Collections.sort(devices, new LockStatusComparator());
        this.activity.children.add(devices);
        Collections.sort(this.activity.pendingList, new PackageNameComparator());
        Collections.sort(this.activity.pendingList, new LockStatusComparator());
        this.activity.children.add(this.activity.pendingList);
        this.activity.handler.sendEmptyMessage(17);
    }
}
