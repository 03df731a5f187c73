package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder served by LockAppRemoteService to trusted apps: the locked-app list, the lock state of one
 * app, the verify / reset / settings screens to start, and the launcher apps. Transaction codes
 * follow the order of the methods below, starting at FIRST_CALL_TRANSACTION.
 */
public abstract class LockRemoteBase extends Binder {

    public static final String DESCRIPTOR = "com.evsavel.duprivacylock.lock.LockRemoteBase";

    public abstract String[] getLockedApps() throws RemoteException;

    public abstract Intent getVerifyPasswordIntent() throws RemoteException;

    public abstract Intent getResetPasswordIntent() throws RemoteException;

    public abstract Intent getPasswordSettingsIntent() throws RemoteException;

    public abstract boolean isPasswordSet() throws RemoteException;

    public abstract boolean setAppLocked(String packageName, boolean lock) throws RemoteException;

    public abstract String[] getLauncherApps() throws RemoteException;

    public abstract boolean isLauncherApp(String packageName) throws RemoteException;

    public abstract boolean queryAppLocked(String packageName) throws RemoteException;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 8) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        Intent intent = null;
        switch (code - FIRST_CALL_TRANSACTION) {
            case 0:
                reply.writeNoException();
                reply.writeStringArray(getLockedApps());
                return true;
            case 1:
                intent = getVerifyPasswordIntent();
                break;
            case 2:
                intent = getResetPasswordIntent();
                break;
            case 3:
                intent = getPasswordSettingsIntent();
                break;
            case 4:
                writeBoolean(reply, isPasswordSet());
                return true;
            case 5:
                String packageName = data.readString();
                writeBoolean(reply, setAppLocked(packageName, data.readInt() != 0));
                return true;
            case 6:
                reply.writeNoException();
                reply.writeStringArray(getLauncherApps());
                return true;
            case 7:
                writeBoolean(reply, isLauncherApp(data.readString()));
                return true;
            case 8:
                writeBoolean(reply, queryAppLocked(data.readString()));
                return true;
        }
        reply.writeNoException();
        reply.writeInt(intent != null ? 1 : 0);
        if (intent != null) {
            intent.writeToParcel(reply, 0);
        }
        return true;
    }

    static void writeBoolean(Parcel reply, boolean value) {
        reply.writeNoException();
        reply.writeInt(value ? 1 : 0);
    }
}
