/*
 * Shows the encrypted-file toast on the UI thread, using the notice flag and path that the
 * RefreshTask carries.
 */
package com.evsavel.duprivacylock.fileencrypt;

class RefreshRunnable implements Runnable {

    final RefreshTask task;

    RefreshRunnable(RefreshTask refreshtask) {
        task = refreshtask;
    }

    public void run() {
        task.activity.showEncryptedToast(task.showNotice, task.filePath);
    }

}
