/*
 * Confirmation callback that puts a new AppLockChecker in the activity's resumeTask and runs its
 * check at once.
 */
package com.evsavel.duprivacylock.set;

class SettingsPwdConfirmCallback implements ConfirmCallback {
    private final SettingsPwdActivity activity;

    SettingsPwdConfirmCallback(SettingsPwdActivity activity) {
        this.activity = activity;
    }

    public void onConfirmed() {
        // A new checker is built on each confirmation, so resumeTask always refers to the latest
        // one.
        activity.resumeTask = new com.evsavel.duprivacylock.util.AppLockChecker(activity);
        activity.resumeTask.check();
    }
}
