/*
 * Shows a two-group expandable list of lockable system functions and apps, and turns a lock on or
 * off when a row is tapped. A row's lock state is written to the activity's own fields, to an apps
 * content provider, to SystemLockPrefs and SystemLockManager, and is announced by broadcast. Rows
 * come from a background load started in onCreate and restarted by onResult. The static
 * lockedCount is raised and lowered by every toggle and saved under "appPageCount" when the
 * activity stops or the user leaves. The same lockState convention holds throughout: 0 means
 * locked and 1 means unlocked.
 */
package com.evsavel.duprivacylock.list;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.base.ResultCallback;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.fileencrypt.ConfirmDialog;
import com.evsavel.duprivacylock.obj.AppInfo;
import com.evsavel.duprivacylock.obj.ForwardingReceiver;
import com.evsavel.duprivacylock.pretend.PretendMainActivity;
import com.evsavel.duprivacylock.set.SettingsPwdActivity;
import com.evsavel.duprivacylock.set.UseStatisticsConfirmDialog;
import com.evsavel.duprivacylock.systemLock.SystemLockManager;
import com.evsavel.duprivacylock.systemLock.SystemLockPrefs;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.AppLockChecker;
import com.evsavel.duprivacylock.util.AppLockStore;
import com.evsavel.duprivacylock.util.MobileDataUtils;
import com.evsavel.duprivacylock.util.PackageUtils;
import com.evsavel.duprivacylock.util.SecurityChecker;
import com.evsavel.duprivacylock.view.LockSwitchButton;
import com.evsavel.duprivacylock.view.SlideButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener, result callback, pinned-header provider for the list and
 * touch-hand-off listener for the StickyLayout.
 */
