/*
 * Guards the Wi-Fi, mobile data and Bluetooth switches and the package installer behind the app's
 * unlock screen. A caller feeds foreground package names into onPackageChanged. On every fifth
 * call, each enabled switch is compared with its recorded state, and a difference starts a task
 * that queues the switch's tag, shows an unlock screen and reverts the switch. The unlock screen
 * reports back through restoreLocks. A result task then drains the queued tags and, on success,
 * flips those switches and their recorded states. The switching flags, recorded states and pending
 * list are shared between the polling caller and these threads.
 */
package com.evsavel.duprivacylock.systemLock;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.lock.AppLockController;
import com.evsavel.duprivacylock.lock.LockAction;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.UnlockSystemLock9ViewActivity;
import com.evsavel.duprivacylock.lock.UnlockSystemLockNumberActivity;
import com.evsavel.duprivacylock.util.AppLockStore;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 系统开关锁(WiFi、移动数据、蓝牙、安装)的处理
 */
public class SystemLockManager {
    /**
     * Always the application context, because getInstance passes getApplicationContext. It is used
     * for system services, resources, broadcasts and starting activities.
     */
    Context context;

    /**
     * Latest package passed to onPackageChanged. handleInstallLock shifts lastPackage and
     * previousPackage back one step on each call.
     */
    private String currentPackage = "";
    private String lastPackage = "";
    private String previousPackage = "";
    String logTag = "systemLockDebug";

    /**
     * Grows by 100 on each onPackageChanged call. With checkThreshold at 500, the switch checks
     * run on every fifth call.
     */
    private int elapsedMillis = 0;
    private int checkThreshold = 500;

    /**
     * Read from SystemLockPrefs at construction; after that they change only through the setters
     * at the end of this class.
     */
    private boolean wifiLockEnabled;
    private boolean mobileDataLockEnabled;
    private boolean bluetoothLockEnabled;
    private boolean installLockEnabled;

    private WifiManager wifiManager = null;
    /**
     * The Wi-Fi state last approved; a live state that differs from it is treated as a locked
     * change. Switch tasks restore it, UnlockResultTask flips it on success, and a timed-out set
     * resets it to the live state.
     */
    boolean wifiStateBefore;
    /**
     * True from the start of a WifiSwitchTask until its revert finishes, so polling does not start
     * a second task for the same change.
     */
    boolean wifiSwitching = false;
    private Thread wifiThread;

    private ConnectivityManager connectivityManager = null;
    boolean mobileDataStateBefore;
    boolean mobileDataSwitching = false;
    private Thread mobileDataThread;

    private BluetoothAdapter bluetoothAdapter = null;
    boolean bluetoothStateBefore;
    boolean bluetoothSwitching = false;
    private Thread bluetoothThread;

    /**
     * Shared by all three set*Enabled methods. Those methods are synchronized on this instance, so
     * only one wait loop uses it at a time.
     */
    private int waitedMillis = 0; //开启/禁用某个功能时，已等待系统生效的毫秒数
    private int sleepInterval = 100; //每次等待间隔的毫秒周期
    private int timeoutMillis = 15000; //等待超时时间
    /**
     * Holds the tags "wifi", "mobile_data" and "bluetooth", each at most once, until
     * takePendingLocks hands them out.
     */
    private ArrayList pendingLocks = new ArrayList(); //等待归正的组件
    /**
     * Set by launchUnlockActivity and cleared by takePendingLocks.
     */
    private boolean unlockActivityShown = false; //正在显示自己的解锁界面，关闭后返回false

    private static volatile SystemLockManager instance = null;

    /**
     * If a service lookup returns null, the matching null check in onPackageChanged skips that
     * switch. An exception stops the remaining setup and leaves the later lock flags false.
     */
    private SystemLockManager(Context context) {
        this.context = context;

        try {
            wifiLockEnabled = SystemLockPrefs.getInstance(context).isWifiLockEnabled();
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiStateBefore = isWifiEnabled();
            }

            mobileDataLockEnabled = SystemLockPrefs.getInstance(context).isMobileDataLockEnabled();
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                mobileDataStateBefore = isMobileDataEnabled();
            }

