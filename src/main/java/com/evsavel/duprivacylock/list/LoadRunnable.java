package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.obj.AppInfo;

import java.util.ArrayList;

/**
 * Fills recommendList with the installed apps that are on the recommend list, all checked
 * (lockState 0), then tells uiHandler.
 */
class LoadRunnable implements Runnable {
    final LockRecommendActivity activity;

    LoadRunnable(LockRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dataHelper.open();
        ArrayList<AppInfo> apps = this.activity.dataHelper.getAppInfos(0);
        for (AppInfo app : apps) {
            if (this.activity.dataHelper.indexOfRecommend(app.packageName) != -1) {
                app.lockState = 0;
                this.activity.recommendList.add(app);
                LockRecommendActivity.protectCount++;
            }
        }
        this.activity.uiHandler.sendEmptyMessage(0);
    }
}