public class LockEncryActivity extends LockBaseActivity implements
        View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        ResultCallback, HeaderUpdateListener, OnGiveUpTouchEventListener {

    private static final String TAG = LockEncryActivity.class.getSimpleName();

    /**
     * Holds two GroupInfo entries built by initGroups; index 0 is the system-function group and
     * index 1 the second group.
     */
    ArrayList groups;

    /**
     * Holds one row list per group, matched by group position: children.get(0) holds
     * system-function items (kind 1, matched by key) and children.get(1) holds app items matched
     * by packageName. Group 1 is reached only after checking size() > 1, so both lists may be
     * absent before loading ends.
     */
    ArrayList children;

    /**
     * Cleared together with children whenever onResult starts a reload.
     */
    ArrayList pendingList;

    PinnedHeaderExpandableListView listView;

    LockListAdapter adapter;

    private BroadcastReceiver receiver;
    AppLockStore dataManager;

    /**
     * Bound to the main looper, so posted work runs on the UI thread even when it is posted from
     * the loading thread.
     */
    Handler handler = new LockUiHandler(this, Looper.getMainLooper());

    /**
     * Released and cleared on every onResume, so a checker never outlives one pause and resume
     * cycle.
     */
    AppLockChecker pendingTask;

    /**
     * Static, so the count is shared by all instances and survives this activity; onCreate and
     * onResult reset it to 0 before each reload. Each lock adds one and each unlock removes one.
     */
    static int lockedCount = 0;

    /**
     * Copied into lockedCount and then zeroed by applyLockAll.
     */
    static int savedCount = 0;

    /**
     * Mirrors the "close shown" preference: refreshLockState sets it to true when the preference
     * is false, and applyLockAll sets it back to true.
     */
    static boolean lockEnabled = true;

    private ImageView backButton;
    View enableView;

    SlideButton slideSwitch;

    Button floatButton;
    ProgressDialog progressDialog;

    /**
     * Replaced with a fresh ContentValues on every app-row click before any "lock" column is put
     * into it.
     */
    ContentValues values;

    /**
     * A single runnable instance; startLoad and onResult each run it on a new Thread, so two loads
     * can overlap if a result arrives while an earlier load is still running.
     */
    private Runnable loadRunnable = new LoadAppsTask(this);

    private LayoutInflater inflater;

    private StickyLayout stickyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_encry);
        // Asks for the usage permission only on systems where SecurityChecker says one is needed
        // and it is not yet granted; the dialog cannot be dismissed by tapping outside it, and
        // setup goes on without waiting for it.
        if (SecurityChecker.isPermissionRequired() && !SecurityChecker.isPermissionGranted(LockEncryActivity.this)) {
            UseStatisticsConfirmDialog confirmDialog = new UseStatisticsConfirmDialog(LockEncryActivity.this);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setCallback(new ActivityVerifiedCallback(LockEncryActivity.this));
            confirmDialog.setOnDismissListener(new ActivityDismissListener(LockEncryActivity.this));
            confirmDialog.show();
        }
        Analytics.getInstance(getApplicationContext()).recordEvent("lwc","lwms",1);
        // Runs before the adapter is created so that groups, children and pendingList already
        // exist when the adapter and the list first read them.
        initGroups();
        if (dataManager == null) {
            dataManager = new AppLockStore(getApplicationContext());
        }
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new LockListAdapter(this, this);
        listView = (PinnedHeaderExpandableListView) this.findViewById(R.id.expandablelist);
        listView.setAdapter(adapter);
        listView.setOnHeaderUpdateListener(this);
        listView.setOnChildClickListener(this);
        listView.setGroupClickListener(this, false);
        listView.setFastScrollEnabled(true);
        enableView = findViewById(R.id.list_enable_view);
        stickyLayout =(StickyLayout)findViewById(R.id.sticky_layout);
        stickyLayout.setOnGiveUpTouchEventListener(this);
        backButton = (ImageView)findViewById(R.id.list_backbutton);
        backButton.setOnClickListener(this);
        slideSwitch = (SlideButton) findViewById(R.id.list_switch);
        // Reports the switch state before the switch is hidden; the switch still drives
        // applyLockAll through the listener set in setupSlideListener.
        StatisticsAgent.getInstance().reportState(300502, slideSwitch.isChecked());
        slideSwitch.setVisibility(View.GONE);
        settingButton = (ImageView) findViewById(R.id.setting_iv);
        pretendButton = (ImageView) findViewById(R.id.prtending_iv);
        settingButton.setOnClickListener(this);
        pretendButton.setOnClickListener(this);
        setupSlideListener();

        // Registered here and unregistered in onDestroy, so the pair spans the whole life of the
        // activity.
        receiver = new ForwardingReceiver(LockEncryActivity.this);
        registerReceiver(receiver, new IntentFilter(
                AppPreferences.getRefreshReceiverName(getApplicationContext())));

        // Reset because the static count may still hold the value from an earlier instance; the
        // load that follows rebuilds it.
        lockedCount = 0;

        startLoad();
        // Stores 1 only on the first visit, when the stored value is 0; any other value is left
        // unchanged.
        int firstCoverGuide = AppPreferences.getFirstShowCoverGuide(getApplicationContext());
        if(firstCoverGuide == 0){
            AppPreferences.setFirstShowCoverGuide(getApplicationContext(), ++firstCoverGuide);
        }
    }


    /**
     * Creates two named groups and empty row and pending lists, which is the state the adapter
     * sees until loading ends.
     */
    private void initGroups() {
        groups = new ArrayList();
        GroupInfo group = new GroupInfo();
        group.setName(getString(R.string.sys_fun));
        groups.add(group);
        GroupInfo aGroup = new GroupInfo();
        aGroup.setName(getString(R.string.list_group_title2));
        groups.add(aGroup);
        children = new ArrayList();
        pendingList = new ArrayList();
    }

    /**
     * Starts a new thread for loading list contents.
     */
    private void startLoad() {
        new Thread(loadRunnable).start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the preference again on every resume, so a change made on another screen shows up
        // when the user comes back.
        refreshLockState();
        // Release runs before the reference is dropped, so the checker is not left running
        // unreferenced.
        if (pendingTask != null) {
            pendingTask.release();
            pendingTask = null;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets slideSwitch, lockEnabled and enableView together from one preference: when the "close
     * shown" flag is false the lock counts as on and enableView is made invisible; when it is
     * true, all three show the off state.
     */
    final void refreshLockState() {
        if (!AppPreferences.isCloseShown(getApplicationContext())) {
            slideSwitch.setCheck(true);
            lockEnabled = true;
            enableView.setVisibility(View.INVISIBLE);
        } else {
            slideSwitch.setCheck(false);
            lockEnabled = false;
            enableView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the count on every stop, so the value stored under "appPageCount" matches the
        // latest toggles even when the activity is left without the back button.
        AppPreferences.setHomePageCount(getApplicationContext(), "appPageCount", lockedCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Saves the count before going to HomeActivity and finishing, the same steps the
                // back image button takes.
                AppPreferences.setHomePageCount(getApplicationContext(), "appPageCount", lockedCount);
                startActivity(new Intent(LockEncryActivity.this, HomeActivity.class));
                LockEncryActivity.this.finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids other than the three buttons are ignored.
        switch (v.getId()) {
            case R.id.list_backbutton:
                AppPreferences.setHomePageCount(getApplicationContext(), "appPageCount", lockedCount);
                StatisticsAgent.getInstance().onEvent(100506);
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                this.finish();
                break;
            case R.id.setting_iv:
                Analytics.getInstance(getApplicationContext()).recordEvent("lwc","mchis",1);
                StatisticsAgent.getInstance().onEvent(104556);
                startActivity(new Intent(getApplicationContext(), SettingsPwdActivity.class));
                break;
            case R.id.prtending_iv:
                StatisticsAgent.getInstance().onEvent(104514);
                Analytics.getInstance(getApplicationContext()).recordEvent("lwc","mchip",1);
                startActivity(new Intent(getApplicationContext(), PretendMainActivity.class));
                break;
            default:
                break;
        }
    }

    private ImageView settingButton;
    private ImageView pretendButton;


    /**
     * Builds system fun items.
     */
    final ArrayList buildSystemItems() {
        // Builds a fresh list on each call, and each item's lockState is read from SystemLockPrefs
        // at that moment (enabled gives 0, disabled gives 1).
        Resources res = getResources();
        ArrayList systemFuns = new ArrayList();
        AppInfo installFun = new AppInfo();
        installFun.label = res.getString(R.string.system_lock_install);
        installFun.key = "installname";
        // kind 1 marks a system-function row; onChildClick sends such rows to handleSystemItem,
        // which matches on key.
        installFun.kind = 1;
        installFun.icon = res.getDrawable(R.drawable.system_lock_install);
        installFun.lockState = SystemLockPrefs.getInstance(this)
                .isInstallLockEnabled() ? 0 : 1;
        systemFuns.add(installFun);

        AppInfo wifiFun = new AppInfo();
        wifiFun.label = res.getString(R.string.system_lock_wifi);
        wifiFun.key = "wifi";
        wifiFun.kind = 1;
        wifiFun.icon = res.getDrawable(R.drawable.system_lock_wifi);
        wifiFun.lockState = SystemLockPrefs.getInstance(
                getApplicationContext()).isWifiLockEnabled() ? 0 : 1;
        systemFuns.add(wifiFun);

        AppInfo btFun = new AppInfo();
        btFun.label = res.getString(R.string.system_lock_bluetooth);
        btFun.kind = 1;
        btFun.key = "bluetooth";
        btFun.icon = res.getDrawable(R.drawable.system_lock_bluetooth);
        btFun.lockState = SystemLockPrefs.getInstance(getApplicationContext())
                .isBluetoothLockEnabled() ? 0 : 1;
        systemFuns.add(btFun);

        // 5.0以下系统支持数据锁
        if (Build.VERSION.SDK_INT < 21
                && MobileDataUtils.isMobileDataSupported(getApplicationContext())) {
            // This row is built only below API 21 and only when MobileDataUtils reports mobile
            // data as supported, so the list has three or four rows.
            AppInfo mobileFun = new AppInfo();
            mobileFun.label = res.getString(R.string.system_lock_mobile_data);
            mobileFun.icon = res.getDrawable(R.drawable.system_lock_mobile_data);
            mobileFun.kind = 1;
            mobileFun.key = "mobile";
            mobileFun.lockState = SystemLockPrefs.getInstance(
                    getApplicationContext()).isMobileDataLockEnabled() ? 0 : 1;
            systemFuns.add(mobileFun);
        }
        return systemFuns;
    }

    /**
     * Any nonzero lockState throws away the current rows and count and reloads everything on a new
     * thread; a result of 0 changes nothing.
     */
    @Override
    public void onResult(String packageName, int lockState) {
        if (lockState != 0) {
            if (pendingList != null) {
                pendingList.clear();
            }
            if (children != null) {
                children.clear();
            }
            lockedCount = 0;
            new Thread(loadRunnable).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 409 with RESULT_OK is handled; then lockedCount is replaced by the
        // count stored under "appPageCount".
        if (requestCode == 409) {
            if (resultCode == RESULT_OK) {
                int lockCount = AppPreferences.getHomePageCount(getApplicationContext(), "appPageCount");
                if (lockedCount != lockCount) {
                    lockedCount = lockCount;
                }
            }
        }
    }

    /**
     * Returning true marks the group click as handled, so tapping a group header neither expands
     * nor collapses it.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return true;
    }

    /**
     * Picks the toggle by key, records an analytics event and runs it; a key not listed here does
     * nothing.
     */
    final void handleSystemItem(AppInfo appInfo) {
        String key = appInfo.key;
        if ("wifi".equals(key)) {
            Analytics.getInstance(getApplicationContext()).recordEvent("lwc","mchiw",1);
            toggleWifi(appInfo);
        } else if ("bluetooth".equals(key)) {
            Analytics.getInstance(getApplicationContext()).recordEvent("lwc","mchib",1);
            toggleBluetooth(appInfo);
        } else if ("mobile".equals(key)) {
            Analytics.getInstance(getApplicationContext()).recordEvent("lwc","mchimd",1);
            toggleMobile(appInfo);
        } else if ("installname".equals(key)) {
            Analytics.getInstance(getApplicationContext()).recordEvent("lwc","mchii",1);
            toggleInstall(appInfo);
        }
    }

    /**
     * Locking install also locks the app row for "com.android.vending" when that package is
     * installed, and unlocking unlocks it. The provider row, the count, the pretend mode and the
     * matching entry in group 1 are kept in line with the system item.
     */
    private void toggleInstall(AppInfo appInfo) {
        // over is true only when the item has just gone from unlocked (1) to locked (0).
        boolean over = toggleItem(appInfo);
        boolean isExist = PackageUtils.isInstalled(
                getApplicationContext(), "com.android.vending");
        if (isExist) {
            ContentValues values = new ContentValues();
            if (over) {
                values.put("lock", 0);
                appInfo.lockState = 0;
                lockedCount++;
                getContentResolver().update(
                        AppPreferences.getAppsProviderUri(getApplicationContext()), values, "packageName = ?",
                        new String[]{"com.android.vending"});
            } else {
                values.put("lock", 1);
                appInfo.lockState = 1;
                lockedCount--;
                getContentResolver().update(
                        AppPreferences.getAppsProviderUri(getApplicationContext()), values, "packageName = ?",
                        new String[]{"com.android.vending"});
                // Only the unlock branch resets the pretend mode of that package to 0.
                AppPreferences.setPretendAppMode(getApplicationContext(), "com.android.vending", 0);
            }
            Intent intent = new Intent(AppPreferences
                    .getSwitchReceiverName(getApplicationContext()));
            // Tag -1 follows a change to a single app row; sendLockBroadcast at the end of this
            // method sends a second broadcast whose tag is 1 or 0.
            intent.putExtra("tag", -1);
            sendBroadcast(intent);
            // Skipped when group 1 is not loaded yet; only the first entry with that packageName
            // is updated.
            if (children.size() > 1) {
                List aList = (List) children.get(1);
                for (int m = 0; m < aList.size(); m++) {
                    AppInfo aAppInfo = (AppInfo) aList.get(m);
                    if ("com.android.vending".equals(aAppInfo.packageName)) {
                        aAppInfo.lockState = over ? 0 : 1;
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        // The system lock state is stored and applied whether or not the package is installed.
        SystemLockPrefs.getInstance(this).setInstallLockEnabled(over);
        SystemLockManager.getInstance(this).setInstallLockEnabled(over);
        sendLockBroadcast();
    }

    /**
     * Flips lockState between 0 and 1 and returns true only on 1 to 0, that is, when the item
     * becomes locked. Example: a row at 1 becomes 0 and returns true; a row at 0 becomes 1 and
     * returns false. Any other value is left as it is and returns false, though the adapter is
     * still refreshed.
     */
    private boolean toggleItem(AppInfo appInfo) {
        boolean over = false;
        if (appInfo.lockState == 0) {
            appInfo.lockState = 1;
        } else if (1 == appInfo.lockState) {
            appInfo.lockState = 0;
            // The toast warns only when install is being locked, not when it is unlocked.
            if ("installname".equals(appInfo.key)) {
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(
                                R.string.system_lock_install_will_lock_gp), Toast.LENGTH_LONG)
                        .show();
            }
            over = true;
        }
        adapter.notifyDataSetChanged();
        return over;
    }

    /**
     * Toggles the row and then stores and applies the new state in the same order as the wifi and
     * bluetooth toggles: preferences first, then the lock manager, then the broadcast.
     */
    private void toggleMobile(AppInfo appInfo) {
        boolean over = toggleItem(appInfo);
        SystemLockPrefs.getInstance(this).setMobileDataLockEnabled(over);
        SystemLockManager.getInstance(this).setMobileDataLockEnabled(over);
        sendLockBroadcast();
    }

    /**
     * over is stored as the new wifi lock state, so true means the lock was just turned on.
     */
    public void toggleWifi(AppInfo appInfo) {
        boolean over = toggleItem(appInfo);
        SystemLockPrefs.getInstance(getApplicationContext()).setWifiLockEnabled(
                over);
        SystemLockManager.getInstance(getApplicationContext())
                .setWifiLockEnabled(over);
        sendLockBroadcast();
    }

    private void toggleBluetooth(AppInfo appInfo) {
        boolean over = toggleItem(appInfo);
        SystemLockPrefs.getInstance(this).setBluetoothLockEnabled(over);
        SystemLockManager.getInstance(this).setBluetoothLockEnabled(over);
        sendLockBroadcast();
    }

    /**
     * 设置系统功能锁,发送广播
     */
    public void sendLockBroadcast() {
        Intent intent = new Intent(AppPreferences
                .getSwitchReceiverName(getApplicationContext()));
        // The tag says whether any system lock is enabled after the change: for example, with only
        // the wifi lock on, countEnabledLocks is 1 and the tag is 1; when the last lock is turned
        // off, the tag is 0.
        if (SystemLockPrefs.getInstance(getApplicationContext())
                .countEnabledLocks() > 0) {
            intent.putExtra("tag", 1);
        } else {
            intent.putExtra("tag", 0);
        }
        sendBroadcast(intent);
    }

    /**
     * Always returns false after handling, so the list also runs its own child-click processing.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Without the needed permission the click only opens the permission dialog, with a
        // different dismiss listener from the one onCreate uses, and no lock changes.
        if (SecurityChecker.isPermissionRequired() && !SecurityChecker.isPermissionGranted(getApplicationContext())) {
            UseStatisticsConfirmDialog confirmDialog = new UseStatisticsConfirmDialog(LockEncryActivity.this);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setCallback(new ActivityVerifiedCallback(LockEncryActivity.this));
            confirmDialog.setOnDismissListener(new ActivityDismissListener2(LockEncryActivity.this));
            confirmDialog.show();
            return false;
        }
        // The row is read from children before the bounds check further down, so group and child
        // positions must already be valid here.
        AppInfo info = (AppInfo) ((List) children.get(groupPosition))
                .get(childPosition);
        if (1 == info.kind) {
            handleSystemItem(info);
        } else {
            RelativeLayout relativeLayout = (RelativeLayout) v;
            ViewGroup rl = (ViewGroup) relativeLayout.findViewById(R.id.rly_view);
            // The switch is found by position: the third child from the end of rly_view. A layout
            // change that moves it breaks this lookup, and a null result ends the click without
            // changes.
            LockSwitchButton btnSwitch = (LockSwitchButton) rl.getChildAt(rl.getChildCount() - 3);
            if (null == btnSwitch) {
                return false;
            }
            boolean nextLockEnable;
            boolean isChecked = btnSwitch.isChecked();
            if (isChecked) {
                nextLockEnable = false;
            } else {
                nextLockEnable = true;
            }
            // The holder attached to the switch supplies the packageName used for the provider
            // update and the package checks below.
            ChildViewHolder holder = (ChildViewHolder) btnSwitch.getTag();
            values = new ContentValues();
            if (groupPosition < children.size()
                    && childPosition < ((List) children.get(groupPosition)).size()) {

                Analytics.getInstance(getApplicationContext()).recordEvent("lwc","mchiwa",1);
                // When a "com.android.contacts" row is tapped, every other group 1 row with that
                // package but a different label is given the same new state, and lockedCount is
                // adjusted once for each such row.
                if (children.size() > 1) {
                    if (holder.packageName.equalsIgnoreCase("com.android.contacts")) {
                        int systemLen = ((List) children.get(1)).size();
                        for (int i = 0; i < systemLen; i++) {
                            AppInfo arrayListChildInfo = (AppInfo) ((List) children.get(1)).get(i);
                            if (arrayListChildInfo.label.equals(info.label))
                                continue;
                            if (!TextUtils.isEmpty(arrayListChildInfo.packageName) &&
                                    arrayListChildInfo.packageName.equalsIgnoreCase("com.android.contacts")) {
                                if (nextLockEnable) {
                                    arrayListChildInfo.lockState = 0;
                                    lockedCount++;
                                } else {
                                    arrayListChildInfo.lockState = 1;
                                    lockedCount--;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                if (nextLockEnable) {
                    // Packages on the AppLockCache white list are locked only through a
                    // non-cancelable confirm dialog; LockConfirmClickListener receives the holder,
                    // row, switch, new state and dialog, and this method changes nothing more.
                    if (AppLockCache.getInstance().isInWhiteList(holder.packageName)) {
                        ConfirmDialog alert = new ConfirmDialog(LockEncryActivity.this, R.string.duapplock_alert);
                        alert.setOnButtonClickListener(new LockConfirmClickListener(LockEncryActivity.this, holder, info, btnSwitch, nextLockEnable, alert));
                        alert.setCanceledOnTouchOutside(false);
                        alert.setCancelable(false);
                        alert.show();

                    } else {
                        // Locks in order: switch, provider row (lock = 0), row state and count,
                        // then a tag -1 broadcast.
                        btnSwitch.setChecked(nextLockEnable);
                        values.put("lock", 0);
                        info.lockState = 0;
                        lockedCount++;
                        getContentResolver().update(
                                AppPreferences.getAppsProviderUri(getApplicationContext()), values, "packageName = ?",
                                new String[]{holder.packageName});
                        Intent intent = new Intent(AppPreferences
                                .getSwitchReceiverName(getApplicationContext()));
                        intent.putExtra("tag", -1);
                        sendBroadcast(intent);
                        if (holder.packageName.equalsIgnoreCase("com.android.contacts")) {
                            adapter.notifyDataSetChanged();
                        }
                        // Locking "com.android.vending" also turns on the install lock, through
                        // the preference here and through setInstallState(0) for the manager and
                        // the group 0 row.
                        if (holder.packageName.equalsIgnoreCase("com.android.vending")) {
                            SystemLockPrefs.getInstance(getApplicationContext()).setInstallLockEnabled(true);
                            setInstallState(0);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Unlocks in the same order as locking, with lock = 1 in the provider and a
                    // decrease of the count.
                    btnSwitch.setChecked(nextLockEnable);
                    values.put("lock", 1);
                    info.lockState = 1;
                    lockedCount--;
                    getContentResolver().update(
                            AppPreferences.getAppsProviderUri(getApplicationContext()), values, "packageName = ?",
                            new String[]{holder.packageName});
                    Intent intent = new Intent(AppPreferences
                            .getSwitchReceiverName(getApplicationContext()));
                    intent.putExtra("tag", -1);
                    sendBroadcast(intent);

                    // Resets the pretend mode of the unlocked package to 0, as toggleInstall does
                    // for its package.
                    AppPreferences.setPretendAppMode(getApplicationContext(), holder.packageName, 0);

                    // Unlocking "com.android.vending" also turns off the install lock, keeping the
                    // two rows in line.
                    if (holder.packageName.equalsIgnoreCase("com.android.vending")) {
                        SystemLockPrefs.getInstance(getApplicationContext()).setInstallLockEnabled(false);
                        setInstallState(1);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
        return false;
    }

    /**
     * Sets lockState on the "installname" item in group 0 (nothing if groups are not loaded yet or
     * the item is absent), and the running install lock to match.
     */
    void setInstallState(int state) {
        // Applies to the lock manager before the row check, so the running lock changes even when
        // no rows are loaded.
        SystemLockManager.getInstance(this).setInstallLockEnabled(state == 0);
        if (children.size() == 0) {
            return;
        }
        List aList = (List) children.get(0);
        if (null == aList) {
            return;
        }
        for (int m = 0; m < aList.size(); m++) {
            AppInfo aAppInfo = (AppInfo) aList.get(m);
            if (null == aAppInfo) {
                continue;
            }
            if ("installname".equals(aAppInfo.key)) {
                aAppInfo.lockState = state;
                break;
            }
        }
    }

    /**
     * Inflating with a null parent gives no layout params from the XML, so width MATCH_PARENT and
     * height WRAP_CONTENT are set here explicitly.
     */
    @Override
    public View createHeaderView() {
        ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(
                R.layout.list_group, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        return headerView;
    }

    /**
     * Fills the pinned header with the name of the group at groupIndex, read through the adapter.
     */
    @Override
    public void bindHeaderView(View headerView, int groupIndex) {
        GroupInfo group = (GroupInfo) adapter.getGroup(groupIndex);
        ((TextView) headerView.findViewById(R.id.group)).setText(group
                .getName());

    }

    /**
     * Only the horizontal position is tested: a touch left or right of the button hides it,
     * whatever motionY is. Nothing happens while floatButton is null.
     */
    @Override
    public void hideFloatButton(float motionX, float motionY) {
        if (floatButton != null) {
            float fab_X, fab_Y;
            fab_X = floatButton.getX();
            fab_Y = floatButton.getY();
            if (motionX < floatButton.getLeft()
                    || motionX > floatButton.getRight()) {
                floatButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when the first adapter position is shown and its view's top is not above the list.
     * An empty list has no child 0 and gives false.
     */
    @Override
    public boolean isListAtTop(MotionEvent event) {
        boolean listTop = false;
        if (listView.getFirstVisiblePosition() == 0) {
            View firstVisibleItemView = listView.getChildAt(0);
            if (firstVisibleItemView != null && firstVisibleItemView.getTop() >= 0) {
                listTop = true;
            }
        }
        return listTop;
    }

    /**
     * The listener built here gets this activity, so slide events can reach applyLockAll.
     */
    private void setupSlideListener() {
        slideSwitch.setListener(new LockToggleListener(this));
    }

    /**
     * Turns the lock on as a whole: clears the "close shown" flag, hides enableView and sends tag
     * 1.
     */
    final void applyLockAll() {
        Intent intent = new Intent(AppPreferences
                .getSwitchReceiverName(getApplicationContext()));
        AppPreferences.setCloseShown(getApplicationContext(), false);
        intent.putExtra("tag", 1);
        lockEnabled = true;
        enableView.setVisibility(View.INVISIBLE);
        // Takes the count from savedCount and then sets savedCount to 0, so the same saved value
        // is not restored twice.
        lockedCount = savedCount;
        savedCount = 0;
        StatisticsAgent.getInstance().reportState(300502, slideSwitch.isChecked());
        adapter.notifyDataSetChanged();
        sendBroadcast(intent);
    }

}