            bluetoothLockEnabled = SystemLockPrefs.getInstance(context).isBluetoothLockEnabled();
            // Null on devices without Bluetooth, which turns off Bluetooth handling here.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                bluetoothStateBefore = isBluetoothEnabled();
            }

            installLockEnabled = SystemLockPrefs.getInstance(context).isInstallLockEnabled();
        } catch (Exception e) {
            Log.i(logTag, "SystemLockDeal.java的构造函数中发生了异常");
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. Only the application
     * context is kept, so an Activity passed in is not held.
     */
    public static synchronized SystemLockManager getInstance(Context context) {
        if (instance == null) {
            instance = new SystemLockManager(context.getApplicationContext());
            return instance;
        }
        return instance;
    }

    /**
     * A switch is skipped while its own task runs or when its service is missing. The install
     * check runs on every call, whatever the counter says.
     */
    public void onPackageChanged(String packageName) {
        currentPackage = packageName;
        elapsedMillis += 100;
        if (elapsedMillis >= checkThreshold) {
            if (wifiLockEnabled) {
                if (!wifiSwitching) {
                    if (wifiManager != null) {
                        switchWifiIfChanged();
                    }
                }
            }
            if (mobileDataLockEnabled) {
                if (!mobileDataSwitching) {
                    if (connectivityManager != null) {
                        switchMobileDataIfChanged();
                    }
                }
            }
            if (bluetoothLockEnabled) {
                if (!bluetoothSwitching) {
                    if (bluetoothAdapter != null) {
                        switchBluetoothIfChanged();
                    }
                }
            }
            // Reset only after a check round, so the next round needs another five calls.
            elapsedMillis = 0;
        }

        if (installLockEnabled) {
            handleInstallLock();
        }
    }

    /**
     * 监视wifi状态的改变，发生变化时开线程处理
     */
    public void switchWifiIfChanged() {
        boolean wifiState = isWifiEnabled();
        if (wifiState != wifiStateBefore) { //wifi状态发生了变化
            wifiSwitching = true; //这样设定可避免重复改变wifi状态
            // The task gets the new live state only for logging; it reverts to wifiStateBefore.
            wifiThread = new Thread(new WifiSwitchTask(this, wifiState));
            wifiThread.start(); //开启线程
        }
    }

    /**
     * ENABLING counts as on, so a switch the user has just started is seen at once. DISABLING
     * counts as off.
     */
    public synchronized boolean isWifiEnabled() {
        boolean wifiEnabled = false;
        if (wifiManager != null) {
            int wifiState = wifiManager.getWifiState();
            if (wifiState == WifiManager.WIFI_STATE_ENABLED ||
                    wifiState == WifiManager.WIFI_STATE_ENABLING) {
                wifiEnabled = true;
            }
        }
        return wifiEnabled;
    }

    /**
     * 设置wifi的开关状态，并等待其生效或超时
     *
     * @param set true：打开；false：关闭
     */
    public synchronized void setWifiEnabled(boolean set) {
        // Waits in 100 ms steps for at most 15000 ms, which is 150 sleeps. The instance lock is
        // held the whole time, so other synchronized calls on this manager, including the state
        // checks in polling, block until the wait ends.
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(set);

            waitedMillis = 0;
            while (isWifiEnabled() != set && waitedMillis < timeoutMillis) { //若没改为set，并且未超时就循环
                try {
                    Thread.sleep(sleepInterval);
                    waitedMillis += sleepInterval;
                } catch (InterruptedException e) {
                    // An interrupt skips the increment, so that pass does not count toward the
                    // timeout.
                    e.printStackTrace();
                }
            }
            if (waitedMillis >= timeoutMillis) { //超时了
                // Resets the recorded state to the live one, so the next poll sees no difference
                // and starts no task for the failed revert.
                wifiStateBefore = isWifiEnabled();
                Log.i(logTag, "wifi的确认已改变状态之循环，超时了");
            } else { //已成功设置wifi开关
                Log.i(logTag, "wifi状态已成功设置为:" + isWifiEnabled());
            }
        }
    }

    /**
     * 监视移动数据状态的改变，发生变化时开线程处理
     */
    public void switchMobileDataIfChanged() {
        boolean mobileDataState = isMobileDataEnabled();
        if (mobileDataState != mobileDataStateBefore) { //移动数据状态发生了变化
            mobileDataSwitching = true; //这样设定可避免重复改变
            mobileDataThread = new Thread(new MobileDataSwitchTask(this, mobileDataState));
            mobileDataThread.start();
        }
    }

    /**
     * Calls the hidden getMobileDataEnabled getter by reflection. Any failure, including a missing
     * method, leaves isOpen null, which is reported as false.
     */
    private synchronized boolean isMobileDataEnabled() {
        Boolean isOpen = null;
        if (connectivityManager != null) {
            Class connectivityManagerClass = connectivityManager.getClass();
            try {
                //通过反射调用隐藏的getMobileDataEnabled()
                Method isEnabled = connectivityManagerClass.getMethod("getMobileDataEnabled");
                isOpen = (Boolean) isEnabled.invoke(connectivityManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isOpen != null && isOpen;
    }

    /**
     * 设置移动数据的开关状态，并等待其生效或超时
     *
     * @param set true：打开；false：关闭
     */
    public synchronized void setMobileDataEnabled(boolean set) {
        if (connectivityManager != null) {
            Class connectivityManagerClass = connectivityManager.getClass();
            try {
                //通过反射调用隐藏的setMobileDataEnabled(boolean)
                Class[] classArray = new Class[]{boolean.class};
                Method setEnabled = connectivityManagerClass.getMethod("setMobileDataEnabled", classArray);
                setEnabled.invoke(connectivityManager, set);
            } catch (Exception e) {
                // A failed reflective set is only logged. The wait below then runs until the
                // timeout unless the state already equals set.
                e.printStackTrace();
            }

            waitedMillis = 0;
            while (isMobileDataEnabled() != set && waitedMillis < timeoutMillis) { //若没改为set，并且未超时就循环
                try {
                    Thread.sleep(sleepInterval);
                    waitedMillis += sleepInterval;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (waitedMillis >= timeoutMillis) { //超时了
                // As with Wi-Fi, adopting the live state after a timeout stops polling from
                // treating it as a new change.
                mobileDataStateBefore = isMobileDataEnabled();
                Log.i(logTag, "mobile data的确认已改变状态之循环，超时了");
            } else {
                Log.i(logTag, "数据网络状态已成功设置为:" + isMobileDataEnabled());
            }
        }
    }

    /**
     * 监视蓝牙状态的改变，发生变化时开线程处理
     */
    public void switchBluetoothIfChanged() {
        boolean bluetoothState = isBluetoothEnabled();
        if (bluetoothState != bluetoothStateBefore) { //蓝牙状态发生了变化
            bluetoothSwitching = true; //这样设定可避免重复改变
            bluetoothThread = new Thread(new BluetoothSwitchTask(this, bluetoothState));
            bluetoothThread.start();
        }
    }

    private synchronized boolean isBluetoothEnabled() {
        boolean bluetoothEnabled = false;
        if (bluetoothAdapter != null) {
            bluetoothEnabled = bluetoothAdapter.isEnabled();
        }
        return bluetoothEnabled;
    }

    /**
     * Same wait-and-timeout scheme as setWifiEnabled, using the adapter's enable and disable
     * calls.
     */
    public synchronized void setBluetoothEnabled(boolean set) {
        if (bluetoothAdapter != null) {
            if (set) {
                bluetoothAdapter.enable();
            } else {
                bluetoothAdapter.disable();
            }

            waitedMillis = 0;
            while (isBluetoothEnabled() != set && waitedMillis < timeoutMillis) { //若没改为set，并且未超时就循环
                try {
                    Thread.sleep(sleepInterval);
                    waitedMillis += sleepInterval;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (waitedMillis >= timeoutMillis) { //超时了
                bluetoothStateBefore = isBluetoothEnabled();
                Log.i(logTag, "bluetooth的的确认已改变状态之循环，超时了");
            } else {
                Log.i(logTag, "蓝牙状态已成功设置为:" + isBluetoothEnabled());
            }
        }
    }

    /**
     * 安装器或应用商店到前台时调起解锁界面
     */
    public void handleInstallLock() {
        if (currentPackage != null) {
            previousPackage = lastPackage;
            lastPackage = currentPackage;

            if (isExemptPackage(currentPackage)) {
                // No prompt is launched when AppLockController already lets this package through
                // (unlocked this session).
                if (!AppLockController.getInstance().isInWhitelist(currentPackage)) {
                    Log.i(logTag, "安装，调起解锁界面，上次:" + previousPackage
                            + "当前:" + currentPackage);
                    //调起解锁界面
                    Intent intent = LockIntentFactory.createIntent(LockAction.UNLOCKAPP, context);
                    // When createIntent returns null nothing is launched, but the 1 s sleep still
                    // runs.
                    if (intent != null){
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.removeExtra("packageName");
                        intent.putExtra("packageName", currentPackage);
                        intent.putExtra("install_flag", true);
                        context.startActivity(intent);
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (previousPackage == null) {
                }
            }
        }
    }

    public void sendResetNumLock() {
        // Sent only for lock type 1. That type is always handled by the else branch in
        // launchUnlockActivity, which picks UnlockSystemLockNumberActivity.
        if (AppPreferences.getLockType(context) == 1) {
            Intent intent = new Intent("reset_num_lock");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Returns true for com.android.packageinstaller. For com.android.vending it returns true only
     * when AppLockStore's locked list does not contain it. Every other package gives false.
     */
    public boolean isExemptPackage(String currentPackage) {
        boolean exemptApp = true;
        if (currentPackage.equals("com.android.packageinstaller")) {
        } else if (currentPackage.equals("com.android.vending")) {
            String[] packageArray = new AppLockStore(context).getLockedApps();
            for (String eachPackage : packageArray) {
                if (eachPackage.equals("com.android.vending")) {
                    exemptApp = false;
                    break;
                }
            }
        } else {
            exemptApp = false;
        }
        return exemptApp;
    }

    /**
     * Adding and draining both go through this synchronized method, so a switch task and
     * UnlockResultTask cannot interleave on pendingLocks. An unknown operation string returns an
     * empty list and changes nothing.
     */
    public synchronized ArrayList dispatchLockOperation(String operation, String tag) {
        ArrayList tempArrayList = new ArrayList();

        if (operation.equals("remember_operate_locks")) {
            rememberLockOperation(tag);
        } else if (operation.equals("leave_unlock_interface_atomicity_control")) {
            tempArrayList = takePendingLocks();
        }

        return tempArrayList;
    }

    public void rememberLockOperation(String tag) {
        if (!pendingLocks.contains(tag)) {
            pendingLocks.add(tag);
        }
    }

    /**
     * True only between launchUnlockActivity and takePendingLocks while this app's package is in
     * front. In that case a switch task only resets and collapses instead of opening a second
     * screen.
     */
    public boolean isOwnPackageForeground() {
        try {
            if (unlockActivityShown && currentPackage != null
                    && currentPackage.equals(context.getPackageName())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void launchUnlockActivity(String tagName) {
        Intent intent;
        // Lock type 0 starts UnlockSystemLock9ViewActivity; any other value starts the number
        // activity. NEW_TASK is needed because the context is not an Activity.
        if (AppPreferences.getLockType(context) == 0) {
            intent = new Intent(context, UnlockSystemLock9ViewActivity.class);
        } else {
            intent = new Intent(context, UnlockSystemLockNumberActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                        Intent.FLAG_ACTIVITY_CLEAR_TOP|
                        Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("from_system_switch_lock", true);
        intent.putExtra("tag_name", tagName);
        context.startActivity(intent);
        // From here until takePendingLocks, later switch changes join this same unlock rather than
        // opening another screen.
        unlockActivityShown = true;
    }

    /**
     * 开线程处理解锁结果
     *
     * @param result 解锁结果
     */
    public void restoreLocks(boolean result) {
        // Runs on a new thread because each set*Enabled call inside the task can sleep for up to
        // 15 s.
        UnlockResultTask unlockResultTask = new UnlockResultTask(this, result);
        Thread unlockResultThread = new Thread(unlockResultTask);
        unlockResultThread.start();
    }

    /**
     * Also clears unlockActivityShown. The returned copy stays intact for the caller while
     * pendingLocks is emptied for new tags.
     */
    public ArrayList takePendingLocks() {
        unlockActivityShown = false;
        ArrayList rtLockList = (ArrayList) pendingLocks.clone(); //复制一份返回
        pendingLocks.clear();
        return rtLockList;
    }

    /**
     * Reaches the hidden StatusBarManager by reflection. It calls collapsePanels from API 17 and
     * collapse before that. It returns true only when the invoke succeeds, and false when the
     * "statusbar" service is missing or any reflection step throws.
     */
    public static boolean collapseStatusBar(Context context) {
        boolean isCollapse = false;
        Object service = context.getSystemService("statusbar");
        if (service != null) {
            try {
                Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
                if (statusBarManager != null) {
                    Method expand = null;
                    if (Build.VERSION.SDK_INT >= 17) {
                        expand = statusBarManager.getMethod("collapsePanels");
                    } else {
                        expand = statusBarManager.getMethod("collapse");
                    }
                    if (expand != null) {
                        expand.invoke(service);
                        isCollapse = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCollapse;
    }

    public void setWifiLockEnabled(boolean wifiLockEnabled) {
        // Re-reads the live state before enabling, so a change made while the lock was off is not
        // treated as a locked change. The other switch setters below do the same.
        if (wifiLockEnabled) {
            this.wifiStateBefore = isWifiEnabled(); //重设一下记录的wifi状态
        }
        this.wifiLockEnabled = wifiLockEnabled;
    }

    public void setMobileDataLockEnabled(boolean mobileDataLockEnabled) {
        if (mobileDataLockEnabled) {
            this.mobileDataStateBefore = isMobileDataEnabled();
        }
        this.mobileDataLockEnabled = mobileDataLockEnabled;
    }

    public void setBluetoothLockEnabled(boolean bluetoothLockEnabled) {
        if (bluetoothLockEnabled) {
            bluetoothStateBefore = isBluetoothEnabled();
        }
        this.bluetoothLockEnabled = bluetoothLockEnabled;
    }

    public void setInstallLockEnabled(boolean installLockEnabled) {
        // Needs no baseline, because the install check looks at the foreground package on every
        // call.
        this.installLockEnabled = installLockEnabled;
    }

}
