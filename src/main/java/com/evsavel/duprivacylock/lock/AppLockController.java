package com.evsavel.duprivacylock.lock;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages unlocked in this session, which the intercept service lets through without asking
 * for the password again. Kept in memory only, so a restart locks everything again.
 */
public class AppLockController {
    private static final AppLockController instance = new AppLockController();
    private final Set<String> whitelist = new HashSet<String>();

    public static AppLockController getInstance() {
        return instance;
    }

    public synchronized void addToWhitelist(String packageName) {
        whitelist.add(packageName);
    }

    public synchronized boolean isInWhitelist(String packageName) {
        return whitelist.contains(packageName);
    }

    public synchronized void removeFromWhitelist(String packageName) {
        whitelist.remove(packageName);
    }

    public synchronized void clearWhitelist() {
        whitelist.clear();
    }
}
