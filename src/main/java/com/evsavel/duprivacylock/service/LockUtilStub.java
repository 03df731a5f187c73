/*
 * Adapter behind the lock service binder: most methods forward straight to static LockSettings
 * calls, so the stub holds no state beyond its service reference. unlockApp is the exception,
 * recording an unlock in two whitelists.
 */
package com.evsavel.duprivacylock.service;

import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.lock.AppLockController;
import com.evsavel.duprivacylock.lock.AppWatchdog;
import com.evsavel.duprivacylock.lock.LockServiceBase;
import com.evsavel.duprivacylock.lock.LockSettings;

class LockUtilStub extends LockServiceBase {

    final LockUtilService service;

    LockUtilStub(LockUtilService service) {
        this.service = service;
    }

    @Override
    public boolean isPasswordSet() {
        return LockSettings.hasPassword();
    }

    @Override
    public void setPassword(String packageName) {
        // The value passed as packageName is what gets saved as the password.
        LockSettings.savePassword(packageName);
    }

    @Override
    public boolean checkPassword(String packageName) {
        return LockSettings.verifyPassword(packageName);
    }

    @Override
    public void resetFailedAttempts() {
        LockSettings.clearFailedAttempts();
    }

    @Override
    public int getFailedAttempts() {
        return LockSettings.getFailedAttempts();
    }

    @Override
    public int getMaxAttempts() {
        return LockSettings.getMaxAttempts();
    }

    @Override
    public int getRemainingAttempts() {
        return LockSettings.getRemainingAttempts();
    }

    @Override
    public void startLockout() {
        LockSettings.startLockout();
    }

    @Override
    public long getLockoutRemainingTime() {
        return LockSettings.getLockoutRemainingTime();
    }

    @Override
    public boolean isLockedOut() {
        return LockSettings.hasPassword();
    }

    @Override
    public boolean isPatternVisible() {
        // Inverted: the pattern counts as visible when the hide-lock setting is off.
        return !LockSettings.isHideLockEnabled();
    }

    @Override
    public boolean isVibrateEnabled() {
        return LockSettings.isVibrateEnabled();
    }

    @Override
    public long getVersion() {
        return 5;
    }

    @Override
    public void unlockApp(String packageName) {
        // Both whitelists get the package: the intercept loop checks AppLockController's whitelist
        // to skip the unlock screen, and AppWatchdog keeps its own.
        AppLockController.getInstance().addToWhitelist(packageName);
        AppWatchdog.getInstance().addToWhitelist(packageName);
    }

    @Override
    public void updateVerifyRequired() {
        LockBaseActivity.updateVerifyRequired(service);
    }
}
