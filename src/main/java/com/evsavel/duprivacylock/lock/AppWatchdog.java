package com.evsavel.duprivacylock.lock;

/**
 * The second pass list, always updated together with AppLockController; it shares that list.
 */
public class AppWatchdog {
    private static final AppWatchdog instance = new AppWatchdog();

    public static AppWatchdog getInstance() {
        return instance;
    }

    public void addToWhitelist(String packageName) {
        AppLockController.getInstance().addToWhitelist(packageName);
    }
}
