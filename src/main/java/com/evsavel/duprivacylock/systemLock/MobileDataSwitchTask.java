/*
 * Runs on its own thread after SystemLockManager sees mobile data differ from its recorded state.
 * It queues "mobile_data" as a pending lock and shows the unlock screen unless this app's unlock
 * screen is already in front. It then switches mobile data back to the recorded state.
 */
package com.evsavel.duprivacylock.systemLock;

import android.util.Log;

import com.evsavel.duprivacylock.R;

class MobileDataSwitchTask implements Runnable {
    final SystemLockManager manager;
    final boolean targetState;

    MobileDataSwitchTask(SystemLockManager manager, boolean targetState) {
        this.manager = manager;
        this.targetState = targetState;
    }

    @Override
    public void run() {
        Log.i(manager.logTag, "数据网络状态发生了切换,目标状态:" + targetState);
        manager.dispatchLockOperation("remember_operate_locks", "mobile_data");
        if(!manager.isOwnPackageForeground()){
            Log.i(manager.logTag, "数据网络,调起解锁界面");
            manager.launchUnlockActivity(manager.context.getResources().getString(R.string.system_lock_mobile_data));
        } else {
            Log.i(manager.logTag, "数据网络,无需调起解锁界面");
            manager.sendResetNumLock();
            SystemLockManager.collapseStatusBar(manager.context);
        }
        Log.i(manager.logTag, "先把数据网络状态恢复为:" + manager.mobileDataStateBefore);
        manager.setMobileDataEnabled(manager.mobileDataStateBefore);
        // Cleared only after the blocking revert returns, so polling starts no second task for the
        // same change.
        manager.mobileDataSwitching = false;
    }
}
