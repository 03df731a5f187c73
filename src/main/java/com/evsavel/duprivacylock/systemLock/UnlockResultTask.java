/*
 * Applies an unlock result on the thread started by restoreLocks. It drains the pending tags from
 * the manager. On success, it flips each queued switch to the opposite of its recorded state and
 * records the new state as the baseline. On failure the tags are still drained, and the switches
 * stay as the switch tasks restored them.
 */
package com.evsavel.duprivacylock.systemLock;

import android.util.Log;

import java.util.ArrayList;

class UnlockResultTask implements Runnable {
    final SystemLockManager manager;
    final boolean targetState;

    UnlockResultTask(SystemLockManager manager, boolean targetState) {
        this.manager = manager;
        this.targetState = targetState;
    }

    @Override
    public void run() {
        ArrayList tempArrayList = manager.dispatchLockOperation("leave_unlock_interface_atomicity_control", "");

        if (targetState) {
            Log.i(manager.logTag, "解锁成功");
            //执行全部待排操作并翻转记录的状态
            for (Object lockType : tempArrayList) {
                if (lockType.equals("wifi")) {
                    // The switch task has already restored the recorded state, so the wanted state
                    // is its negation. Updating the baseline afterwards stops polling from seeing
                    // the new state as another change.
                    manager.setWifiEnabled(!manager.wifiStateBefore); //反转状态
                    manager.wifiStateBefore = !manager.wifiStateBefore;
                } else if (lockType.equals("mobile_data")) {
                    manager.setMobileDataEnabled(!manager.mobileDataStateBefore);
                    manager.mobileDataStateBefore = !manager.mobileDataStateBefore;
                } else if (lockType.equals("bluetooth")) {
                    manager.setBluetoothEnabled(!manager.bluetoothStateBefore);
                    manager.bluetoothStateBefore = !manager.bluetoothStateBefore;
                }
            }
        }
    }
}
