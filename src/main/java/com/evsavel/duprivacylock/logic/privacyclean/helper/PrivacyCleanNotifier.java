/*
 * Counts recorded events and uses the totals to decide when to show a staged series of privacy
 * notifications and, separately, a floating window. Each recordEvent call loads the counters,
 * stage and timestamp from the "lock" SharedPreferences, bumps both counters, runs the staged
 * check and then the floating-window check, and writes the state back. The staged path shows
 * notification id 21 at exact counts 2, 6, 14 and 30, one stage at a time. The floating-window
 * path runs on every second event. Showing a notification also updates the enter time and tip
 * counter that AlarmAliveReceiver reads.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.logic.privacyclean.privacyMainAcitvity;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.DebugLog;

public class PrivacyCleanNotifier {

    /**
     * Static, so it is shared by every instance. It is only read in loadState and written back in
     * saveState; nothing here changes it.
     */
    private static long lastPushTime;
    /**
     * Running total of events, stored under mCount1ForPush. It is never reset here, so the stage
     * thresholds are counted from the very first event.
     */
    private int pushCount1 = 0;
    /**
     * Counter for the floating-window check, stored under mCount2ForPush. tryShowCategory2 sets it
     * back to 0 whenever it reaches an even value, so across calls it goes 1, 2→0, 1, 2→0.
     */
    private int pushCount2 = 0;
    /**
     * Loaded from isCategory1Show. While it is true, tryShowStage shows nothing.
     */
    private boolean category1Shown = false;
    /**
     * Stage of the next notification to show, from 0 to 3. A value of 4 means all four stages are
     * done; the switch then falls to default and nothing is shown.
     */
    private int pushState = 0;

    private static PrivacyCleanNotifier instance;
    private Context context;

    private NotificationManager notificationManager;

    /**
     * Double-checked lazy creation. The context from the first call is kept for the life of the
     * singleton, and contexts passed on later calls are ignored.
     */
    public static PrivacyCleanNotifier getInstance(Context context) {
        if (instance == null) {
            synchronized (PrivacyCleanNotifier.class) {
                if (instance == null) {
                    instance = new PrivacyCleanNotifier(context);
                }
            }
        }
        return instance;
    }

    private PrivacyCleanNotifier(Context context) {
        this.context = context;
    }

    /**
     * The order matters. Loading comes first so the increments continue from the stored values,
     * and saving comes last so both the stage advance and the pushCount2 reset are kept. Example:
     * stored counts 5 and 1 with stage 1 become 6 and 2. The stage-1 notification shows and the
     * stage moves to 2. The even count then runs the window check and saves pushCount2 as 0.
     */
    public void recordEvent() {
        DebugLog.log("PrivacyNotificationManager", "PrivacyCleanNotificationManager_add()");
        loadState();
        pushCount1++;
        pushCount2++;
        tryShowStage(pushCount1);
        tryShowCategory2(pushCount2);

        saveState();
    }

	/**
	 * Returns true only when a notification was shown and pushState moved on to the next stage.
	 */
	private boolean tryShowStage(int count) {

        if (!category1Shown) {
            switch (pushState) {
                case 0: {
                    // A stage fires only on the call where count equals its threshold exactly and
                    // a password exists and isCanSkip holds. Each stage has its own text, type
                    // code and analytics event.
                    if (count == 2 && LockSettings.hasPassword() && AppPreferences
                            .isCanSkip(AppLockerApplication.getInstance())) {
                        // The last argument travels to privacyMainAcitvity as the "type" extra. It
                        // is 4096 to 4099 for stages 0 to 3.
                        showNotification(
                                context,
                                context.getString(R.string.quic_check_privacy_one_1),
                                context.getString(R.string.quic_check_privacy_one_2),
                                4096);
                        pushState = 1;
                        DebugLog.log("PrivacyNotificationManager", "one day");
                        Analytics.getInstance(AppLockerApplication.getInstance())
                                .recordEvent("FORCE_SCEN", "fsndd", 1);

                        return true;
                    }
                    break;
                }
                case 1: {
                    if (count == 6 && LockSettings.hasPassword() && AppPreferences
                            .isCanSkip(AppLockerApplication.getInstance())) {
                        showNotification(
                                context,
                                context.getString(R.string.quic_check_privacy_three_1),
                                context.getString(R.string.quic_check_privacy_three_2),
                                4097);
                        pushState = 2;
                        DebugLog.log("PrivacyNotificationManager", "three day)");
                        Analytics.getInstance(AppLockerApplication.getInstance())
                                .recordEvent("FORCE_SCEN", "fstdd", 1);

                        return true;
                    }
                    break;
                }
                case 2: {
                    if (count == 14 && LockSettings.hasPassword() && AppPreferences
                            .isCanSkip(AppLockerApplication.getInstance())) {
                        showNotification(
                                context,
                                context.getString(R.string.quic_check_privacy_seven_1),
                                context.getString(R.string.quic_check_privacy_seven_2),
                                4098);
                        pushState = 3;
                        DebugLog.log("PrivacyNotificationManager", "seven day");
                        Analytics.getInstance(AppLockerApplication.getInstance())
                                .recordEvent("FORCE_SCEN", "fssdd", 1);

                        return true;
                    }
                    break;
                }
                case 3: {
                    if (count == 30 && LockSettings.hasPassword() && AppPreferences
                            .isCanSkip(AppLockerApplication.getInstance())) {
                        showNotification(
                                context,
                                context.getString(R.string.quic_check_privacy_fiften_1),
                                context.getString(R.string.quic_check_privacy_fiften_2),
                                4099);
                        pushState = 4;
                        DebugLog.log("PrivacyNotificationManager", "half month");
                        Analytics.getInstance(AppLockerApplication.getInstance())
                                .recordEvent("FORCE_SCEN", "fsfdd", 1);

                        return true;
                    }
                    break;
                }
                default:
                    break;
            }
        }

        return false;
    }

    private boolean tryShowCategory2(int count) {
        boolean isShowNotification = false;
        // The counter has just been incremented, so an even value arises every second recordEvent
        // call.
        if ((count % 2) == 0) {
            DebugLog.log("PrivacyNotificationManager", "count" + BookmarkManager.getInstance(context).getBookmarkCount());
            DebugLog.log("PrivacyNotificationManager", "ActivityUtil.isHome(mContext)" + LauncherDetector.isLauncherForeground(context));
            DebugLog.log("PrivacyNotificationManager", "LockUtils.isPasswordExist()" + LockSettings.hasPassword());
            // The window shows only when the bookmark count is over 50, the launcher is in the
            // foreground and a password is set.
            if (BookmarkManager.getInstance(context).getBookmarkCount() > 50 &&
                    LauncherDetector.isLauncherForeground(context) && LockSettings.hasPassword()) {
                showDialog();
                isShowNotification = true;
            }

            // The counter is reset whether or not the window was shown, so the next check comes
            // two events later.
            pushCount2 = 0;
            DebugLog.log("PrivacyNotificationManager", "showNotificationCategory2");
        }
        return isShowNotification;
    }

    /**
     * Builds a custom RemoteViews notification with the given title and text. The Optimize button
     * and a tap on the body both open privacyMainAcitvity with the "cancel_flag" and "type"
     * extras.
     */
    private void showNotification(Context context, String title, String content, int flag) {
        // These preference writes are shared with AlarmAliveReceiver. It caps its own tip pushes
        // at a tip count of 3 and times them from the enter time.
        AppPreferences.setEnterTime(context, System.currentTimeMillis());
        AppPreferences.setTipOnce(context, AppPreferences.getTipOnce(context) + 1);

        // Fetched lazily and kept in the field. cancelNotification depends on this field being
        // set.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        RemoteViews notiView = new RemoteViews("com.evsavel.duprivacylock",
                R.layout.privacy_clean_push);

        Intent resultIntent = new Intent(context, privacyMainAcitvity.class);
        resultIntent.putExtra("cancel_flag", true);
        resultIntent.putExtra("type", flag);
        // Request code 21 with FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this
        // activity. A click then always carries the latest "type" extra.
        PendingIntent contentIntent = PendingIntent
                .getActivity(AppLockerApplication.getInstance(), 21, resultIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

        notiView.setOnClickPendingIntent(R.id.bt_optimize, contentIntent);
        Notification noti = new Notification();
        noti.contentView = notiView;
        noti.contentIntent = contentIntent;
        noti.icon = R.drawable.icon;
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        notiView.setTextViewText(R.id.landing_page_notification_title, title);
        notiView.setTextViewText(R.id.landing_page_notification_content, content);
        notiView.setImageViewResource(R.id.landing_page_notification_icon,
                R.drawable.noit_icon);
        try {
            // Cancelling id 21 before notifying re-posts the notification rather than only
            // updating it. A RuntimeException is swallowed, so recordEvent still reaches
            // saveState.
            notificationManager.cancel(21);
            notificationManager.notify(21, noti);
        } catch (RuntimeException e) {
        }
    }

    /**
     * Does nothing until showNotification has run on this instance, because the manager field is
     * set only there.
     */
    public void cancelNotification() {
        if (notificationManager != null) {
            try {
                notificationManager.cancel(21);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads all five state fields, with defaults of 0 or false when a key is absent. The stored
     * keys keep their m-prefixed names, so renaming them would lose existing counts.
     */
    private void loadState() {
        SharedPreferences spLock = context.getSharedPreferences(
                "lock", Context.MODE_PRIVATE);
        if (spLock != null) {
            pushCount1 = spLock.getInt("mCount1ForPush", 0);
            pushCount2 = spLock.getInt("mCount2ForPush", 0);
            lastPushTime = spLock.getLong("mLastPushTime", 0);
            pushState = spLock.getInt("mStateForPush1", 0);
            category1Shown = spLock.getBoolean("isCategory1Show", false);
        }
    }

    /**
     * Writes both counters, the stage and lastPushTime. commit() is synchronous, so the values are
     * stored before recordEvent returns.
     */
    private void saveState() {
        SharedPreferences spLock = context.getSharedPreferences(
                "lock", Context.MODE_PRIVATE);
        if (spLock != null) {
            SharedPreferences.Editor editor = spLock.edit();
            editor.putInt("mCount1ForPush", pushCount1);
            editor.putInt("mCount2ForPush", pushCount2);
            editor.putInt("mStateForPush1", pushState);
            editor.putLong("mLastPushTime", lastPushTime);
            editor.commit();
        }
    }

    /**
     * Shows the floating window and logs the "fsrm5s" analytics event.
     */
    private void showDialog() {
        DebugLog.log("PrivacyNotificationManager", "showDialog");
        FloatWindow.getInstance().show();
        Analytics.getInstance(AppLockerApplication.getInstance())
                .recordEvent("FORCE_SCEN", "fsrm5s", 1);

    }

}
