/*
 * Runs on its own thread after SystemLockManager sees Bluetooth differ from its recorded state. It
 * queues "bluetooth" as a pending lock and shows the unlock screen unless this app's unlock screen
 * is already in front. It then switches Bluetooth back to the recorded state.
 */
package com.evsavel.duprivacylock.systemLock;

import android.util.Log;

import com.evsavel.duprivacylock.R;

class BluetoothSwitchTask implements Runnable{
    final SystemLockManager manager;
    final boolean targetState;

    BluetoothSwitchTask(SystemLockManager manager, boolean targetState) {
        this.manager = manager;
        this.targetState = targetState;
    }

    @Override
    public void run() {
            Log.i(manager.logTag, "蓝牙状态发生了切换,目标状态:" + targetState);
            manager.dispatchLockOperation("remember_operate_locks", "bluetooth");
            if(!manager.isOwnPackageForeground()){
                Log.i(manager.logTag, "蓝牙,调起解锁界面");
                manager.launchUnlockActivity(manager.context.getResources().getString(R.string.system_lock_bluetooth));
            } else {
                Log.i(manager.logTag, "蓝牙,无需调起解锁界面");
                manager.sendResetNumLock();
                SystemLockManager.collapseStatusBar(manager.context);
            }
            Log.i(manager.logTag, "先把蓝牙状态恢复为:" + manager.bluetoothStateBefore);
            manager.setBluetoothEnabled(manager.bluetoothStateBefore);
            // Cleared only after setBluetoothEnabled returns, which can take up to the manager's
            // 15 s timeout, so polling starts no second task during the revert.
            manager.bluetoothSwitching = false;
    }
}
