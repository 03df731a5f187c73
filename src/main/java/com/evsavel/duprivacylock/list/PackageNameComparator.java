package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.obj.AppInfo;

import java.util.Comparator;

/**
 * Orders rows by their shown name (label), ignoring case.
 */
class PackageNameComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo a, AppInfo b) {
        return String.valueOf(a.label).compareToIgnoreCase(String.valueOf(b.label));
    }
}
