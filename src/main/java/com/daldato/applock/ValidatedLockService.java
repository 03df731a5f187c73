/*
 * ILockService wrapper that asks the peer isValid before every other call and throws
 * RemoteException when the answer is false, so only the core service is used. The delegate is the
 * local stub or a LockServiceProxy, as chosen by LockServiceStub.asInterface. Each checked call
 * costs two transactions: validity, then the call itself.
 */
package com.daldato.applock;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * Wrapper for ILockservice from remote
 * <p/>
 * Will be used in LockServiceManager only.
 * <p/>
 * A kind of Proxy
 */
class ValidatedLockService implements ILockService {

    final LockServiceManager manager;
    private final ILockService delegate;

    ValidatedLockService(LockServiceManager manager, IBinder binder) {
        this.manager = manager;
        delegate = LockServiceStub.asInterface(binder);
    }

    @Override
    public IBinder asBinder() {
        // Returns the delegate's binder, which LockServiceConnection links to for death notices.
        return delegate.asBinder();
    }

    @Override
    public boolean isValid() throws RemoteException {
        // Not checked itself, since it is the probe the other methods rely on.
        return delegate.isValid();
    }

    @Override
    public void registerCallback(IBinder binder, String pkg) throws RemoteException {
        // An invalid peer is reported by throwing here; LockServiceConnection treats that like any
        // other remote failure.
        if (!isValid()) {
            throw new RemoteException();
        }
        delegate.registerCallback(binder, pkg);
    }

    @Override
    public List getLockedPkgs() throws RemoteException {
        if (!isValid()) {
            throw new RemoteException();
        }
        return delegate.getLockedPkgs();
    }

    @Override
    public boolean checkPassword(String pwd) throws RemoteException {
        if (!isValid()) {
            throw new RemoteException();
        }
        return delegate.checkPassword(pwd);
    }

    @Override
    public void setPassword(String pwd) throws RemoteException {
        if (!isValid()) {
            throw new RemoteException();
        }
        delegate.setPassword(pwd);
    }

    @Override
    public void addLockedPkg(String pkg) throws RemoteException {
        if (!isValid()) {
            throw new RemoteException();
        }
        delegate.addLockedPkg(pkg);
    }

    @Override
    public void removeLockedPkg(String pkg) throws RemoteException {
        if (!isValid()) {
            throw new RemoteException();
        }
        delegate.removeLockedPkg((pkg));
    }
}
