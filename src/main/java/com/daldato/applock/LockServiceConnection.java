/*
 * Service connection that turns a freshly bound core-service binder into the manager's remote
 * service. On connect it wraps the binder in ValidatedLockService, registers this package, watches
 * the binder for death and records the peer as init package. If any of that fails it unbinds and
 * calls tryNext, which subclasses override to try another candidate.
 */
package com.daldato.applock;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.daldato.applock.util.Logger;

class LockServiceConnection implements ServiceConnection {

    final LockServiceManager manager;
    private final String pkg;

    LockServiceConnection(LockServiceManager outter, String pkg) {
        this.manager = outter;
        this.pkg = pkg;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.debug("LockServiceManager", "onServiceConnected:" + name);
        //connect first
        if (!connectRemote(service, pkg)) {
            Logger.info("LockServiceManager", "unbindService and call next");
            manager.context.unbindService(this);
            tryNext();
        }
    }

    /**
     * Empty here, so a plain connection stops after one failed attempt.
     */
    void tryNext() {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.debug("LockServiceManager", "onServiceDisconnected:" + name);
    }

    private boolean connectRemote(IBinder service, String remotePkg) {
        boolean result = false;
        if (service != null) {
            Logger.info("LockServiceManager", "setRemoteInterface for remotePkg:" + remotePkg);
            ValidatedLockService remoteService = new ValidatedLockService(manager, service);
            try {
                // Goes through the validity check first, so a peer that is not the core service
                // throws and lands in the catch.
                remoteService.registerCallback(new Binder(), manager.context.getPackageName());
                remoteService.asBinder().linkToDeath(new RemoteServiceDeathRecipient(manager), 0);
                if (!remotePkg.equals(manager.settings.getInitPkg())) {
                    manager.settings.setInitPkg(remotePkg);
                }
                // Set last, only after registration and death-linking both succeeded.
                manager.remoteService = remoteService;
                result = true;
            } catch (RemoteException e) {
                manager.onRemoteFailure(e);
            }
        }
        return result;
    }
}
