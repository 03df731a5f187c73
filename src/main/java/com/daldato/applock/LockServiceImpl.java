/*
 * Server side of the lock binder, running inside LockService. Every call except isValid first
 * checks that this process is the stored init package and throws RemoteException otherwise, so
 * only the core service answers. Data is read from and written to LockSettings. registerCallback
 * watches the caller's binder so that PkgDeathRecipient can restart that caller's core service if
 * it dies.
 */
package com.daldato.applock;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.daldato.applock.util.LockSettings;
import com.daldato.applock.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

class LockServiceImpl extends LockServiceStub {

    final LockService service;

    LockServiceImpl(LockService lockService) {
        service = lockService;
    }

    @Override
    public void registerCallback(IBinder binder, String pkg) throws RemoteException {
        Logger.debug("LockService", "registerCallback called for pkg:" + pkg);
        if (!isServiceValid()) {
            throw new RemoteException();
        }
        if (binder != null) {
            // A null binder is accepted, but then nothing is watched for that caller.
            binder.linkToDeath(new PkgDeathRecipient(this, pkg, binder), 0);
        }
    }

    //It will only return true for the core service.
    private boolean isServiceValid() {
        // Valid only when the stored init package is non-empty and equals this service's own
        // package; e.g. an empty init package gives false, and an init package equal to ours gives
        // true.
        final LockSettings settings = LockSettings.getInstance();
        String initPkg = settings.getInitPkg();
        String servicePkg = service.getPackageName();
        if (TextUtils.isEmpty(initPkg)) {
            Logger.info("LockService", "invalid because of null initPkg");
            return false;
        }
        if (!initPkg.equals(servicePkg)) {
            Logger.info("LockService", "invalid because of NOT CORE_SERVICE");
            return false;
        }
        return true;
    }

    @Override
    public List getLockedPkgs() throws RemoteException {
        Logger.debug("LockService", "getLockedPkgs called");
        if (!isServiceValid()) {
            throw new RemoteException();
        }
        Set<String> set = LockSettings.getInstance().getLockedPkgs();
        // Copied into a list and sorted, so callers get alphabetical order whatever the set's
        // iteration order is.
        ArrayList<String> list = new ArrayList<String>(set);
        Collections.sort(list);
        return list;
    }

    @Override
    public boolean checkPassword(String pwd) throws RemoteException {
        Logger.debug("LockService", "checkLockedPwd called");
        if (!isServiceValid()) {
            throw new RemoteException();
        }
        // Checked first because calling equals on null would throw; a null input never matches,
        // even if nothing is stored.
        if (pwd == null) {
            return false;
        }
        String oldPwd = LockSettings.getInstance().getPassword();
        return pwd.equals(oldPwd);
    }

    @Override
    public void addLockedPkg(String pkg) throws RemoteException {
        Logger.debug("LockService", "addLockedPkg called");
        if (!isServiceValid()) {
            throw new RemoteException();
        }
        LockSettings settings = LockSettings.getInstance();
        Set<String> list = settings.getLockedPkgs();
        // Read-modify-write of the stored set; adding a package already present leaves the set
        // unchanged before it is written back.
        list.add(pkg);
        settings.setLockedPkgs(list);
    }

    @Override
    public void removeLockedPkg(String pkg) throws RemoteException {
        Logger.debug("LockService", "removeLockedPkg called");
        if (!isServiceValid()) {
            throw new RemoteException();
        }
        LockSettings settings = LockSettings.getInstance();
        Set<String> list = settings.getLockedPkgs();
        list.remove(pkg);
        settings.setLockedPkgs(list);
    }

    @Override
    public void setPassword(String pwd) throws RemoteException {
        Logger.debug("LockService", "setLockedPwd called");
        if (!isServiceValid()) {
            throw new RemoteException();
        }
        LockSettings.getInstance().setPassword(pwd);
    }

    @Override
    public boolean isValid() {
        Logger.debug("LockService", "isValid called");
        return isServiceValid();
    }
}
