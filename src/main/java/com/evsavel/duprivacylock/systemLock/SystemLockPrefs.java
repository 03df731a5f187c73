/*
 * Singleton over the "system_lock" SharedPreferences file. It stores one boolean per lock type,
 * each false by default, and counts how many are on. Setters write with commit, so the value is
 * stored before they return. SystemLockManager reads these flags once when it is built, so it sees
 * later changes only through its own setters.
 */
package com.evsavel.duprivacylock.systemLock;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemLockPrefs {
    /**
     * Created on the first getInstance call from the application context and reused after that.
     */
    private static SystemLockPrefs sharedPreferences;

    private Context context;
    private SharedPreferences prefs;
    private String prefsName = "system_lock";
    private String wifiLockKey = "wifi_lock";
    private boolean wifiLockDefault = false;
    private String bluetoothLockKey = "bluetooth_lock";
    private boolean bluetoothLockDefault = false;
    /**
     * The key contains a space. Saved values depend on this exact string, so changing it loses the
     * stored setting.
     */
    private String mobileDataLockKey = "mobile data_lock";
    private boolean mobileDataLockDefault = false;
    private String incomingCallLockKey = "incoming_call_lock";
    private boolean incomingCallLockDefault = false;
    private String installLockKey = "install_lock";
    private boolean installLockDefault = false;

    private SystemLockPrefs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static SystemLockPrefs getInstance(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = new SystemLockPrefs(context.getApplicationContext());
        }
        return sharedPreferences;
    }

    /**
     * Counts all five flags. For example, with Wi-Fi and install on, the result is 2.
     */
    public int countEnabledLocks() {
        int enabledLockNum = 0;
        if(isWifiLockEnabled()){
            enabledLockNum += 1;
        }
        if(isBluetoothLockEnabled()){
            enabledLockNum += 1;
        }
        if(isMobileDataLockEnabled()){
            enabledLockNum += 1;
        }
        if(isIncomingCallLockEnabled()){
            enabledLockNum += 1;
        }
        if(isInstallLockEnabled()){
            enabledLockNum += 1;
        }
        return enabledLockNum;
    }

    public boolean isWifiLockEnabled() {
        return prefs.getBoolean(wifiLockKey, wifiLockDefault);
    }

    public void setWifiLockEnabled(boolean wifiLockEnabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(wifiLockKey, wifiLockEnabled);
        editor.commit();
    }

    public boolean isBluetoothLockEnabled() {
        return prefs.getBoolean(bluetoothLockKey, bluetoothLockDefault);
    }

    public void setBluetoothLockEnabled(boolean bluetoothLockEnabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(bluetoothLockKey, bluetoothLockEnabled);
        editor.commit();
    }

    public boolean isMobileDataLockEnabled() {
        return prefs.getBoolean(mobileDataLockKey, mobileDataLockDefault);
    }

    public void setMobileDataLockEnabled(boolean mobileDataLockEnabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(mobileDataLockKey, mobileDataLockEnabled);
        editor.commit();
    }

    public boolean isIncomingCallLockEnabled() {
        return prefs.getBoolean(incomingCallLockKey, incomingCallLockDefault);
    }

    public void setIncomingCallLockEnabled(boolean incomingCallLockEnabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(incomingCallLockKey, incomingCallLockEnabled);
        editor.commit();
    }

    public boolean isInstallLockEnabled() {
        return prefs.getBoolean(installLockKey, installLockDefault);
    }

    public void setInstallLockEnabled(boolean installLockEnabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(installLockKey, installLockEnabled);
        editor.commit();
    }

    /**
     * Same count without the incoming-call flag. For example, with Wi-Fi, incoming call and
     * install on, the result is 3 − 1 = 2.
     */
    public int countLocksExceptIncomingCall() {
        int enabledIncomingCallLockNum = 0;
        if(isIncomingCallLockEnabled()){
            enabledIncomingCallLockNum += 1;
        }
        return countEnabledLocks() - enabledIncomingCallLockNum;
    }
}
