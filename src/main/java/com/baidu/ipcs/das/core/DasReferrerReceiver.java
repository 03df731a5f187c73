/*
 * Handles the install-referrer broadcast by storing two values in PrefStore and then calling
 * StatisticsAgent's refresh. The install time is the current moment, formatted as year-month-day
 * hour:minute:second in the Asia/Shanghai zone whatever the device's own zone is.
 */
package com.baidu.ipcs.das.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.ipcs.das.StatisticsAgent;
import com.baidu.ipcs.das.common.PrefStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DasReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Das_ReferrerReceiver", "Das_ReferrerReceiver::onReceive");

        Bundle extras = null;
        // If reading the extras throws, the broadcast is dropped before anything is stored.
        try {
            extras = intent.getExtras();
            if (extras != null) {
                // Touching the extras forces unparceling, so a malformed bundle is caught here
                extras.containsKey(null);
            }
        } catch (Exception e) {
            return;
        }

        if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            String activeTime = sdf.format(new Date());
            PrefStore.setInstallTime(context, activeTime);
            Log.i("Das_ReferrerReceiver", "ActiveTime:" + activeTime);

            String referrer = intent.getStringExtra("referrer");
            // A missing extra and an empty string are both recorded as organic.
            if (referrer == null || referrer.length() == 0) {
                referrer = "organic";
            }
            PrefStore.setReferrer(context, referrer);
            // Runs only after both preferences have been written.
            StatisticsAgent.getInstance().refresh();
            Log.i("Das_ReferrerReceiver", "Referrer:" + referrer);
        }
    }

}
