/*
 * Binder base for the lock service: subclasses implement ILockService, and this class decodes
 * incoming transactions into those calls. onTransact checks the interface token, reads arguments
 * in the order LockServiceProxy writes them and invokes the method. It then writes an empty
 * exception header and any result. asInterface picks the local object when the binder lives in the
 * same process, and otherwise wraps it in LockServiceProxy.
 */
package com.daldato.applock;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Base class for Stubs that can be used as remote interfaces.
 * To use this class, subclass it and implement the methods of your interface.
 */
public abstract class LockServiceStub extends Binder implements ILockService {

    /**
     * Transaction codes shared with LockServiceProxy; changing one side alone makes calls land on
     * the wrong method.
     */
    static final int TRANSACTION_isValid = 1;
    static final int TRANSACTION_registerCallback = 2;
    static final int TRANSACTION_getLockedPkgs = 3;
    static final int TRANSACTION_checkPassword = 4;
    static final int TRANSACTION_setPassword = 5;
    static final int TRANSACTION_addLockedPkg = 6;
    static final int TRANSACTION_removeLockedPkg = 7;

    public LockServiceStub() {
        // Registers this object under the descriptor, so queryLocalInterface finds it for callers
        // in the same process.
        this.attachInterface(this, "com.daldato.applock.ILockService");
    }

    /**
     * Cast an IBinder object into an ILockService interface, generating
     * a proxy if needed.
     */
    public static ILockService asInterface(android.os.IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // Non-null only when the binder belongs to this process and was attached with the same
        // descriptor.
        android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface("com.daldato.applock.ILockService");
        if (((iin != null) && (iin instanceof ILockService))) {
            return ((ILockService) iin);
        }
        // Cross-process binder: calls go through transactions instead of direct method calls.
        return new LockServiceProxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            // Standard descriptor query; replies with the interface name without checking a token.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.daldato.applock.ILockService");
                return true;
            }
            case TRANSACTION_isValid: {
                // Throws SecurityException if the caller wrote a different interface token.
                data.enforceInterface("com.daldato.applock.ILockService");
                boolean _result = this.isValid();
                // Written only after the call returns normally; an exception from the method skips
                // this and the result.
                reply.writeNoException();
                // Booleans travel as ints, 1 or 0.
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_registerCallback: {
                data.enforceInterface("com.daldato.applock.ILockService");
                IBinder _arg0;
                // Reads the binder, then the package, matching the write order in
                // LockServiceProxy.
                _arg0 = data.readStrongBinder();
                String _arg1;
                _arg1 = data.readString();
                this.registerCallback(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getLockedPkgs: {
                data.enforceInterface("com.daldato.applock.ILockService");
                List _result = this.getLockedPkgs();
                reply.writeNoException();
                // Writes the list so the proxy can rebuild it with createStringArrayList.
                reply.writeStringList(_result);
                return true;
            }
            case TRANSACTION_checkPassword: {
                data.enforceInterface("com.daldato.applock.ILockService");
                String _arg0;
                _arg0 = data.readString();
                boolean _result = this.checkPassword(_arg0);
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_setPassword: {
                data.enforceInterface("com.daldato.applock.ILockService");
                String _arg0;
                _arg0 = data.readString();
                this.setPassword(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_addLockedPkg: {
                data.enforceInterface("com.daldato.applock.ILockService");
                String _arg0;
                _arg0 = data.readString();
                this.addLockedPkg(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_removeLockedPkg: {
                data.enforceInterface("com.daldato.applock.ILockService");
                String _arg0;
                _arg0 = data.readString();
                this.removeLockedPkg(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
