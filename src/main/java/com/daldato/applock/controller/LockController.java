package com.daldato.applock.controller;

import android.app.Application;
import android.text.TextUtils;

import com.daldato.applock.util.LockSettings;

/**
 * Runs this app as the core of the lock service. The locking itself is the app's own engine.
 */
public class LockController {

    private static LockController instance = null;
    private final Application application;

    private LockController(Application application) {
        this.application = application;
    }

    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new LockController(application);
        }
    }

    public static LockController getInstance() {
        return instance;
    }

    /**
     * Takes the core role for this package when no package holds it yet.
     */
    public void start() {
        LockSettings settings = LockSettings.init(application);
        if (TextUtils.isEmpty(settings.getInitPkg())) {
            settings.setInitPkg(application.getPackageName());
        }
    }

    /**
     * Gives up the core role when this package holds it, so that clients look for the other core.
     */
    public void stop() {
        LockSettings settings = LockSettings.init(application);
        if (application.getPackageName().equals(settings.getInitPkg())) {
            settings.clearInitPkg();
        }
    }
}
