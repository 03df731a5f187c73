/*
 * Exposes a LockAppRemoteStub binder to other apps, and checkCallerAccess limits who may use it:
 * it maps the calling uid to a package name and throws RemoteException unless that name is in
 * trustedPackages. onCreate opens AppLockStore and starts AppLock, and the system always runs
 * onCreate before onBind. onUnbind returning true means later clients trigger onRebind.
 */
package com.evsavel.duprivacylock.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.daldato.applock.AppLock;
import com.evsavel.duprivacylock.lock.LockRemoteBase;
import com.evsavel.duprivacylock.util.AppLockStore;

public class LockAppRemoteService extends Service {
    private static final String[] trustedPackages = {
            "com.baidu.androidstore",
            "com.baidu.duprivacylock.applockservicedemo"
    };
    /**
     * One stub is created with the service and handed to every client that binds.
     */
    private LockRemoteBase binder = new LockAppRemoteStub(this);

    @Override public void onCreate() {
        super.onCreate();
        new AppLockStore(this).open();
        AppLock.start(getApplication());
    }

    final void checkCallerAccess() throws RemoteException {
        // getNameForUid returns null for an unknown uid, and a null never equals a listed name, so
        // that caller is refused. For apps sharing a uid it returns the shared-user name, which
        // would have to be listed to pass.
        String callerPackage = getPackageManager().getNameForUid(Binder.getCallingUid());
        for (String packageName : trustedPackages) {
            if (packageName.equals(callerPackage))
                return;
        }
        throw new RemoteException("Access Denied");
    }

    @Override public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override public boolean onUnbind(Intent intent) {
        return true;
    }
}
