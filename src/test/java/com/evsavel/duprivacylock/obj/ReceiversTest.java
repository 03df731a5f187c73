package com.evsavel.duprivacylock.obj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.baidu.ipcs.das.common.PrefStore;
import com.evsavel.duprivacylock.lock.LockAction;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.NotiActivity;
import com.evsavel.duprivacylock.service.ActvityInterceptService;
import com.evsavel.duprivacylock.service.AlarmService;
import com.evsavel.duprivacylock.util.AppLockStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    Application app;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the alarm scheduled for this action, as the alarm manager does when it is due. */
    void fire(String action) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether this service is among the ones started since the last call. */
    boolean started(Class<?> service) {
        boolean found = false;
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; )
            found |= new ComponentName(app, service).equals(start.getComponent());
        return found;
    }

    @Test
    public void alarmsRunTheirJobsAndAConnectivityChangeRestartsTheEngine() {
        // The 12-hour tick (scheduled at the process start) schedules the next one, 12 hours on.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        long now = System.currentTimeMillis();
        fire("alarm_receiver");
        List<Long> ticks = new ArrayList<Long>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if ("alarm_receiver".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) ticks.add(alarm.triggerAtTime);
        assertEquals(1, ticks.size());
        assertTrue(ticks.get(0) >= now + 12 * 3600000L);

        // Without a password, the tip's notification opens NotiActivity, which asks for one.
        fire("tip_receiver");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(notifications).getNotification(20).contentIntent).getSavedIntent();
        Activity tip = Robolectric.buildActivity(NotiActivity.class, open).setup().get();
        assertEquals(LockIntentFactory.createIntent(LockAction.RESET, app).getComponent(),
                shadowOf(tip).getNextStartedActivity().getComponent());

        started(AlarmService.class);
        fire("com.evsavel.duprivacylock.ALARM_ALERT");
        assertTrue(started(AlarmService.class));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started(ActvityInterceptService.class));
    }

    Intent packageIntent(String action, String pkg) {
        return new Intent(action, Uri.parse("package:" + pkg));
    }

    @Test
    public void packageBroadcastsKeepTheAppRowsAndTheReferrerIsStoredForStatistics() {
        AppLockStore store = new AppLockStore(app);
        // Two launcher apps; the table is seeded after the first, so the second comes by broadcast.
        for (String pkg : new String[] {"com.whatsapp", "com.example.notes"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
            if (pkg.equals("com.whatsapp")) store.open();
        }
        GeneralBroadcastReceiver receiver = new GeneralBroadcastReceiver();
        receiver.onReceive(app, packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.example.notes"));
        assertEquals(2, store.getAppInfos(0).size());
        receiver.onReceive(app, packageIntent(Intent.ACTION_PACKAGE_REMOVED, "com.whatsapp"));
        assertEquals("com.example.notes", store.getAppInfos(0).get(0).packageName);
        assertEquals(1, store.getAppInfos(0).size());

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=ad", PrefStore.getReferrer(app));
    }
}
