package com.daldato.applock.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Settings of the lock service shared by sibling apps: the package that holds the core service
 * (initPkg), the packages locked through it and its own password. Kept apart from the app's settings.
 */
public class LockSettings {

    private static final String KEY_INIT_PKG = "init_pkg";
    private static final String KEY_LOCKED_PKGS = "locked_pkgs";
    private static final String KEY_PASSWORD = "password";

    private static LockSettings instance = null;
    private final SharedPreferences prefs;

    private LockSettings(Application application) {
        prefs = application.getSharedPreferences("daldato_applock", Context.MODE_PRIVATE);
    }

    public static synchronized LockSettings init(Application application) {
        if (instance == null) {
            instance = new LockSettings(application);
        }
        return instance;
    }

    public static LockSettings getInstance() {
        return instance;
    }

    public String getInitPkg() {
        return prefs.getString(KEY_INIT_PKG, null);
    }

    public void setInitPkg(String pkg) {
        prefs.edit().putString(KEY_INIT_PKG, pkg).commit();
    }

    public void clearInitPkg() {
        prefs.edit().remove(KEY_INIT_PKG).commit();
    }

    /**
     * @return a copy that the caller may change and hand back to setLockedPkgs.
     */
    public Set<String> getLockedPkgs() {
        return new HashSet<String>(prefs.getStringSet(KEY_LOCKED_PKGS, new HashSet<String>()));
    }

    public void setLockedPkgs(Set<String> pkgs) {
        prefs.edit().putStringSet(KEY_LOCKED_PKGS, pkgs).commit();
    }

    public String getPassword() {
        return prefs.getString(KEY_PASSWORD, null);
    }

    public void setPassword(String pwd) {
        prefs.edit().putString(KEY_PASSWORD, pwd).commit();
    }
}
