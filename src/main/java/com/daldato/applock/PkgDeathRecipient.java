/*
 * Watches the binder a package passed to registerCallback. When that process dies, it sends a
 * start command with the core-service action to that package and stops watching.
 */
package com.daldato.applock;

import android.content.Intent;
import android.os.IBinder;

import com.daldato.applock.util.Logger;

/**
 * Restarts the core service of a registered package when its binder dies.
 */
class PkgDeathRecipient implements IBinder.DeathRecipient {

    final String pkg;
    final LockServiceImpl owner;
    final IBinder binder;

    PkgDeathRecipient(LockServiceImpl outer, String pkg, IBinder binder) {
        this.owner = outer;
        this.pkg = pkg;
        this.binder = binder;
    }

    @Override
    public void binderDied() {
        Logger.debug("LockService", "binderDied of " + pkg);
        Intent intent = new Intent(LockServiceManager.CORE_SERVICE_ACTION);
        intent.setPackage(pkg);
        // Uses the hosting LockService as the context for starting the dead package's service.
        owner.service.startService(intent);
        binder.unlinkToDeath(this, 0);
    }
}
