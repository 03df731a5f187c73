package com.daldato.applock;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ILockService extends IInterface {

    /**
     * Check whether this service is a valid AppLockService.
     *
     * @return true if this service is valid
     */
    public boolean isValid() throws RemoteException;

    /**
     * Register callback, called by other processes to inform AppLockService pkg started.
     *
     * @param pkg package started
     */
    public void registerCallback(IBinder binder, String pkg) throws RemoteException;

    /**
     * Get the locked pkgs list.
     *
     * @return list contain locked pkgs.
     */
    public List getLockedPkgs() throws RemoteException;

    /**
     * Check password with this password.
     *
     * @param pwd to check
     * @return true if input is correct.
     */
    public boolean checkPassword(String pwd) throws RemoteException;

    /**
     * Set this password as the lock password.
     *
     * @param pwd to set
     */
    public void setPassword(String pwd) throws RemoteException;

    /**
     * Add the given packageName to the locked package list.
     *
     * @param pkg package to add
     */
    public void addLockedPkg(String pkg) throws RemoteException;

    /**
     * Remove the give pkg from the locked package list.
     *
     * @param pkg package to remove
     */
    public void removeLockedPkg(String pkg) throws RemoteException;

}
