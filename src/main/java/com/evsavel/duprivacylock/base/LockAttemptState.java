package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resources of the current theme package (AppPreferences.getCurThemePkgName) for the lock screens.
 * Without a theme, themeList and drawables stay empty and getThemeView returns null. reset() drops
 * the cache, so the next getInstance loads the theme chosen since.
 */
public class LockAttemptState {
    private static LockAttemptState instance;

    /** The theme package in use; empty without a theme. */
    public List<String> themeList = new ArrayList<String>();
    /** Every drawable of the theme package, by resource name. */
    public Map<String, Drawable> drawables = new HashMap<String, Drawable>();
    private Context themeContext;
    /** This app's package, whose signature a theme must share to run its code. */
    private String appPackage;

    public static synchronized LockAttemptState getInstance(Context context) {
        if (instance == null) {
            instance = new LockAttemptState(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    private LockAttemptState(Context context) {
        appPackage = context.getPackageName();
        String pkg = AppPreferences.getCurThemePkgName(context);
        if (pkg == null || pkg.equals(context.getPackageName())) {
            return;
        }
        try {
            themeContext = context.createPackageContext(pkg,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            return;
        }
        themeList.add(pkg);
        // A theme package has a "thumbnail" drawable (see ThemeInfo); the drawables of a package
        // have consecutive ids after the type's first one.
        Resources res = themeContext.getResources();
        int thumbnail = res.getIdentifier("thumbnail", "drawable", pkg);
        if (thumbnail == 0) {
            return;
        }
        for (int id = thumbnail & 0xffff0000; ; id++) {
            try {
                drawables.put(res.getResourceEntryName(id), res.getDrawable(id));
            } catch (Resources.NotFoundException e) {
                break;
            }
        }
    }

    /**
     * Returns the theme's drawable of that name, or null when the theme has none.
     */
    public Drawable loadDrawable(String name) {
        return drawables.get(name);
    }

    /**
     * Builds the theme's own lock screen view, the class named by the meta-data "theme_view" of
     * the theme package, constructed with the theme's context. Null without one.
     */
    public View getThemeView() {
        // Only a theme signed like this app may run its code here; the resources of any theme
        // load.
        if (themeContext == null || themeContext.getPackageManager().checkSignatures(
                appPackage, themeContext.getPackageName()) != PackageManager.SIGNATURE_MATCH) {
            return null;
        }
        try {
            ApplicationInfo app = themeContext.getPackageManager().getApplicationInfo(
                    themeContext.getPackageName(), PackageManager.GET_META_DATA);
            String viewClass = app.metaData == null ? null : app.metaData.getString("theme_view");
            if (viewClass == null) {
                return null;
            }
            return (View) themeContext.getClassLoader().loadClass(viewClass)
                    .getConstructor(Context.class).newInstance(themeContext);
        } catch (Exception e) {
            return null;
        }
    }
}
