/*
 * Android service that hands out the lock binder to other packages and, on a start command
 * carrying the core-service action, steers this process toward a named init package. Binding
 * returns the single LockServiceImpl created with the service. Start commands call
 * LockServiceManager.bindToPkg, and stop the local LockController whenever the named init package
 * belongs to another app.
 */
package com.daldato.applock;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.daldato.applock.controller.LockController;
import com.daldato.applock.util.Logger;

/**
 * <p/>
 * LockService will be bound by the other packages' services.
 */
public class LockService extends Service {

    private final LockServiceStub stub;

    public LockService() {
        stub = new LockServiceImpl(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("LockService", "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("LockService", "onBind");
        return stub;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Logger.debug("LockService", "onStartCommand:" + startId);
            if (intent != null && LockServiceManager.CORE_SERVICE_ACTION.equals(intent.getAction())) {
                String initPkg = intent.getStringExtra(LockServiceManager.EXTRA_INIT_PKG);
                Logger.infoFormat("LockService", "onStartCommand: initPkg:%s", new Object[]{initPkg});
                if (initPkg != null) {
                    // Inside bindToPkg the bind is skipped if the lock is disabled, a remote is
                    // already held, or the target disagrees with the stored init package.
                    LockServiceManager.getInstance().bindToPkg(initPkg);
                    if (!initPkg.equals(getPackageName())) {
                        LockController.getInstance().stop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug("LockService", "onUnbind");
        return super.onUnbind(intent);
    }
}
