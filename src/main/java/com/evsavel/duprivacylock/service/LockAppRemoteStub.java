/*
 * Binder stub that lets other apps query and change which apps are locked and get intents for the
 * password screens. Each overridden method, except isLauncherApp with a null name, first calls
 * checkCallerAccess. Provider access is bracketed: the caller's package is granted read and write
 * on the apps provider URI, the work is done through AppLockStore or the content resolver, and
 * then the grant is revoked. setAppLocked writes the lock column and broadcasts the refresh and
 * switch actions, so the intercept service reloads its whitelist.
 */
package com.evsavel.duprivacylock.service;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.RemoteException;

import com.evsavel.duprivacylock.MainActivity;
import com.evsavel.duprivacylock.MainStep;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.lock.LockRemoteBase;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.util.AppLockStore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class LockAppRemoteStub extends LockRemoteBase {

    final LockAppRemoteService service;

    LockAppRemoteStub(LockAppRemoteService service) {
        this.service = service;
    }

    // Lets the calling app read and write the apps provider until revoked
    public void grantCallerUriPermission() {
        // The grantee is the package resolved from the Binder calling uid, so this is meant to run
        // inside an incoming call; it does no access check of its own.
        service.grantUriPermission(service.getPackageManager()
                .getNameForUid(Binder.getCallingUid()),
                AppPreferences.getAppsProviderUri(service),
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private void revokeCallerUriPermission() {
        // No package is given, so the grant on this URI is removed from every package holding it,
        // not only the current caller.
        service.revokeUriPermission(AppPreferences.getAppsProviderUri(service),
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    @Override
    public String[] getLockedApps() throws RemoteException {
        service.checkCallerAccess();
        grantCallerUriPermission();
        AppLockStore store = new AppLockStore(service);
        String[] lockedApp = store.getLockedApps();
        revokeCallerUriPermission();
        return lockedApp;
    }

    @Override
    public Intent getVerifyPasswordIntent() throws RemoteException {
        service.checkCallerAccess();
        Intent intent = new Intent(service, MainActivity.class);
        // MainActivity picks its step from this ordinal, so reordering MainStep changes which
        // screen the intent opens.
        intent.putExtra("index", MainStep.VERIFY_PASSWORD.ordinal());
        intent.putExtra("DontReturnToLauncher", true);
        return intent;
    }

    @Override
    public Intent getResetPasswordIntent() throws RemoteException {
        service.checkCallerAccess();
        Intent intent = new Intent(service, MainActivity.class);
        intent.putExtra("index", MainStep.RESET_PASSWORD.ordinal());
        return intent;
    }

    @Override
    public Intent getPasswordSettingsIntent() throws RemoteException {
        service.checkCallerAccess();
        Intent intent = new Intent();
        // The target class name comes from AppPreferences at run time, inside this app's own
        // package.
        intent.setComponent(new ComponentName(service.getPackageName(),
                AppPreferences.getRemotePasswordSettingsActivityName(service)));
        intent.putExtra("ForceVerifyPasswordOnCreate", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    @Override
    public boolean isPasswordSet() throws RemoteException {
        service.checkCallerAccess();
        return LockSettings.hasPassword();
    }

    @Override
    public boolean setAppLocked(String packageName, boolean lock) throws RemoteException {
        service.checkCallerAccess();
        // This app can never be locked through the remote API, and that request returns false;
        // every other request returns true, even when nothing changes.
        if (packageName.equals(service.getPackageName())) {
            return false;
        }
        grantCallerUriPermission();
        // When the app is already in the requested state, the grant is simply undone.
        if (lock == isAppLocked(packageName)) {
            revokeCallerUriPermission();
        } else {
            ContentValues cv = new ContentValues();
            // The lock column gets 0 when locking and 1 when unlocking.
            cv.put("lock", lock ? 0 : 1);
            service.getContentResolver().update(
                    AppPreferences.getAppsProviderUri(service.getApplicationContext()), cv,
                    "packageName = ?",
                    new String[] {packageName});
            Intent intent = new Intent(AppPreferences.getRefreshReceiverName(service
                    .getApplicationContext()));
            intent.putExtra("packageName", packageName);
            intent.putExtra("type", -1);
            service.sendBroadcast(intent);
            intent = new Intent(AppPreferences.getSwitchReceiverName(service
                    .getApplicationContext()));
            // Tag -1 makes InterceptServiceReceiver reload service.whitelist from AppLockStore.
            intent.putExtra("tag", -1);
            service.sendBroadcast(intent);
            if (!lock) {
                /** 解锁程序自动变身消失 */
                AppPreferences.setPretendAppMode(service.getApplicationContext(), packageName, 0);
            }
            AppPreferences.refreshAppPageCount(service);
            revokeCallerUriPermission();
        }
        return true;
    }

    @Override
    public String[] getLauncherApps() throws RemoteException {
        service.checkCallerAccess();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        final PackageManager pm = service.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        // A set is used because one package can own several launcher activities; the result has no
        // fixed order and never includes this app.
        Set<String> packages = new HashSet<String>(resolveInfos.size());
        String ownPackage = service.getPackageName();
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (!resolveInfo.activityInfo.packageName.equals(ownPackage)) {
                packages.add(resolveInfo.activityInfo.packageName);
            }
        }
        return packages.toArray(new String[packages.size()]);
    }

    @Override
    public boolean isLauncherApp(String packageName) throws RemoteException {
        boolean isLaunchable = false;
        // A null name and this app's own package both give false, and a null name returns before
        // the access check.
        if (packageName != null) {
            service.checkCallerAccess();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(packageName);
            if (!service.getPackageName().equals(packageName)) {
                final PackageManager pm = service.getPackageManager();
                List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
                isLaunchable = resolveInfos.size() > 0;
            }
        }
        return isLaunchable;
    }

    @Override
    public boolean queryAppLocked(String packageName) throws RemoteException {
        service.checkCallerAccess();
        grantCallerUriPermission();
        boolean isAppLocked = isAppLocked(packageName);
        revokeCallerUriPermission();
        return isAppLocked;
    }

    private boolean isAppLocked(String packageName) {
        boolean isAppLocked = false;
        AppLockStore store = new AppLockStore(service);
        String[] lockedApp = store.getLockedApps();
        // Linear scan of the stored list; a null name matches nothing and gives false.
        for (String str : lockedApp) {
            if (str.equals(packageName)) {
                isAppLocked = true;
                break;
            }
        }
        return isAppLocked;
    }
}
