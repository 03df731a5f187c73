/*
 * Process-wide singleton that finds, binds and holds the lock core service. bindDefault binds the
 * stored init package, or, when none is stored, scans every service answering CORE_SERVICE_ACTION;
 * bindToPkg binds one named package. All binds go through bindInternal, whose connection callback
 * sets remoteService on success or moves to the next candidate on failure. A missing target or a
 * remote error clears the stored init package. The locked-package calls forward to remoteService
 * when it is set.
 */
package com.daldato.applock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.daldato.applock.util.EventReporter;
import com.daldato.applock.util.LockSettings;
import com.daldato.applock.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LockServiceManager {

    private final PackageManager packageManager;
    Context context;
    final LockSettings settings;
    /**
     * Set by a connection once the peer passes validation and cleared by
     * RemoteServiceDeathRecipient; while non-null, further binding is skipped.
     */
    ILockService remoteService = null;

    private static LockServiceManager instance = null;

    private LockServiceManager(Context context) {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        settings = LockSettings.getInstance();
    }

    /**
     * Start this manager with a application.
     *
     * @param application application will be used as context.
     * @return LockServiceManager instance
     * @throws java.lang.IllegalAccessError if this method gets called more than once
     */
    public static LockServiceManager init(Application application) {
        // Only one manager may exist; the AppLock constructor is the caller.
        if (instance != null) {
            throw new IllegalAccessError("LockServiceManager has already been started.");
        }
        instance = new LockServiceManager(application);
        return instance;
    }

    public static LockServiceManager getInstance() {
        return instance;
    }

    /**
     * Start to bind core service from target pkg.
     *
     * @param target pkg
     */
    public void bindToPkg(String target) {
        Logger.info("LockServiceManager", "bindService(String) :" + target);
        // Checks run in order: disabled lock, already-connected remote, empty target, then
        // agreement with the stored init package.
        if (!AppLock.getInstance().isEnabled()) {
            //do nothing
            Logger.error("LockServiceManager", "bindService(String): appLock disabled");
        } else if (remoteService != null) {
            Logger.error("LockServiceManager", "bindService(String): serviec already alive");
        } else if (TextUtils.isEmpty(target)) {
            Logger.error("LockServiceManager", "bindService(String) target empty");
        } else {
            String initPkg = settings.getInitPkg();
            // Binds only if no init package is stored yet or the target matches it; a differing
            // target is logged and dropped.
            if (TextUtils.isEmpty(initPkg) || target.equals(initPkg)) {
                bindInternal(target, new LockServiceConnection(this, target));
            } else {
                //an inconsist operation, won't report it
                Logger.logFormat(Log.ERROR, "LockServiceManager", "bindService(String) with initPkg:%s and target:%s inconsist", new Object[]{initPkg, target});
            }
        }
    }

    /**
     * Start to bind core service from default pkg( and pkgs )
     */
    public void bindDefault() {
        if (!AppLock.getInstance().isEnabled()) {
            //do nothing
            Logger.error("LockServiceManager", "bindService(String): appLock disabled");
        } else if (remoteService != null) {
            Logger.error("LockServiceManager", "bindService(): serviec already alive");
        } else {
            String initPkg = settings.getInitPkg();
            // With no remembered core, scan all resolvable core services with nothing excluded;
            // otherwise retry the remembered one, and if it rejects us, scan while excluding it.
            if (TextUtils.isEmpty(initPkg)) {
                bindAnyService(null, null);
            } else {
                bindInternal(initPkg, new InitPkgConnection(this, initPkg, initPkg));
            }
        }
    }


    /**
     * Intent action that core services must declare; LockService.onStartCommand checks it too.
     */
    public static final String CORE_SERVICE_ACTION = "com.daldato.applock.CORE_SERVICE";
    public static final String EXTRA_INIT_PKG = "extra_init_pkg_fs";


    /**
     * Bind to any applock core-service, excluded the given pkg.
     *
     * @param filter  filter pkg, passed on unchanged
     * @param exclude pkg to exclude
     */
    void bindAnyService(String filter, String exclude) {
        // Queries every service answering the action; the returned order decides which candidate
        // is tried first.
        List resolveInfoList = packageManager.queryIntentServices(new Intent(CORE_SERVICE_ACTION), 0);
        bindResolved(resolveInfoList, 0, filter, exclude);
    }


    final void bindResolved(List resolveInfoList, int index, String filterPkg, String excludedPkg) {
        // Walks the list recursively, one index at a time, skipping entries with no package, the
        // excluded package and this app; e.g. with [this app, A, B] and A excluded, it binds B.
        // The first bindable entry hands the rest of the walk to its ResolveConnection, which
        // resumes at index + 1 if that peer fails.
        if (resolveInfoList.size() <= index) {
            //no resolveinfo left, stop
            Logger.info("LockServiceManager", "bindServiceByResolveInfoList index out of bound");
            return;
        }
        ResolveInfo resolveInfo = (ResolveInfo) resolveInfoList.get(index);
        String pkg = resolveInfo.serviceInfo == null ? null : resolveInfo.serviceInfo.packageName;
        if (pkg == null) {
            Logger.warn("LockServiceManager", "bindServiceByResolveInfoList resolveInfo pkgName lost");
            bindResolved(resolveInfoList, index + 1, filterPkg, excludedPkg);
        } else if (pkg.equals(excludedPkg)) {
            Logger.warn("LockServiceManager", "bindServiceByResolveInfoList resolveInfo pkgName excluded");
            bindResolved(resolveInfoList, index + 1, filterPkg, excludedPkg);
        } else if (pkg.equals(context.getPackageName())) {
            Logger.info("LockServiceManager", "bindServiceByResolveInfoList target is myself");
            bindResolved(resolveInfoList, index + 1, filterPkg, excludedPkg);
        } else {
            bindInternal(pkg, new ResolveConnection(this, pkg, resolveInfoList, index, filterPkg, excludedPkg));
        }
    }

    /**
     * Bind to a target pkg
     *
     * @param target pkg
     */
    private void bindInternal(String target, ServiceConnection conn) {
        Logger.debug("LockServiceManager", "bindServiceInternal:" + target);
        if (target == null) {
            return;
        }
        ApplicationInfo applicationInfo = null;
        try {
            // Throws NameNotFoundException when the target is not installed, which falls through
            // to the reset below.
            applicationInfo = packageManager.getApplicationInfo(target, 0);
            //check if the target app is installed.
            if (applicationInfo != null) {
                Intent intent = new Intent(CORE_SERVICE_ACTION);
                intent.setPackage(target);
                // BIND_AUTO_CREATE starts the remote service if needed; a refused bind is reported
                // but does not reset the init package.
                if (!context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                    EventReporter.report(context, "abf");
                }
                // Returns whether or not the bind was accepted; the outcome arrives later through
                // the connection callback.
                return;
            } else {
                Logger.infoFormat("LockServiceManager", "bindServiceInternal: target:%s not found", new Object[]{target});
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.infoThrowable("LockServiceManager", "NameNotFoundException", e);
        }
        //target not available, reset initPkg and bind again.
        settings.clearInitPkg();
        // With the init package just cleared, bindDefault falls back to scanning all core
        // services.
        bindDefault();
    }

    public List getLockedPkgs() {
        try {
            if (remoteService != null) {
                return remoteService.getLockedPkgs();
            }
            String pkg = settings.getInitPkg();
            // Without a connected remote, local settings are used only when no init package is
            // stored or it is this app; if another app is core, the result is null.
            if (!TextUtils.isEmpty(pkg) && !pkg.equals(context.getPackageName())) {
                return null;
            }
            Set<String> set = settings.getLockedPkgs();
            return new ArrayList<String>(set);
        } catch (RemoteException e) {
            onRemoteFailure(e);
        }
        return null;
    }

    public boolean addPkg(String pkg) {
        try {
            if (remoteService != null) {
                // Returns false when no remote is connected or the call failed; nothing is written
                // locally.
                remoteService.addLockedPkg(pkg);
                return true;
            }
        } catch (RemoteException e) {
            onRemoteFailure(e);
        }
        return false;
    }

    public boolean removePkg(String pkg) {
        try {
            if (remoteService != null) {
                remoteService.removeLockedPkg(pkg);
                return true;
            }
        } catch (RemoteException e) {
            onRemoteFailure(e);
        }
        return false;
    }

    void onRemoteFailure(RemoteException e) {
        // Clearing the init package makes the next bindDefault scan for a core service instead of
        // retrying the same package; remoteService itself is left untouched.
        Logger.infoThrowable("LockServiceManager", "remote service may become invalid", e);
        settings.clearInitPkg();
    }

}
