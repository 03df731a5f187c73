package com.evsavel.duprivacylock.themes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evsavel.duprivacylock.base.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A theme package is any package with an activity that answers the action from
 * AppPreferences.getThemeAction.
 */
public class ThemePackageUtils {

    public static List getThemePackages(Context context) {
        Intent intent = new Intent(AppPreferences.getThemeAction(context));
        List<ResolveInfo> resolved = (List<ResolveInfo>)
                context.getPackageManager().queryIntentActivities(intent,
                        0);
        // One entry per resolved activity, so a package with several matching activities appears
        // more than once. The app itself answers the action (MainActivity takes the theme a theme
        // package hands over) but is no theme.
        List<String> pkgs = new ArrayList(resolved.size());
        for (ResolveInfo info : resolved)
            if (!info.activityInfo.packageName.equals(context.getPackageName()))
                pkgs.add(info.activityInfo.packageName);
        return pkgs;
    }

    public static boolean isThemePackage(Context context, String pkg) {
        Intent intent = new Intent(AppPreferences.getThemeAction(context));
        // Limiting the intent to pkg turns the resolve into a per-package test.
        intent.setPackage(pkg);
        ResolveInfo resolved = context.getPackageManager().resolveActivity(intent, 0);
        return resolved != null;
    }
}
