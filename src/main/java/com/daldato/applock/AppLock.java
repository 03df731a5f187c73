package com.daldato.applock;

import android.app.Application;
import android.text.TextUtils;

import com.daldato.applock.controller.LockController;
import com.daldato.applock.util.AppStatus;
import com.daldato.applock.util.ConfigReader;
import com.daldato.applock.util.LockSettings;

import java.util.List;

public class AppLock {

    public static void start(Application application) {
        if (instance == null) {
            LockController.init(application);
            instance = new AppLock(application);
            String initPkg = instance.lockSettings.getInitPkg();
            if (TextUtils.isEmpty(initPkg)) {
                LockController.getInstance().start();
            } else if (initPkg.equals(application.getPackageName())) {
                LockController.getInstance().start();
            }
            instance.serviceManager.bindDefault();

        }
    }

    public static AppLock getInstance() {
        if (instance == null) {
            throw new RuntimeException("App Lock not started, call onAppStart(Applicatioin) to start");
        }
        return instance;
    }

    private static AppLock instance = null;
    private final Application application;
    private final LockSettings lockSettings;
    private final LockServiceManager serviceManager;

    private AppLock(Application application) {
        this.application = application;
        lockSettings = LockSettings.init(this.application);
        serviceManager = LockServiceManager.init(this.application);
    }

    /**
     * get the initPkg
     *
     * @return appLock initPkg
     */
    public String getInitPkg() {
        return LockSettings.getInstance().getInitPkg();
    }

    /**
     * get locked pkgs.
     *
     * @return locked pkg list.
     */
    public List getLockedPkgs() {
        return serviceManager.getLockedPkgs();
    }

    /**
     * Check if the service is valid and enabled.
     * <p/>
     * The service is disabled if initPkg and the configured pkg are both not set,
     * or if the app status reports it as disabled.
     *
     * @return true if the service is valid and enabled.
     */
    public boolean isEnabled() {
        if (TextUtils.isEmpty(getInitPkg()) && TextUtils.isEmpty(ConfigReader.readPkg(application))) {
            return false;
        }
        return !AppStatus.isDisabled(application);
    }
}
