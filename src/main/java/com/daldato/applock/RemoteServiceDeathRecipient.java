/*
 * Reacts to the death of the connected core service: it unlinks, clears the manager's
 * remoteService so that bindDefault is not skipped, and binds again.
 */
package com.daldato.applock;

import android.os.IBinder;

import com.daldato.applock.util.Logger;

class RemoteServiceDeathRecipient implements IBinder.DeathRecipient {

    final LockServiceManager manager;

    RemoteServiceDeathRecipient(LockServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void binderDied() {
        Logger.info("LockServiceManager", "RemoteService binderDied");
        if (manager.remoteService != null) {
            manager.remoteService.asBinder().unlinkToDeath(this, 0);
            manager.remoteService = null;
        }
        manager.bindDefault();
    }
}
