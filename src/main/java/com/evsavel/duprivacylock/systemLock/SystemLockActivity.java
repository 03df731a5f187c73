/*
 * Settings screen with a switch and a tappable row for each system lock: Wi-Fi, Bluetooth, mobile
 * data, incoming call and install. onClick sends each tap to the matching toggle method. The other
 * toggles report the state to StatisticsAgent, store it in SystemLockPrefs, pass it to
 * SystemLockManager and broadcast whether any lock is still on. The incoming-call toggle skips
 * SystemLockManager and first checks the overlay permission through isMiuiRom, canShowFloatWindow
 * and checkAppOp. onCreate hides the rows the device cannot support, and hiding a row also stores
 * that lock as off.
 */
package com.evsavel.duprivacylock.systemLock;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.list.StickyLayout;
import com.evsavel.duprivacylock.view.LockSwitchButton;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemLockActivity extends LockBaseActivity implements View.OnClickListener {

    private LockSwitchButton wifiSwitch;
    private LockSwitchButton bluetoothSwitch;
    private LockSwitchButton mobileDataSwitch;
    private LockSwitchButton incomingCallSwitch;
    private LockSwitchButton installSwitch;
    private RelativeLayout wifiLayout;
    private RelativeLayout bluetoothLayout;
    private RelativeLayout mobileDataLayout;
    private RelativeLayout incomingCallLayout;
    private RelativeLayout installLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_lock);
        StickyLayout sticky = (StickyLayout) findViewById(R.id.sticky_layout);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Display height in pixels. Below 850 the sticky layout is turned on: an 800 px screen is
        // sticky, a 1280 px screen is not.
        int height = wm.getDefaultDisplay().getHeight();
        boolean isSmallScreen = height < 850;
        sticky.setSticky(isSmallScreen);

        ImageView goBackButton = (ImageView) findViewById(R.id.goBackbutton);
        goBackButton.setOnClickListener(this);
        wifiSwitch = (LockSwitchButton) findViewById(R.id.wifi_switch);
        wifiSwitch.setOnClickListener(this);
        // Each switch starts from the stored preference. The switch and its row both use this
        // activity as click listener, and onClick tells them apart by view id.
        wifiSwitch.setChecked(SystemLockPrefs.getInstance(this).isWifiLockEnabled());
        wifiLayout = (RelativeLayout) findViewById(R.id.wifi_layout);
        wifiLayout.setOnClickListener(this);
        WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // A row whose system service or adapter is missing is hidden, which also stores that lock
        // as disabled.
        if(manager == null){
            hideWifi();
        }

        bluetoothSwitch = (LockSwitchButton) findViewById(R.id.bluetooth_switch);
        bluetoothSwitch.setOnClickListener(this);
        bluetoothSwitch.setChecked(SystemLockPrefs.getInstance(this).isBluetoothLockEnabled());
        bluetoothLayout = (RelativeLayout) findViewById(R.id.bluetooth_layout);
        bluetoothLayout.setOnClickListener(this);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter == null){
            hideBluetooth();
        }

        mobileDataSwitch = (LockSwitchButton) findViewById(R.id.mobile_data_switch);
        mobileDataSwitch.setOnClickListener(this);
        mobileDataSwitch.setChecked(SystemLockPrefs.getInstance(this).isMobileDataLockEnabled());
        mobileDataLayout = (RelativeLayout) findViewById(R.id.mobile_data_layout);
        mobileDataLayout.setOnClickListener(this);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null){
            hideMobileData();
        }

        incomingCallSwitch = (LockSwitchButton) findViewById(R.id.incoming_call_switch);
        incomingCallSwitch.setOnClickListener(this);
        incomingCallSwitch.setChecked(SystemLockPrefs.getInstance(this).isIncomingCallLockEnabled());
        incomingCallLayout = (RelativeLayout) findViewById(R.id.incoming_call_layout);
        incomingCallLayout.setOnClickListener(this);

        installSwitch = (LockSwitchButton) findViewById(R.id.install_switch);
        installSwitch.setOnClickListener(this);
        installSwitch.setChecked(SystemLockPrefs.getInstance(this).isInstallLockEnabled());
        installLayout = (RelativeLayout) findViewById(R.id.install_layout);
        installLayout.setOnClickListener(this);

        // From API 21 the mobile-data row is always hidden and its preference is cleared.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            hideMobileData();
        }

        // These two exact model strings hide the Bluetooth row.
        if(Build.MODEL.equals("SM-N7508V") || Build.MODEL.equals("SM-N900")){
            hideBluetooth();
        }

        // Manufacturer names are matched as lowercase substrings. The first list hides only the
        // install row. The second hides every lock row except Bluetooth, and also the second type
        // layout.
        String company = android.os.Build.MANUFACTURER.toLowerCase();
        Log.i("debug","厂商" + company);
        if(company.contains("xiaomi") || company.contains("huawei") || company.contains("samsung") || company.contains("htc")){
            hideInstall();
        }

        if(company.contains("lenovo")){
            hideWifi();
            hideMobileData();
            hideTypeLayout();
            hideIncomingCall();
            hideInstall();
        }
    }

    @Override
    public void onClick(View v) {
        // A row tap passes true, so the toggle flips the switch itself. A switch tap passes false,
        // so the toggle takes the switch's current checked state as the new value. Both paths log
        // the same event id.
        switch (v.getId()) {
        case R.id.wifi_layout:
            toggleWifi(true);
            StatisticsAgent.getInstance().onEvent(106503);
            break;
        case R.id.wifi_switch:
            toggleWifi(false);
            StatisticsAgent.getInstance().onEvent(106503);
            break;
        case R.id.bluetooth_layout:
            toggleBluetooth(true);
            StatisticsAgent.getInstance().onEvent(106504);
            break;
        case R.id.bluetooth_switch:
            toggleBluetooth(false);
            StatisticsAgent.getInstance().onEvent(106504);
            break;
        case R.id.mobile_data_layout:
            toggleMobileData(true);
            StatisticsAgent.getInstance().onEvent(106505);
            break;
        case R.id.mobile_data_switch:
            toggleMobileData(false);
            StatisticsAgent.getInstance().onEvent(106505);
            break;
        case R.id.incoming_call_layout:
            StatisticsAgent.getInstance().onEvent(106506);
            toggleIncomingCall(true);
            break;
        case R.id.incoming_call_switch:
            StatisticsAgent.getInstance().onEvent(106506);
            toggleIncomingCall(false);
            break;

        case R.id.install_layout:
            StatisticsAgent.getInstance().onEvent(106507);
            toggleInstall(true);
            break;
        case R.id.install_switch:
            StatisticsAgent.getInstance().onEvent(106507);
            toggleInstall(false);
            break;
        case R.id.goBackbutton:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Like the other hide methods, this removes the row and a divider and stores false, but it
     * does not call SystemLockManager or send the lock-state broadcast.
     */
    public void hideWifi(){
        wifiLayout.setVisibility(View.GONE);
        findViewById(R.id.wifi_line).setVisibility(View.GONE);
        SystemLockPrefs.getInstance(this).setWifiLockEnabled(false);
    }
    public void hideBluetooth(){
        bluetoothLayout.setVisibility(View.GONE);
        findViewById(R.id.bluetooth_line).setVisibility(View.GONE);
        SystemLockPrefs.getInstance(this).setBluetoothLockEnabled(false);
    }
    public void hideMobileData(){
        mobileDataLayout.setVisibility(View.GONE);
        findViewById(R.id.bluetooth_line).setVisibility(View.GONE);
        SystemLockPrefs.getInstance(this).setMobileDataLockEnabled(false);
    }

    /**
     * Hides only the second type section and changes no preference.
     */
    public void hideTypeLayout() {
        LinearLayout type_layout = (LinearLayout) findViewById(R.id.type_layout_2);
        type_layout.setVisibility(View.GONE);
    }

    public void hideIncomingCall(){
        incomingCallLayout.setVisibility(View.GONE);
        findViewById(R.id.incoming_call_line).setVisibility(View.GONE);
        SystemLockPrefs.getInstance(this).setIncomingCallLockEnabled(false);
    }

    public void hideInstall(){
        installLayout.setVisibility(View.GONE);
        findViewById(R.id.incoming_call_line).setVisibility(View.GONE);
        SystemLockPrefs.getInstance(this).setInstallLockEnabled(false);
    }

    /**
     * The toggle methods follow one order: work out the new state, report it, store it, pass it to
     * SystemLockManager, then broadcast. The preference must be written before
     * sendLockStateBroadcast, because that method counts enabled locks from SystemLockPrefs.
     */
    public void toggleWifi(boolean clicked){
        boolean checked = false;
        if(clicked){
            checked = !wifiSwitch.isChecked();
            wifiSwitch.setChecked(checked);
        } else {
            checked = wifiSwitch.isChecked();
        }
        StatisticsAgent.getInstance().reportState(306502,checked);
        SystemLockPrefs.getInstance(SystemLockActivity.this).setWifiLockEnabled(checked);
        SystemLockManager.getInstance(SystemLockActivity.this).setWifiLockEnabled(checked);
        sendLockStateBroadcast();
    }
    public void toggleBluetooth(boolean clicked){
        boolean checked = false;
        if(clicked){
            checked = !bluetoothSwitch.isChecked();
            bluetoothSwitch.setChecked(checked);
        } else {
            checked = bluetoothSwitch.isChecked();
        }
        StatisticsAgent.getInstance().reportState(306503, checked);
        SystemLockPrefs.getInstance(SystemLockActivity.this).setBluetoothLockEnabled(checked);
        SystemLockManager.getInstance(SystemLockActivity.this).setBluetoothLockEnabled(checked);
        sendLockStateBroadcast();
    }
    public void toggleMobileData(boolean clicked){
        boolean checked = false;
        if(clicked){
            checked = !mobileDataSwitch.isChecked();
            mobileDataSwitch.setChecked(checked);
        }else{
            checked = mobileDataSwitch.isChecked();
        }
        StatisticsAgent.getInstance().reportState(306504, checked);
        SystemLockPrefs.getInstance(SystemLockActivity.this).setMobileDataLockEnabled(checked);
        SystemLockManager.getInstance(SystemLockActivity.this).setMobileDataLockEnabled(checked);
        sendLockStateBroadcast();
    }
    /**
     * Unlike the other toggles, the switch is not set before the overlay permission check. When
     * turning on without that permission, the switch is forced off, the preference is not written
     * and a dialog offers the permission settings. No SystemLockManager call happens in this
     * method; a stored change is broadcast so the service starts or stops its monitor.
     */
    public void toggleIncomingCall(boolean clicked){
        boolean checked = false;
        if(clicked){
            checked = !incomingCallSwitch.isChecked();
        } else {
            checked = incomingCallSwitch.isChecked();
        }
        StatisticsAgent.getInstance().reportState(306505, checked);

        try {
            Log.i("systemLockDebug","有无悬浮窗权限:" + this.canShowFloatWindow(this));
            // Turning the lock off always takes the else branch and is stored without a dialog.
            if(checked && !this.canShowFloatWindow(this)){
                incomingCallSwitch.setChecked(false);
                final AlertDialog dialog = new AlertDialog.Builder(SystemLockActivity.this,R.style.dialogmsg).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(R.layout.system_lock_incoming_call_float_window_tip);

                Button yes_button = (Button)window.findViewById(R.id.notice_lock_btn_yes);
                Button no_button = (Button)window.findViewById(R.id.notice_lock_btn_no);
                // Back and outside taps do not cancel the dialog, and DialogKeyListener also
                // consumes the search key, so the user closes it with its two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new DialogKeyListener(this));
                yes_button.setOnClickListener(new YesClickListener(this, dialog));
                no_button.setOnClickListener(new NoClickListener(this, dialog));
            } else {
                // On a switch tap, checked was read from the switch, so setting it again would
                // change nothing.
                if(clicked){
                    incomingCallSwitch.setChecked(checked);
                }
                SystemLockPrefs.getInstance(SystemLockActivity.this).setIncomingCallLockEnabled(checked);
                sendLockStateBroadcast();
            }
        } catch (Exception e) {
            Log.i("systemLockDebug","小米手机，悬浮窗权限发生异常");
            e.printStackTrace();
            // Any exception in the check or the dialog setup brings the switch back in line with
            // the value stored in SystemLockPrefs.
            incomingCallSwitch.setChecked(SystemLockPrefs.getInstance(SystemLockActivity.this).isIncomingCallLockEnabled());
        }
    }
    public void toggleInstall(boolean clicked){
        boolean checked = false;
        if(clicked){
            checked = !installSwitch.isChecked();
            installSwitch.setChecked(checked);
        } else {
            checked = installSwitch.isChecked();
        }
        // Turning the install lock on shows a long toast with system_lock_install_will_lock_gp
        // before the state is stored.
        if(checked){
            Toast.makeText(SystemLockActivity.this,
                    getResources().getString(R.string.system_lock_install_will_lock_gp), Toast.LENGTH_LONG).show();
        }
        StatisticsAgent.getInstance().reportState(306506,checked);
        SystemLockPrefs.getInstance(SystemLockActivity.this).setInstallLockEnabled(checked);
        SystemLockManager.getInstance(SystemLockActivity.this).setInstallLockEnabled(checked);
        sendLockStateBroadcast();
    }
    public void sendLockStateBroadcast(){
        Intent tag_intent = new Intent(AppPreferences.getSwitchReceiverName(getApplicationContext()));
        // tag sums up all locks, not just the one that changed. For example, turning Bluetooth off
        // while Wi-Fi stays on still sends 1, and only turning off the last enabled lock sends 0.
        if(SystemLockPrefs.getInstance(SystemLockActivity.this).countEnabledLocks() > 0){
            tag_intent.putExtra("tag", 1);
        }else{
            tag_intent.putExtra("tag", 0);
        }
        sendBroadcast(tag_intent);
    }


    /**
     * True when /system/build.prop holds any of the three ro.* keys below. If the file cannot be
     * read, the IOException is swallowed and the result is false.
     */
    public boolean isMiuiRom(){
        boolean flag = false;
        try {
            BuildPropReader miuireader = BuildPropReader.getInstance();
            flag = (miuireader.getProperty("ro.miui.ui.version.code", null) != null
                    || miuireader.getProperty("ro.miui.ui.version.name", null) != null
                    || miuireader.getProperty("ro.miui.internal.storage", null) != null);
        } catch (IOException localIOException) {
        }
        return flag;
    }

    public boolean canShowFloatWindow(Context context) {
        // Any ROM not matched by isMiuiRom counts as allowed. On a matched ROM below API 19, the
        // answer depends on bit 134217728 of the application flags. From API 19 the checkAppOp
        // result must be exactly 0. Example: if reflection fails, checkAppOp returns -1, this
        // returns false and the dialog is shown.
        if(isMiuiRom()){
            if(android.os.Build.VERSION.SDK_INT < 19){
                if( (context.getApplicationInfo().flags & 134217728) == 0) {
                    return  false;
                }
            }else{
                if(checkAppOp(context, 24) != 0){
                    return false;
                }
            }
        }else{
            return true;
        }
        return  true;
    }

    /**
     * Calls checkOp(int, int, String) on the app-ops service object by reflection, passing the op
     * code, the calling uid and this package name, and returns the int result. Below API 19, or
     * when any of the four listed reflection exceptions is caught, it returns -1.
     */
    private int checkAppOp(Context context,int op){
        if (Build.VERSION.SDK_INT >= 19) {
            Object manager = context.getSystemService(Context.APP_OPS_SERVICE);
            Class clazz = manager.getClass();
            try {
                Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int result = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                return  result;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public void openAppPermissionSettings(Context context) {
        // Below API 19 this opens the standard application details settings page for this package.
        if(android.os.Build.VERSION.SDK_INT < 19){
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            context.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageURI));
        }else{
            // From API 19 this starts an explicit activity in another package, with extra_pkgname
            // set to this package and request code 2. The cast requires an Activity context, which
            // YesClickListener supplies.
            Intent localIntent2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent2.setClassName("com.miui.securitycenter","com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            localIntent2.putExtra("extra_pkgname", context.getPackageName());
            ((Activity) context).startActivityForResult(localIntent2, 2);
        }
    }

}
