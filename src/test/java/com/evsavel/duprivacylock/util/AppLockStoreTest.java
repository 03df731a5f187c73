package com.evsavel.duprivacylock.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.obj.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockStoreTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        installLauncherApp("com.whatsapp");
        installLauncherApp(context.getPackageName());
    }

    private void installLauncherApp(String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void lockRowIsWrittenAndReadBackThroughTheProvider() {
        AppLockStore store = new AppLockStore(context);
        store.open();
        List<AppInfo> apps = store.getAppInfos(0);
        // Seeded unlocked, without this app's own package.
        assertEquals(1, apps.size());
        assertEquals("com.whatsapp", apps.get(0).packageName);
        assertEquals(1, apps.get(0).lockState);

        AppLockStore.setLocked(context, "com.whatsapp", true);
        assertArrayEquals(new String[] {"com.whatsapp"}, store.getLockedApps());
        Uri uri = AppPreferences.getAppsProviderUri(context);
        Cursor cursor = context.getContentResolver().query(uri, null, "packageName=?",
                new String[] {"com.whatsapp"}, null);
        cursor.moveToFirst();
        assertEquals(0, cursor.getInt(7));
        cursor.close();
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(AppPreferences.getSwitchReceiverName(context), last.getAction());
        assertEquals(-1, last.getIntExtra("tag", 0));

        AppLockStore.setLocked(context, "com.whatsapp", false);
        assertEquals(0, store.getLockedApps().length);
    }

    @Test
    public void lockingAnAppWithoutRowAddsItOnlyForLauncherApps() {
        AppLockStore.setLocked(context, "com.whatsapp", true);
        AppLockStore.setLocked(context, "com.example.nolauncher", true);
        AppLockStore store = new AppLockStore(context);
        assertArrayEquals(new String[] {"com.whatsapp"}, store.getLockedApps());
        // A later seed keeps the existing row and its lock.
        store.open();
        store.reinit();
        assertEquals(1, store.getAppInfos(0).size());
        assertArrayEquals(new String[] {"com.whatsapp"}, store.getLockedApps());
    }
}
