/*
 * Dispatches two broadcasts to the StatisticsAgent singleton: the package's upload-check alarm
 * action calls checkUploadFile, and a connectivity change calls onNetworkChanged. Any other action
 * is only logged.
 */
package com.baidu.ipcs.das.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.ipcs.das.StatisticsAgent;
import com.baidu.ipcs.das.common.Logger;

public class DasReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The expected action is built from the package name exactly as AlarmScheduler builds it,
        // so the two must change together.
        if (action.equals(context.getPackageName() + "." + "CHECK_UPLOAD_ACTION_FILE")) {
            StatisticsAgent.getInstance().checkUploadFile(context);
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            StatisticsAgent.getInstance().onNetworkChanged(context);
        }
        Logger.info("Das_Receiver", "onReceive : " + action);
    }
}
