package com.evsavel.duprivacylock.systemLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.list.LockEncryActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.UnlockIncomingCallNumberActivity;
import com.evsavel.duprivacylock.lock.UnlockSystemLockNumberActivity;
import com.evsavel.duprivacylock.service.ActvityInterceptService;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** The locks as the lock engine's loop sees them: it calls onPackageChanged every 100 ms. */
@RunWith(RobolectricTestRunner.class)
public class SystemLocksTest {
    Application app;
    SystemLockManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both are process singletons holding the Application they were made with.
        ReflectionHelpers.setStaticField(SystemLockManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SystemLockPrefs.class, "sharedPreferences", null);
        LockBaseActivity.needsPasswordCheck = false;
        LockSettings.savePassword("1357");
        AppPreferences.setLockType(app, 1);
        manager = SystemLockManager.getInstance(app);
    }

    /** One check period of the loop (the switches are compared every fifth call, the install lock on each). */
    void poll(String foreground) {
        for (int i = 0; i < 5; i++) manager.onPackageChanged(foreground);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) Thread.sleep(20);
        assertTrue(condition.getAsBoolean());
    }

    static void type(Activity a, String digits) {
        for (char c : digits.toCharArray())
            a.getWindow().getDecorView().findViewWithTag("key_" + c).performClick();
    }

    Activity askedScreen() {
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockSystemLockNumberActivity.class.getName(), ask.getComponent().getClassName());
        return Robolectric.buildActivity(UnlockSystemLockNumberActivity.class, ask).setup().get();
    }

    @Test
    public void switchChangesAreRevertedUntilTheRightPasscode() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        wifi.setWifiEnabled(false);
        SystemLockActivity settings = Robolectric.buildActivity(SystemLockActivity.class).setup().get();
        settings.findViewById(R.id.wifi_layout).performClick();
        settings.findViewById(R.id.bluetooth_layout).performClick();

        wifi.setWifiEnabled(true);
        poll("com.android.settings");
        waitFor(() -> !wifi.isWifiEnabled());
        Activity unlock = askedScreen();
        type(unlock, "13");
        // A second switch while the screen is up asks on the same screen, which drops the digits typed.
        bluetooth.enable();
        poll(app.getPackageName());
        waitFor(() -> !bluetooth.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) unlock.findViewById(R.id.etPwdText_setLockPwd)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        type(unlock, "1357");
        assertTrue(unlock.isFinishing());
        waitFor(() -> wifi.isWifiEnabled() && bluetooth.isEnabled());

        // Back leaves the change reverted.
        wifi.setWifiEnabled(false);
        poll("com.android.settings");
        waitFor(() -> wifi.isWifiEnabled());
        Activity again = askedScreen();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        Thread.sleep(300);
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void installLockFollowsTheStoreRowAndAsksForTheInstallerAndTheStore() throws Exception {
        // The app list asks for usage access first.
        ((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, launcher);
        LockEncryActivity list = Robolectric.buildActivity(LockEncryActivity.class).setup().get();
        ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.expandablelist);
        ExpandableListAdapter adapter = rows.getExpandableListAdapter();
        waitFor(() -> adapter.getChildrenCount(1) == 1);

        // Locking the store's row turns the install lock on at once, unlocking it turns it off.
        list.onChildClick(rows, adapter.getChildView(1, 0, false, null, rows), 1, 0, 0);
        manager.onPackageChanged("com.android.packageinstaller");
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.packageinstaller", ask.getStringExtra("packageName"));
        assertTrue(ask.getBooleanExtra("install_flag", false));
        list.onChildClick(rows, adapter.getChildView(1, 0, false, null, rows), 1, 0, 0);
        manager.onPackageChanged("com.android.packageinstaller");
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the store itself unlocked, the install lock asks for it too.
        Robolectric.buildActivity(SystemLockActivity.class).setup().get().findViewById(R.id.install_layout).performClick();
        manager.onPackageChanged("com.android.vending");
        ask = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", ask.getStringExtra("packageName"));
        assertTrue(ask.getBooleanExtra("install_flag", false));
    }

    void call(int state, String extra) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingCallWithTheLockOnIsCoveredByTheUnlockScreenUntilItEnds() {
        SystemLockPrefs.getInstance(app).setIncomingCallLockEnabled(true);
        ServiceController<ActvityInterceptService> engine =
                Robolectric.buildService(ActvityInterceptService.class).create().startCommand(0, 1);
        try {
            call(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
            Intent ask = shadowOf(app).getNextStartedActivity();
            assertTrue(ask.getBooleanExtra("from_incoming_call_lock", false));
            UnlockIncomingCallNumberActivity lock =
                    Robolectric.buildActivity(UnlockIncomingCallNumberActivity.class, ask).setup().get();
            assertTrue(lock.isShowingFloat);

            call(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
            assertFalse(lock.isShowingFloat);
            assertTrue(lock.isFinishing());
            assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        } finally {
            engine.destroy();
        }
    }
}
