/*
 * Passes every broadcast it receives to DasReferrerReceiver first. Then, only for the Google Play
 * install-referrer action with a non-empty "referrer" extra, it logs the value and hands it to
 * Analytics.
 */
package com.evsavel.duprivacylock.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.ipcs.das.core.DasReferrerReceiver;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.DebugLog;

/**
 * 
 * 广播接收处理中转, 接收推广渠道联盟的回调. 并且转交给其他模块(eg. 百度推广)
 * 
 */
public class InstallReferBroadcastRecevicer  extends BroadcastReceiver  {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new DasReferrerReceiver handles the intent before any action check, so it sees every
        // broadcast this receiver gets.
        new DasReferrerReceiver().onReceive(context,intent); //转交百度推广
        
        String action = intent.getAction();

        // Google Play发布版本
        if (action != null && action.equals("com.android.vending.INSTALL_REFERRER")) {
            String referrer = intent.getStringExtra("referrer");

            // A null or empty referrer ends handling here, so Analytics is never called with it.
            if (TextUtils.isEmpty(referrer)) {
                return;
            }

            DebugLog.log("InstallReceiver", "install referrer " + referrer);
            Analytics.handleReferrer(context, referrer);
        }
    }
}
