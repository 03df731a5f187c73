package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.obj.AppInfo;

import java.util.Comparator;

/**
 * Locked rows (lockState 0) first.
 */
class LockStatusComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo a, AppInfo b) {
        return a.lockState - b.lockState;
    }
}
