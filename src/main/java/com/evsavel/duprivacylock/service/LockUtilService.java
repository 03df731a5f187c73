/*
 * Bound-only service that gives every client the same LockUtilStub binder, created with the
 * service; onUnbind returns true so the system calls onRebind on later binds.
 */
package com.evsavel.duprivacylock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evsavel.duprivacylock.lock.LockServiceBase;

public class LockUtilService extends Service {
    private LockServiceBase binder = new LockUtilStub(this);

    @Override public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override public boolean onUnbind(Intent intent) {
        return true;
    }
}
