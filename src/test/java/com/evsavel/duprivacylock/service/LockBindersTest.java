package com.evsavel.duprivacylock.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evsavel.duprivacylock.MainActivity;
import com.evsavel.duprivacylock.MainStep;
import com.evsavel.duprivacylock.lock.AppLockController;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.VerifyPasswordActivity;
import com.evsavel.duprivacylock.util.AppLockStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** Clients bind the services and call them through Binder transactions, as another app does. */
@RunWith(RobolectricTestRunner.class)
public class LockBindersTest {
    private static final String REMOTE = "com.evsavel.duprivacylock.lock.LockRemoteBase";
    private static final String UTIL = "com.evsavel.duprivacylock.lock.LockServiceBase";
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private static Parcel call(IBinder binder, String descriptor, int method, Object... args)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        for (Object arg : args) {
            if (arg instanceof Boolean) {
                data.writeInt((Boolean) arg ? 1 : 0);
            } else {
                data.writeString((String) arg);
            }
        }
        binder.transact(IBinder.FIRST_CALL_TRANSACTION + method, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    private IBinder bindRemote() {
        return Robolectric.buildService(LockAppRemoteService.class).create().get()
                .onBind(new Intent());
    }

    @Test
    public void trustedClientReadsAndSetsLocksAndOpensVerify() throws Exception {
        ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        AppLockStore.setLocked(context, "com.whatsapp", true);
        IBinder binder = bindRemote();
        ShadowBinder.setCallingUid(10077);
        shadowOf(context.getPackageManager()).setNameForUid(10077, "com.baidu.androidstore");

        assertArrayEquals(new String[] {"com.whatsapp"}, call(binder, REMOTE, 0).createStringArray());
        assertEquals(1, call(binder, REMOTE, 8, "com.whatsapp").readInt());
        assertEquals(1, call(binder, REMOTE, 5, "com.whatsapp", false).readInt());
        assertEquals(0, call(binder, REMOTE, 8, "com.whatsapp").readInt());
        // This app itself can't be locked.
        assertEquals(0, call(binder, REMOTE, 5, context.getPackageName(), true).readInt());

        Parcel reply = call(binder, REMOTE, 1);
        assertEquals(1, reply.readInt());
        Intent verify = Intent.CREATOR.createFromParcel(reply);
        assertEquals(MainStep.VERIFY_PASSWORD.ordinal(), verify.getIntExtra("index", -1));
        LockSettings.savePassword("1235");
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putBoolean("isGuideSeen", true).putString("AppVersionString", "1.0").commit();
        Activity activity = Robolectric.buildActivity(MainActivity.class, verify).setup().get();
        assertEquals(VerifyPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void untrustedCallerIsDenied() {
        IBinder binder = bindRemote();
        ShadowBinder.setCallingUid(10078);
        shadowOf(context.getPackageManager()).setNameForUid(10078, "com.example.other");
        try {
            call(binder, REMOTE, 0);
            fail();
        } catch (RemoteException expected) {
            assertEquals("Access Denied", expected.getMessage());
        }
    }

    @Test
    public void utilClientSetsAndChecksPasswordAndUnlocksApp() throws Exception {
        IBinder binder = Robolectric.buildService(LockUtilService.class).create().get()
                .onBind(new Intent());
        assertEquals(0, call(binder, UTIL, 0).readInt());
        call(binder, UTIL, 1, "2580");
        assertEquals(1, call(binder, UTIL, 0).readInt());
        assertEquals(1, call(binder, UTIL, 2, "2580").readInt());
        assertEquals(0, call(binder, UTIL, 2, "1111").readInt());
        assertEquals(5L, call(binder, UTIL, 12).readLong());
        call(binder, UTIL, 13, "com.whatsapp");
        assertTrue(AppLockController.getInstance().isInWhitelist("com.whatsapp"));
    }
}
