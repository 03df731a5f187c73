/*
 * Client-side ILockService that marshals each call into a Parcel and sends it over the remote
 * binder with transact. Each method writes the interface token and then its arguments in a fixed
 * order, and sends the matching LockServiceStub transaction code. It then rethrows any exception
 * the server wrote, reads the result, and recycles both parcels in finally. The write order, codes
 * and reads must stay in step with LockServiceStub.onTransact, which reads in the same order.
 */
package com.daldato.applock;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * Proxy for a remote ILockService.
 */
class LockServiceProxy implements ILockService {

    /**
     * Binder of the remote object; asBinder exposes it so callers can link to its death.
     */
    private IBinder remote;

    LockServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public android.os.IBinder asBinder() {
        return remote;
    }

    @Override
    public boolean isValid() throws RemoteException {
        // Parcels come from a pool, so each obtain is paired with a recycle in the finally block,
        // even when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
            // The token lets the stub's enforceInterface reject parcels meant for another
            // interface.
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            // Flag 0 makes a blocking call that waits for the reply.
            remote.transact(LockServiceStub.TRANSACTION_isValid, _data, _reply, 0);
            // Reads the exception header first and throws if the server recorded an exception,
            // before any result is read.
            _reply.readException();
            // The stub writes 1 for true and 0 for false, so any non-zero value counts as true.
            _result = (0 != _reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void registerCallback(IBinder binder, String pkg) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            // Binder first, then package: the order in which onTransact reads them back.
            _data.writeStrongBinder(binder);
            _data.writeString(pkg);
            remote.transact(LockServiceStub.TRANSACTION_registerCallback, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public List getLockedPkgs() throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        List _result;
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            remote.transact(LockServiceStub.TRANSACTION_getLockedPkgs, _data, _reply, 0);
            _reply.readException();
            // Rebuilds the list the stub wrote with writeStringList; a null list on the server
            // side comes back as null.
            _result = _reply.createStringArrayList();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean checkPassword(String arg0) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            // A null password is carried as a null string and reaches the server as null.
            _data.writeString(arg0);
            remote.transact(LockServiceStub.TRANSACTION_checkPassword, _data, _reply, 0);
            _reply.readException();
            _result = (0 != _reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void setPassword(String arg0) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            _data.writeString(arg0);
            remote.transact(LockServiceStub.TRANSACTION_setPassword, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void addLockedPkg(String arg0) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            _data.writeString(arg0);
            remote.transact(LockServiceStub.TRANSACTION_addLockedPkg, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void removeLockedPkg(String arg0) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            _data.writeString(arg0);
            remote.transact(LockServiceStub.TRANSACTION_removeLockedPkg, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
