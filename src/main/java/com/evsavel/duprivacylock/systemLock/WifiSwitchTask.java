/*
 * Runs on its own thread after SystemLockManager sees Wi-Fi differ from its recorded state. It
 * queues "wifi" as a pending lock and shows the unlock screen unless this app's unlock screen is
 * already in front. It then switches Wi-Fi back to the recorded state.
 */
package com.evsavel.duprivacylock.systemLock;

import android.util.Log;

import com.evsavel.duprivacylock.R;

class WifiSwitchTask implements Runnable{
    final SystemLockManager manager;
    final boolean targetState;

    WifiSwitchTask(SystemLockManager manager, boolean targetState) {
        this.manager = manager;
        this.targetState = targetState;
    }

    @Override
    public void run() { //记录操作，调起解锁界面并先恢复wifi状态
        Log.i(manager.logTag, "wifi状态发生了切换,目标状态:" + targetState);
        manager.dispatchLockOperation("remember_operate_locks", "wifi");
        if(!manager.isOwnPackageForeground()){
            Log.i(manager.logTag, "wifi,调起解锁界面");
            manager.launchUnlockActivity(manager.context.getResources().getString(R.string.system_lock_wifi));
        } else {
            Log.i(manager.logTag, "wifi,无需调起解锁界面");
            manager.sendResetNumLock();
            SystemLockManager.collapseStatusBar(manager.context);
        }
        Log.i(manager.logTag, "先把wifi状态恢复为:" + manager.wifiStateBefore);
        manager.setWifiEnabled(manager.wifiStateBefore);
        // Cleared only after the blocking revert, so polling does not start a second task in the
        // meantime.
        manager.wifiSwitching = false;
    }
}
