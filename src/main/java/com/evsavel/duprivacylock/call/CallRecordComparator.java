/*
 * Orders call records newest first by comparing their getSize values in descending order. The
 * stored activity is not used in comparing.
 */
package com.evsavel.duprivacylock.call;

import com.evsavel.duprivacylock.logic.lock.api.FileInfo;

import java.util.Comparator;

class CallRecordComparator implements Comparator {
    final CallMainDetailActivity detailActivity;

    CallRecordComparator(CallMainDetailActivity detail) {
        this.detailActivity = detail;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((FileInfo) o1, (FileInfo) o2);
    }

    public int compareByTime(FileInfo lhs, FileInfo rhs) {
        // A smaller value sorts after a larger one, and equal values return 0. For values 1000 and
        // 2000 this returns 1, so the 2000 record comes first.
        if(lhs.getSize() < rhs.getSize()){
            return 1;
        }else if(lhs.getSize() > rhs.getSize()){
            return -1;
        }else{
            return 0;
        }
    }
}
