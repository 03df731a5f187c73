package com.evsavel.duprivacylock.lock;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder served by LockUtilService (version 5 of its API) to apps that draw the lock screen: the
 * password, failed attempts and lockout, pattern and vibrate settings, and the unlock of an app.
 * Transaction codes follow the order of the methods below, starting at FIRST_CALL_TRANSACTION.
 */
public abstract class LockServiceBase extends Binder {

    public static final String DESCRIPTOR = "com.evsavel.duprivacylock.lock.LockServiceBase";

    public abstract boolean isPasswordSet();

    public abstract void setPassword(String password);

    public abstract boolean checkPassword(String password);

    public abstract void resetFailedAttempts();

    public abstract int getFailedAttempts();

    public abstract int getMaxAttempts();

    public abstract int getRemainingAttempts();

    public abstract void startLockout();

    public abstract long getLockoutRemainingTime();

    public abstract boolean isLockedOut();

    public abstract boolean isPatternVisible();

    public abstract boolean isVibrateEnabled();

    public abstract long getVersion();

    public abstract void unlockApp(String packageName);

    public abstract void updateVerifyRequired();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 14) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code - FIRST_CALL_TRANSACTION) {
            case 0:
                LockRemoteBase.writeBoolean(reply, isPasswordSet());
                return true;
            case 1:
                setPassword(data.readString());
                break;
            case 2:
                LockRemoteBase.writeBoolean(reply, checkPassword(data.readString()));
                return true;
            case 3:
                resetFailedAttempts();
                break;
            case 4:
                reply.writeNoException();
                reply.writeInt(getFailedAttempts());
                return true;
            case 5:
                reply.writeNoException();
                reply.writeInt(getMaxAttempts());
                return true;
            case 6:
                reply.writeNoException();
                reply.writeInt(getRemainingAttempts());
                return true;
            case 7:
                startLockout();
                break;
            case 8:
                reply.writeNoException();
                reply.writeLong(getLockoutRemainingTime());
                return true;
            case 9:
                LockRemoteBase.writeBoolean(reply, isLockedOut());
                return true;
            case 10:
                LockRemoteBase.writeBoolean(reply, isPatternVisible());
                return true;
            case 11:
                LockRemoteBase.writeBoolean(reply, isVibrateEnabled());
                return true;
            case 12:
                reply.writeNoException();
                reply.writeLong(getVersion());
                return true;
            case 13:
                unlockApp(data.readString());
                break;
            case 14:
                updateVerifyRequired();
                break;
        }
        reply.writeNoException();
        return true;
    }
}
